package com.lanviza;

public final class R {
    private R() {
    }

    public static final class array {
        public static final int com_google_android_gms_fonts_certs = 0x7f030000;
        public static final int com_google_android_gms_fonts_certs_dev = 0x7f030001;
        public static final int com_google_android_gms_fonts_certs_prod = 0x7f030002;
        public static final int preloaded_fonts = 0x7f030003;

        private array() {
        }
    }

    public static final class color {
        public static final int colorAccent = 0x7f060031;
        public static final int colorBlack = 0x7f060032;
        public static final int colorGrey = 0x7f060033;
        public static final int colorLose = 0x7f060035;
        public static final int colorPrimary = 0x7f060036;
        public static final int colorPrimaryDark = 0x7f060037;
        public static final int colorWhite = 0x7f060038;
        public static final int colorWon = 0x7f060039;
        public static final int colorYellow = 0x7f06003a;

        private color() {
        }
    }

    public static final class drawable {
        public static final int ads_shape = 0x7f080071;
        public static final int background = 0x7f080074;
        public static final int badge_drawer = 0x7f080078;
        public static final int border_lost_text = 0x7f080079;
        public static final int border_waiting_text = 0x7f08007a;
        public static final int border_won_text = 0x7f08007b;
        public static final int btn_rounded_white_inline = 0x7f080084;
        public static final int circle_bottom_left = 0x7f080085;
        public static final int circle_bottom_rigt = 0x7f080086;
        public static final int close = 0x7f080087;
        public static final int clv_icon = 0x7f080088;
        public static final int coin_10k = 0x7f080089;
        public static final int coin_15k = 0x7f08008a;
        public static final int coin_1k = 0x7f08008b;
        public static final int coin_20k = 0x7f08008c;
        public static final int coin_50k = 0x7f08008d;
        public static final int coin_5k = 0x7f08008e;
        public static final int coin_icon = 0x7f08008f;
        public static final int hftf_alarm = 0x7f0800aa;
        public static final int hftf_bg = 0x7f0800ab;
        public static final int ic_account = 0x7f0800ac;
        public static final int ic_back = 0x7f0800ad;
        public static final int ic_baseline_lens_24 = 0x7f0800ae;
        public static final int ic_contact = 0x7f0800b0;
        public static final int ic_facebook = 0x7f0800b1;
        public static final int ic_fb_icon = 0x7f0800b2;
        public static final int ic_free = 0x7f0800b3;
        public static final int ic_goog_icon = 0x7f0800b4;
        public static final int ic_instagram = 0x7f0800b5;
        public static final int ic_launcher_background = 0x7f0800b7;
        public static final int ic_live = 0x7f0800b8;
        public static final int ic_lock = 0x7f0800b9;
        public static final int ic_menu = 0x7f0800bd;
        public static final int ic_premium_colored = 0x7f0800c3;
        public static final int ic_rate = 0x7f0800c4;
        public static final int ic_share = 0x7f0800c5;
        public static final int ic_spin = 0x7f0800c6;
        public static final int ic_stat_onesignal_default = 0x7f0800c7;
        public static final int ic_website = 0x7f0800c8;
        public static final int ic_whatsapp = 0x7f0800c9;
        public static final int logo_transparent = 0x7f0800ca;
        public static final int menu_coin = 0x7f0800dd;
        public static final int pre_shape = 0x7f080110;
        public static final int premiu_htfticon = 0x7f080111;
        public static final int premium_bigicon = 0x7f080112;
        public static final int premium_preicon = 0x7f080113;
        public static final int prestar = 0x7f080114;
        public static final int spin_border = 0x7f080115;
        public static final int spin_button = 0x7f080116;
        public static final int spin_buyfour = 0x7f080117;
        public static final int spin_buyimg = 0x7f080118;
        public static final int spin_buyone = 0x7f080119;
        public static final int spin_buyten = 0x7f08011a;
        public static final int spin_buytheree = 0x7f08011b;
        public static final int spin_buytwo = 0x7f08011c;
        public static final int spin_minilogo = 0x7f08011d;
        public static final int spin_numbers = 0x7f08011e;
        public static final int spin_titleimg = 0x7f08011f;
        public static final int star = 0x7f080120;
        public static final int subscribe_1 = 0x7f080121;
        public static final int subscribe_12 = 0x7f080122;
        public static final int subscribe_3 = 0x7f080123;
        public static final int subscribe_6 = 0x7f080124;
        public static final int subscribe_allpremium = 0x7f080125;
        public static final int subscribe_htft = 0x7f080126;
        public static final int subscribe_live = 0x7f080127;
        public static final int subscribe_over = 0x7f080128;
        public static final int subscribe_premium = 0x7f080129;
        public static final int subscribe_title = 0x7f08012a;
        public static final int subscribe_watch = 0x7f08012b;
        public static final int tab_color_selector = 0x7f08012c;
        public static final int watch_earn_coin = 0x7f080130;
        public static final int watch_videoimg = 0x7f080131;
        public static final int wp = 0x7f080132;

        private drawable() {
        }
    }

    public static final class font {
        public static final int exo_bold = 0x7f090000;
        public static final int exobold = 0x7f090001;
        public static final int exodemibold = 0x7f090002;
        public static final int exoextrabold = 0x7f090003;
        public static final int montserratblack = 0x7f090004;
        public static final int montserratbold = 0x7f090005;
        public static final int montserratextrabold = 0x7f090006;
        public static final int montserratsemibold = 0x7f090007;

        private font() {
        }
    }

    public static final class id {
        public static final int acc_close = 0x7f0a000e;
        public static final int acc_coin = 0x7f0a000f;
        public static final int acc_isall = 0x7f0a0010;
        public static final int acc_ishtft = 0x7f0a0011;
        public static final int acc_islive = 0x7f0a0012;
        public static final int acc_isover = 0x7f0a0013;
        public static final int acc_ispremium = 0x7f0a0014;
        public static final int acc_spin = 0x7f0a0015;
        public static final int acc_uuid = 0x7f0a0016;
        public static final int ads_layout = 0x7f0a0053;
        public static final int ads_text = 0x7f0a0054;
        public static final int adsimg = 0x7f0a0055;
        public static final int app_barlayout = 0x7f0a005f;
        public static final int balance = 0x7f0a0067;
        public static final int bigacik = 0x7f0a006f;
        public static final int bt_accept = 0x7f0a007b;
        public static final int bt_decline = 0x7f0a007c;
        public static final int btn_loginIn = 0x7f0a007d;
        public static final int btn_next = 0x7f0a007e;
        public static final int buyspin = 0x7f0a0080;
        public static final int cardContainer = 0x7f0a0085;
        public static final int checkbox_policy = 0x7f0a0090;
        public static final int checkbox_text = 0x7f0a0091;
        public static final int cls = 0x7f0a009a;
        public static final int cls2 = 0x7f0a009b;
        public static final int clsimg = 0x7f0a009c;
        public static final int coin_1000 = 0x7f0a009d;
        public static final int coin_10000 = 0x7f0a009e;
        public static final int coin_15000 = 0x7f0a009f;
        public static final int coin_20000 = 0x7f0a00a0;
        public static final int coin_5000 = 0x7f0a00a1;
        public static final int coin_50000 = 0x7f0a00a2;
        public static final int coin_back = 0x7f0a00a3;
        public static final int coin_toolbar = 0x7f0a00a4;
        public static final int coinacik = 0x7f0a00a5;
        public static final int container_toolbar = 0x7f0a00ab;
        public static final int description = 0x7f0a00c0;
        public static final int dialog_bigdis_layout = 0x7f0a00c6;
        public static final int dialog_policy_text = 0x7f0a00c8;
        public static final int dialog_policy_update = 0x7f0a00c9;
        public static final int drawer_login_layout = 0x7f0a00d9;
        public static final int drawer_logout = 0x7f0a00da;
        public static final int drawer_vip = 0x7f0a00db;
        public static final int frameLayout = 0x7f0a00fb;
        public static final int go_coin = 0x7f0a0101;
        public static final int go_premium = 0x7f0a0102;
        public static final int go_spin = 0x7f0a0103;
        public static final int go_web = 0x7f0a0104;
        public static final int goback = 0x7f0a0105;
        public static final int hamburger = 0x7f0a010d;
        public static final int htacik = 0x7f0a0114;
        public static final int htcard = 0x7f0a0115;
        public static final int htftLayout = 0x7f0a0116;
        public static final int htfttext = 0x7f0a0117;
        public static final int image = 0x7f0a011e;
        public static final int itemHeaderContainer = 0x7f0a0126;
        public static final int iv_icons = 0x7f0a0128;
        public static final int ligler = 0x7f0a0131;
        public static final int linearLayout = 0x7f0a0135;
        public static final int linersncbck = 0x7f0a0136;
        public static final int liste = 0x7f0a0139;
        public static final int liveLayout = 0x7f0a013a;
        public static final int liveacik = 0x7f0a013b;
        public static final int livecard = 0x7f0a013c;
        public static final int main_adView = 0x7f0a013d;
        public static final int main_coordinatorlayout = 0x7f0a013e;
        public static final int main_drawer = 0x7f0a013f;
        public static final int main_tablayout = 0x7f0a0140;
        public static final int main_toolbar = 0x7f0a0141;
        public static final int main_viewpager = 0x7f0a0142;
        public static final int navList = 0x7f0a017d;
        public static final int nav_view = 0x7f0a017e;
        public static final int onSubscribeButtonClickedBig = 0x7f0a0194;
        public static final int open_drawer = 0x7f0a0195;
        public static final int oran = 0x7f0a0196;
        public static final int oran2 = 0x7f0a0197;
        public static final int oran3 = 0x7f0a0198;
        public static final int oran4 = 0x7f0a0199;
        public static final int orang = 0x7f0a019a;
        public static final int overLayout = 0x7f0a01a2;
        public static final int overacik = 0x7f0a01a3;
        public static final int overcard = 0x7f0a01a4;
        public static final int overundertext = 0x7f0a01a6;
        public static final int paidlayout = 0x7f0a01a8;
        public static final int paidtext = 0x7f0a01a9;
        public static final int pre_one = 0x7f0a01b7;
        public static final int pre_one_d = 0x7f0a01b8;
        public static final int pre_one_p = 0x7f0a01b9;
        public static final int pre_six = 0x7f0a01ba;
        public static final int pre_six_d = 0x7f0a01bb;
        public static final int pre_six_p = 0x7f0a01bc;
        public static final int pre_three = 0x7f0a01bd;
        public static final int pre_three_d = 0x7f0a01be;
        public static final int pre_three_p = 0x7f0a01bf;
        public static final int pre_year = 0x7f0a01c0;
        public static final int pre_year_d = 0x7f0a01c1;
        public static final int pre_year_p = 0x7f0a01c2;
        public static final int preacik = 0x7f0a01c3;
        public static final int precard = 0x7f0a01c4;
        public static final int premium = 0x7f0a01c5;
        public static final int premiumLayout = 0x7f0a01c6;
        public static final int premium_all = 0x7f0a01c7;
        public static final int premium_htft = 0x7f0a01c8;
        public static final int premium_live = 0x7f0a01c9;
        public static final int premium_over = 0x7f0a01ca;
        public static final int premium_tab = 0x7f0a01cb;
        public static final int pretext = 0x7f0a01cd;
        public static final int price = 0x7f0a01ce;
        public static final int relativeLayout = 0x7f0a01d4;
        public static final int saat = 0x7f0a01dd;
        public static final int skor = 0x7f0a01fe;
        public static final int sonuc = 0x7f0a0204;
        public static final int spin = 0x7f0a0208;
        public static final int spinacik = 0x7f0a0209;
        public static final int spinbuy_1 = 0x7f0a020a;
        public static final int spinbuy_2 = 0x7f0a020b;
        public static final int spinbuy_3 = 0x7f0a020c;
        public static final int spinbuy_4 = 0x7f0a020d;
        public static final int spinbuy_5 = 0x7f0a020e;
        public static final int spintxt = 0x7f0a020f;
        public static final int splashVideoView = 0x7f0a0210;
        public static final int sportipi = 0x7f0a0213;
        public static final int swipe_refresh_layout = 0x7f0a0228;
        public static final int tahmin = 0x7f0a0237;
        public static final int tahminrelative = 0x7f0a0238;
        public static final int takim1 = 0x7f0a0239;
        public static final int takim2 = 0x7f0a023a;
        public static final int tarih = 0x7f0a023b;
        public static final int textView = 0x7f0a0243;
        public static final int title = 0x7f0a024e;
        public static final int toolbar = 0x7f0a0252;
        public static final int tv_badge = 0x7f0a0262;
        public static final int tv_name = 0x7f0a0263;
        public static final int upragade_account = 0x7f0a0268;
        public static final int view_pager = 0x7f0a026d;
        public static final int wheel_napi = 0x7f0a0276;
        public static final int wp = 0x7f0a027b;

        private id() {
        }
    }

    public static final class layout {
        public static final int activity_buycoin = 0x7f0d001c;
        public static final int activity_buyspin = 0x7f0d001d;
        public static final int activity_login = 0x7f0d001e;
        public static final int activity_main = 0x7f0d001f;
        public static final int activity_premium_buy = 0x7f0d0020;
        public static final int activity_spin = 0x7f0d0021;
        public static final int activity_splash = 0x7f0d0022;
        public static final int ads_dialog = 0x7f0d0023;
        public static final int appbar_layout = 0x7f0d0024;
        public static final int content_main = 0x7f0d0027;
        public static final int dialog_account = 0x7f0d0038;
        public static final int dialog_bigdiscount = 0x7f0d0039;
        public static final int dialog_premium_days = 0x7f0d003a;
        public static final int dialog_privacy_policy = 0x7f0d003b;
        public static final int fragment_default = 0x7f0d003c;
        public static final int fragment_premiumtab = 0x7f0d003d;
        public static final int item_row_drawer = 0x7f0d0040;
        public static final int item_row_new = 0x7f0d0041;
        public static final int item_row_paid = 0x7f0d0042;
        public static final int items_row_wizard = 0x7f0d0043;
        public static final int nav_header = 0x7f0d0074;

        private layout() {
        }
    }

    public static final class mipmap {
        public static final int ic_launcher = 0x7f0f0000;
        public static final int ic_launcher_background = 0x7f0f0001;
        public static final int ic_launcher_foreground = 0x7f0f0002;
        public static final int ic_launcher_round = 0x7f0f0003;

        private mipmap() {
        }
    }

    public static final class raw {
        public static final int splash = 0x7f110002;
        public static final int wheelsound = 0x7f110003;

        private raw() {
        }
    }

    public static final class string {
        public static final int accept = 0x7f12001b;
        public static final int account_coin = 0x7f12001c;
        public static final int account_isall = 0x7f12001d;
        public static final int account_ishtft = 0x7f12001e;
        public static final int account_isover = 0x7f12001f;
        public static final int account_spin = 0x7f120020;
        public static final int account_uuid = 0x7f120021;
        public static final int account_vip = 0x7f120022;
        public static final int active = 0x7f120023;
        public static final int alinan_mac = 0x7f120024;
        public static final int analyst_api = 0x7f120025;
        public static final int analyst_npre = 0x7f120026;
        public static final int app_name = 0x7f120028;
        public static final int bigack = 0x7f12002a;
        public static final int btts_no = 0x7f120031;
        public static final int btts_yes = 0x7f120032;
        public static final int cancel = 0x7f120033;
        public static final int coinacik = 0x7f120038;
        public static final int coinack = 0x7f120039;
        public static final int correct_score = 0x7f12004d;
        public static final int decline = 0x7f12004e;
        public static final int default_web_client_id = 0x7f12004f;
        public static final int double_change = 0x7f120050;
        public static final int drawer_1 = 0x7f120051;
        public static final int drawer_2 = 0x7f120052;
        public static final int drawer_3 = 0x7f120053;
        public static final int drawer_4 = 0x7f120054;
        public static final int drawer_5 = 0x7f120055;
        public static final int drawer_6 = 0x7f120056;
        public static final int drawer_7 = 0x7f120057;
        public static final int drawer_8 = 0x7f120058;
        public static final int drawer_9 = 0x7f120059;
        public static final int fb_email_error = 0x7f120062;
        public static final int fb_login_cancelled = 0x7f120063;
        public static final int fb_login_error = 0x7f120064;
        public static final int firebase_database_url = 0x7f120066;
        public static final int gcm_defaultSenderId = 0x7f120067;
        public static final int google_api_key = 0x7f120068;
        public static final int google_app_id = 0x7f120069;
        public static final int google_crash_reporting_api_key = 0x7f12006a;
        public static final int google_storage_bucket = 0x7f12006b;
        public static final int handicapa = 0x7f12006c;
        public static final int handicapd = 0x7f12006d;
        public static final int handicaph = 0x7f12006e;
        public static final int ht_double = 0x7f120070;
        public static final int ht_ft_ss = 0x7f120071;
        public static final int ht_ss = 0x7f120072;
        public static final int htft_sub = 0x7f120073;
        public static final int htfttext = 0x7f120074;
        public static final int live_sub = 0x7f120077;
        public static final int livetext = 0x7f120078;
        public static final int locked_match = 0x7f12007d;
        public static final int locked_match_click = 0x7f12007e;
        public static final int login_again = 0x7f12007f;
        public static final int login_failed = 0x7f120080;
        public static final int login_login_title = 0x7f120081;
        public static final int login_privacy_accept = 0x7f120082;
        public static final int login_wizard_0 = 0x7f120083;
        public static final int login_wizard_1 = 0x7f120084;
        public static final int login_wizard_2 = 0x7f120085;
        public static final int login_wizard_desc_0 = 0x7f120086;
        public static final int login_wizard_desc_1 = 0x7f120087;
        public static final int login_wizard_desc_2 = 0x7f120088;
        public static final int logout = 0x7f120089;
        public static final int logout_sure = 0x7f12008a;
        public static final int lose = 0x7f12008b;
        public static final int match_result = 0x7f120097;
        public static final int matches_api = 0x7f12011f;
        public static final int menu_free = 0x7f1200ac;
        public static final int menu_paid = 0x7f1200ad;
        public static final int menu_premium = 0x7f1200ae;
        public static final int menu_wins = 0x7f1200af;
        public static final int network_offline = 0x7f1200e8;
        public static final int next = 0x7f1200e9;
        public static final int no_browser_app = 0x7f1200ea;
        public static final int no_match = 0x7f1200eb;
        public static final int no_whatsapp = 0x7f1200ec;
        public static final int ok = 0x7f1200ef;
        public static final int over_ss = 0x7f1200f0;
        public static final int overundertext = 0x7f1200f1;
        public static final int paid_coin_msg = 0x7f1200f2;
        public static final int passive = 0x7f1200f3;
        public static final int payment_failed = 0x7f1200f9;
        public static final int payment_unverified = 0x7f1200fa;
        public static final int payment_verified = 0x7f1200fb;
        public static final int please_wait = 0x7f1200ff;
        public static final int predictions_api = 0x7f120120;
        public static final int preack = 0x7f120100;
        public static final int premium_info = 0x7f120101;
        public static final int premium_sub = 0x7f120102;
        public static final int pretext = 0x7f120103;
        public static final int prev = 0x7f120104;
        public static final int privacy_policy = 0x7f120105;
        public static final int privacy_policy_required = 0x7f120106;
        public static final int privacy_policy_update = 0x7f120107;
        public static final int project_id = 0x7f120108;
        public static final int rewarded_noads = 0x7f120109;
        public static final int rewarded_success = 0x7f12010a;
        public static final int share_text = 0x7f12010c;
        public static final int spin_not_enough = 0x7f12010d;
        public static final int spinacik = 0x7f12010e;
        public static final int spinack = 0x7f12010f;
        public static final int spinluck_failed_server = 0x7f120110;
        public static final int spinluck_lose = 0x7f120111;
        public static final int spinluck_won = 0x7f120112;
        public static final int support_mail = 0x7f120114;
        public static final int total_goal = 0x7f120116;
        public static final int under_service = 0x7f120117;
        public static final int under_ss = 0x7f120118;
        public static final int update_app = 0x7f120119;
        public static final int update_avaiblale = 0x7f12011a;
        public static final int upragade_your_acoount = 0x7f12011b;
        public static final int waiting = 0x7f12011c;
        public static final int went_wrong = 0x7f12011d;
        public static final int won = 0x7f12011e;

        private string() {
        }
    }

    public static final class style {
        public static final int AppTheme = 0x7f130007;
        public static final int AppTheme_NoActionBar = 0x7f130008;
        public static final int CheckBoxStyle = 0x7f130113;
        public static final int viewPagerStyle = 0x7f130422;

        private style() {
        }
    }

    public static final class xml {
        public static final int backup_rules = 0x7f150000;
        public static final int data_extraction_rules = 0x7f150001;
        public static final int network_security_config = 0x7f150003;

        private xml() {
        }
    }
}
