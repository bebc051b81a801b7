/*
 * Runs the app's main screen. It first checks that a user id is stored, then wires the header
 * icons, a side drawer, a bottom text banner and a tabbed ViewPager, with most settings read from
 * AppSession preferences. The swich methods place a MatchesFragment in a frame that covers the
 * pager, and selecting a tab calls checkFrameLayout to hide that frame again. For Turkish-locale
 * users who meet the ad condition, a CountDownTimer shows an image ad dialog after 5 seconds and
 * again 5 minutes after each close; onDestroy cancels the latest timer under the same condition.
 * Logout goes through a GoogleApiClient that this activity manages.
 */
package com.lanviza;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.text.TextUtilsCompat;
import androidx.core.view.ViewCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import com.lanviza.adapter.AdapterPager;
import com.lanviza.adapter.DrawerAdapter;
import com.lanviza.adapter.DrawerModel;
import com.lanviza.fragment.MatchesFragment;
import com.lanviza.utils.App;
import com.lanviza.utils.AppSession;
import com.lanviza.utils.Preferences;
import com.android.billingclient.api.BillingClient;
import com.bumptech.glide.Glide;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.material.tabs.TabLayout;
import com.onesignal.OneSignal;

import java.util.ArrayList;
import java.util.Locale;
import java.util.Objects;

/**
 * Implements OnConnectionFailedListener because enableAutoManage in onCreate passes this activity
 * as the failure listener; the callback body is empty.
 */
public class MainActivity extends AppCompatActivity implements GoogleApiClient.OnConnectionFailedListener {

    /**
     * Preference strings and the device language are read once in onCreate. onDestroy reads adok,
     * lang and userUUID again to decide whether a timer exists to cancel.
     */
    String lang, adok, userUUID, wpok;
    private ViewPager viewPager;
    Boolean isman;
    private CoordinatorLayout mCoordinatorLayout;
    private DrawerLayout mDrawerLayout;
    ActionBarDrawerToggle toggle;
    GridView mDrawerListView;
    private GoogleApiClient googleApiClient;
    private FrameLayout frameLayout;
    /**
     * The ad dialog built by ugoster; each time the timer fires, a new dialog replaces it.
     */
    Dialog addlg;
    /**
     * Holds only the most recently started timer, because gerisay and gerisayy both overwrite it;
     * onDestroy cancels this one.
     */
    CountDownTimer countDownTimer;
    BillingClient billingClient;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        viewPager = findViewById(R.id.main_viewpager);
        frameLayout = findViewById(R.id.frameLayout);
        mDrawerLayout = findViewById(R.id.main_drawer);
        mCoordinatorLayout = findViewById(R.id.main_coordinatorlayout);
        // Passes the stored user id as the uuid query parameter appended to the analyst_npre
        // string. This call runs before the empty-id check below.
        App.getUserAccount(this, getString(R.string.analyst_npre) + "?uuid=" + AppSession.getInstance(getBaseContext()).getString(Preferences.USER_UID));

        userUUID = AppSession.getInstance(getBaseContext()).getString(Preferences.USER_UID);
        wpok = AppSession.getInstance(getBaseContext()).getString(Preferences.WHATSAPP_OK);
        adok = AppSession.getInstance(getBaseContext()).getString(Preferences.ADS_OK);
        // Two-letter ISO language code of the default locale, such as "tr", compared below to gate
        // the ad timer.
        lang = Locale.getDefault().getLanguage();
        final ImageView goSpin = findViewById(R.id.go_spin);
        final ImageView wp = findViewById(R.id.wp);
        final ImageView goPremium = findViewById(R.id.go_premium);
        final ImageView goCoin = findViewById(R.id.go_coin);
        final ImageView openDrawer = findViewById(R.id.open_drawer);
        final ImageView goWeb = findViewById(R.id.go_web);


        /** BEGIN ONESIGNAL **/
        OneSignal.setLogLevel(OneSignal.LOG_LEVEL.VERBOSE, OneSignal.LOG_LEVEL.NONE);
        OneSignal.initWithContext(this);
        OneSignal.setAppId("YOUR_ONESIGNAL_APP_ID");
        /** END ONESIGNAL **/



        if (userUUID.isEmpty()) {
            // An empty stored id means there is no signed-in user, so all preferences are wiped
            // and LoginActivity is started. finish() does not return from onCreate, so the setup
            // below still runs on this instance.
            AppSession.getInstance(getBaseContext()).removeAllPrefs();
            Toast.makeText(this, getString(R.string.login_again), Toast.LENGTH_SHORT).show();
            startActivity(new Intent(MainActivity.this, LoginActivity.class));
            finish();
        }

        // Starts the 5-second first ad countdown in two cases: adok contains "1" and the language
        // is Turkish, or adok contains "0", the language is Turkish and the user id contains the
        // given digit string. contains is used, so an adok of "10" also passes the first test. For
        // example, adok "1" with lang "en" starts no timer. onDestroy repeats this exact test.
        if (adok.contains("1") && lang.equals("tr")) {
            gerisay();
        } else if (adok.contains("0") && lang.equals("tr") && userUUID.contains("188283")) {
            gerisay();
        }

        // With wpok "0" the contact icon switches to the mail icon, matching the click handler
        // below, which then sends e-mail instead of opening WhatsApp.
        if (wpok.equals("0")){
            wp.setImageDrawable(getResources().getDrawable(R.drawable.ic_contact));
        }

        openDrawer.setOnClickListener(v -> mDrawerLayout.openDrawer(Gravity.LEFT));

        // The spin, premium and coin screens each finish this activity after starting it, so
        // MainActivity is not kept behind them.
        goSpin.setOnClickListener(v -> {
            startActivity(new Intent(MainActivity.this, SpinActivity.class));
            finish();
        });

        goWeb.setOnClickListener(v -> {
            // The URI comes from the WEBSITE_URI preference. If no app can view it, the
            // ActivityNotFoundException is caught and a toast is shown instead.
            Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(AppSession.getInstance(getBaseContext()).getString(Preferences.WEBSITE_URI)));
            try {
                startActivity(browserIntent);
            } catch (ActivityNotFoundException e) {
                Toast.makeText(MainActivity.this, getString(R.string.no_browser_app), Toast.LENGTH_LONG).show();
            }
        });

        goPremium.setOnClickListener(v -> {
            startActivity(new Intent(MainActivity.this, PremiumBuyActivity.class));
            finish();
        });

        goCoin.setOnClickListener(v -> {
            startActivity(new Intent(MainActivity.this, CoinBuyActivity.class));
            finish();
        });

        wp.setOnClickListener(v -> {
            if (wpok.equals("0")){
                // Uri.fromParts builds a mailto URI for the support address. The chooser starts
                // only when resolveActivity finds a handler, so with no mail app the tap does
                // nothing.
                Intent emailIntent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts(
                        "mailto",getString(R.string.support_mail), null));
                emailIntent.putExtra(Intent.EXTRA_SUBJECT, "");
                emailIntent.putExtra(Intent.EXTRA_TEXT, "");
                if (emailIntent.resolveActivity(getPackageManager()) != null) {
                    startActivity(Intent.createChooser(emailIntent, getString(R.string.app_name)+" "+getString(R.string.drawer_3)));
                }
            } else {
                // Builds a WhatsApp click-to-chat link with the stored WHATSAPP_NO as the phone
                // parameter.
                String smsNumber = "https://api.whatsapp.com/send?phone=" + AppSession.getInstance(getBaseContext()).getString(Preferences.WHATSAPP_NO);
                try {
                    PackageManager pm = getPackageManager();
                    // throws if WhatsApp is not installed
                    pm.getPackageInfo("com.whatsapp", PackageManager.GET_ACTIVITIES);
                    // Reached only after the package lookup above succeeds; the link is opened
                    // with ACTION_VIEW.
                    Intent waIntent = new Intent(Intent.ACTION_VIEW);
                    waIntent.setData(Uri.parse(smsNumber));
                    startActivity(waIntent);
                } catch (PackageManager.NameNotFoundException e) {
                    // A NameNotFoundException from the package lookup means WhatsApp is absent;
                    // the user sees a toast and no intent is sent.
                    Toast.makeText(this, getString(R.string.no_whatsapp), Toast.LENGTH_SHORT).show();
                    e.printStackTrace();
                }
            }
        });

        final RelativeLayout drawer_vip = findViewById(R.id.drawer_vip);
        final RelativeLayout drawer_logout = findViewById(R.id.drawer_logout);

        drawer_vip.setOnClickListener(v -> {
            startActivity(new Intent(MainActivity.this, PremiumBuyActivity.class));
            finish();
        });

        // logout only opens a confirmation dialog, so the drawer closes at once while that dialog
        // is still showing.
        drawer_logout.setOnClickListener(v -> {
            logout();
            mDrawerLayout.closeDrawers();
        });

        String bottomText = AppSession.getInstance(getBaseContext()).getString(Preferences.BOTTOM_TEXT);
        String bottomTextUrl = AppSession.getInstance(getBaseContext()).getString(Preferences.BOTTOM_TEXT_URL);
        TextView adstext = findViewById(R.id.ads_text);
        LinearLayout adslayout = findViewById(R.id.ads_layout);
        // When the bottom text is null or empty, the scrolling text is hidden and main_adView is
        // shown in its place.
        if (bottomText == null || bottomText.isEmpty()){
            adstext.setVisibility(View.GONE);
            RelativeLayout main_adView = findViewById(R.id.main_adView);
            main_adView.setVisibility(View.VISIBLE);
        } else {
            adstext.setText(bottomText);
            // setSelected(true) lets a marquee-styled TextView scroll, since marquee only runs on
            // a selected view.
            adstext.setSelected(true);
            // A click handler is added only for a non-empty URL that begins with "https", which
            // also passes the "http" test. Any other URL leaves the banner without a click action.
            if (bottomTextUrl != null && !bottomTextUrl.isEmpty() && bottomTextUrl.startsWith("https") && bottomTextUrl.startsWith("http")){
                adslayout.setOnClickListener(v -> {
                    Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(bottomTextUrl));
                    try {
                        startActivity(browserIntent);
                    } catch (ActivityNotFoundException e) {
                        Toast.makeText(MainActivity.this, getString(R.string.no_browser_app), Toast.LENGTH_LONG).show();
                    }
                });
            }
        }

        // Default sign-in with e-mail requested. enableAutoManage ties the client's connect and
        // disconnect to this activity's lifecycle and sends failures to onConnectionFailed.
        GoogleSignInOptions googleSignInOptions = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN).requestEmail().build();
        googleApiClient = new GoogleApiClient.Builder(this).enableAutoManage(this, this).addApi(Auth.GOOGLE_SIGN_IN_API, googleSignInOptions).build();


        TabLayout tabLayout = findViewById(R.id.main_tablayout);
        // AdapterPager supplies the pages; setupWithViewPager then builds the tabs from the
        // adapter's pages and keeps them in sync.
        AdapterPager adapter = new AdapterPager(MainActivity.this, getSupportFragmentManager());
        viewPager.setAdapter(adapter);
        tabLayout.setupWithViewPager(viewPager);

        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // No case ends with break, so position 0 calls checkFrameLayout three times,
                // positions 1 and 2 call it twice, and position 3 once. The repeats change nothing
                // because the method acts only while the frame is visible. Positions above 3 do
                // nothing.
                int position = tab.getPosition();
                switch (position) {
                    case 0:
                        checkFrameLayout();
                    case 1:
                    case 2:
                        checkFrameLayout();
                    case 3:
                        checkFrameLayout();
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });

        setNavigation();
    }


    /** BEGIN ADVERTISEMENT **/
    public void ugoster() {
        // A non-dialog light theme, no title and a transparent window background leave only the
        // ads_dialog layout visible across the window.
        addlg = new Dialog(MainActivity.this, android.R.style.Theme_Light);
        addlg.requestWindowFeature(Window.FEATURE_NO_TITLE);
        addlg.setContentView(R.layout.ads_dialog);
        Objects.requireNonNull(addlg.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Not cancelable, so back presses and outside taps leave it open; only the close image
        // dismisses it.
        addlg.setCancelable(false);
        final ImageView closeButton = addlg.findViewById(R.id.clsimg);
        final ImageView adsImg = addlg.findViewById(R.id.adsimg);
        // The image URL is the A_APP_ID preference value, loaded by Glide. A tap on the image
        // opens the A_BNR_ID value as a URI.
        Glide.with(this).load(AppSession.getInstance(getBaseContext()).getString(Preferences.A_APP_ID)).into(adsImg);
        adsImg.setOnClickListener(v -> {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(AppSession.getInstance(getBaseContext()).getString(Preferences.A_BNR_ID)));
            try {
                startActivity(intent);
            } catch (ActivityNotFoundException e) {
                Toast.makeText(MainActivity.this, getString(R.string.no_browser_app), Toast.LENGTH_LONG).show();
            }
        });
        closeButton.setOnClickListener(v -> {
            // Closing schedules the next showing, so after the first ad the dialog returns every 5
            // minutes until the timer is cancelled.
            addlg.dismiss();
            gerisayy();
        });
        addlg.show();
    }

    void gerisay(){
        // 5000 ms in total with 1000 ms ticks. Ticks are ignored, so the only effect is one
        // ugoster call after 5 seconds.
        countDownTimer = new CountDownTimer(5000, 1000) {
            public void onTick(long millisUntilFinished) {
            }

            public void onFinish() {
                ugoster();
            }
        }.start();
    }

    void gerisayy(){
        // 300000 ms, which is 5 minutes before the ad dialog shows again.
        countDownTimer = new CountDownTimer(300000, 1000) {
            public void onTick(long millisUntilFinished) {
            }

            public void onFinish() {
                ugoster();
            }
        }.start();
    }
    /** END ADVERTISEMENT **/


    /** BEGIN SWITCH TABS **/
    public void swichOver(){
        // Replaces the content of frameLayout with a MatchesFragment in "under" mode and records
        // the change on the back stack. If the frame was hidden, the pager is hidden and the frame
        // shown.
        Fragment matchesFragment = MatchesFragment.newInstance("under");
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.frameLayout, matchesFragment);
        fragmentTransaction.addToBackStack(null);
        fragmentTransaction.commit();
        if (frameLayout.getVisibility() == View.GONE) {
            viewPager.setVisibility(View.GONE);
            frameLayout.setVisibility(View.VISIBLE);
        }
    }

    public void swichHtft(){
        // Same steps as swichOver with mode "htft".
        Fragment matchesFragment = MatchesFragment.newInstance("htft");
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.frameLayout, matchesFragment);
        fragmentTransaction.addToBackStack(null);
        fragmentTransaction.commit();
        if (frameLayout.getVisibility() == View.GONE) {
            viewPager.setVisibility(View.GONE);
            frameLayout.setVisibility(View.VISIBLE);
        }
    }

    public void swichPremium(){
        // Same steps as swichOver with mode "premium".
        Fragment matchesFragment = MatchesFragment.newInstance("premium");
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.frameLayout, matchesFragment);
        fragmentTransaction.addToBackStack(null);
        fragmentTransaction.commit();
        if (frameLayout.getVisibility() == View.GONE) {
            viewPager.setVisibility(View.GONE);
            frameLayout.setVisibility(View.VISIBLE);
        }
    }

    public void swichLive(){
        // Same steps as swichOver with mode "live".
        Fragment matchesFragment = MatchesFragment.newInstance("live");
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.frameLayout, matchesFragment);
        fragmentTransaction.addToBackStack(null);
        fragmentTransaction.commit();
        if (frameLayout.getVisibility() == View.GONE) {
            viewPager.setVisibility(View.GONE);
            frameLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Reverses the swich methods: it removes the frame's views, hides the frame and shows the
     * pager again. It only acts while the frame is visible, so extra calls have no effect.
     */
    public void checkFrameLayout(){
        if (frameLayout.getVisibility() == View.VISIBLE) {
            frameLayout.removeAllViews();
            frameLayout.setVisibility(View.GONE);
            viewPager.setVisibility(View.VISIBLE);
        }
    }
    /** END SWICH TABS **/


    /** BEGIN SLIDE MENU **/
    private void setNavigation() {

        // No toolbar is passed, and both accessibility descriptions use the app name.
        toggle = new ActionBarDrawerToggle(this, mDrawerLayout, null, R.string.app_name, R.string.app_name) {
            @Override
            public void onDrawerOpened(View drawerView) {
                toggle.setDrawerIndicatorEnabled(true);
                drawerView.requestFocus();
                mDrawerLayout.clearFocus();
            }

            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {
                // Passing 0 to super instead of the real offset keeps the toggle's indicator at
                // its closed state while sliding. The content shifts by offset times drawer width:
                // a 300 px drawer at 0.5 moves it 150 px right in left-to-right locales and 150 px
                // left in right-to-left ones.
                super.onDrawerSlide(drawerView, 0);
                boolean isLTR = (TextUtilsCompat.getLayoutDirectionFromLocale(Locale.getDefault()) == ViewCompat.LAYOUT_DIRECTION_LTR);
                if (isLTR)
                    mCoordinatorLayout.setTranslationX(slideOffset * drawerView.getWidth());
                else
                    mCoordinatorLayout.setTranslationX(-slideOffset * drawerView.getWidth());
                // Keeps the drawer drawn above the shifted content; requestLayout applies the new
                // child order.
                mDrawerLayout.bringChildToFront(drawerView);
                mDrawerLayout.requestLayout();
            }

            @Override
            public void onDrawerClosed(View drawerView) {
            }
        };

        mDrawerLayout.addDrawerListener(toggle);
        toggle.syncState();
        mDrawerListView = findViewById(R.id.navList);

        // Items 0 to 4 are always added. The Facebook, Instagram and website entries are appended
        // only when their preference URI is non-empty.
        ArrayList<DrawerModel> drawer = new ArrayList<>();

        drawer.add(new DrawerModel(getString(R.string.drawer_1), R.drawable.ic_account, "", false));
        drawer.add(new DrawerModel(getString(R.string.drawer_2), R.drawable.ic_spin, "", false));
        drawer.add(new DrawerModel(getString(R.string.drawer_3), R.drawable.ic_contact, "", false));
        drawer.add(new DrawerModel(getString(R.string.drawer_4), R.drawable.ic_share, "", false));
        drawer.add(new DrawerModel(getString(R.string.drawer_5), R.drawable.ic_rate, "", false));
        if (!AppSession.getInstance(getBaseContext()).getString(Preferences.FACEBOOK_URI).isEmpty())
            drawer.add(new DrawerModel(getString(R.string.drawer_7), R.drawable.ic_facebook, "", false));
        if (!AppSession.getInstance(getBaseContext()).getString(Preferences.INSTAGRAM_URI).isEmpty())
            drawer.add(new DrawerModel(getString(R.string.drawer_8), R.drawable.ic_instagram, "", false));
        if (!AppSession.getInstance(getBaseContext()).getString(Preferences.WEBSITE_URI).isEmpty())
            drawer.add(new DrawerModel(getString(R.string.drawer_9), R.drawable.ic_website, "", false));


        DrawerAdapter adapter = new DrawerAdapter(this, R.layout.item_row_drawer, drawer);
        mDrawerListView.setAdapter(adapter);

        // Positions 0 to 4 open the account dialog, the spin screen, support e-mail, sharing and
        // the store page; positions 5, 6 and 7 open the Facebook, Instagram and website URIs. The
        // drawer closes after each tap.
        mDrawerListView.setOnItemClickListener((parent, view, position, id) -> {
            switch (position) {
                case 0:
                    openUserDetail();
                    break;
                case 1:
                    startActivity(new Intent(MainActivity.this, SpinActivity.class));
                    finish();
                    break;
                case 2:
                    Intent emailIntent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + getString(R.string.support_mail)));
                    emailIntent.putExtra(Intent.EXTRA_SUBJECT, "");
                    emailIntent.putExtra(Intent.EXTRA_TEXT, "");
                    startActivity(Intent.createChooser(emailIntent, getString(R.string.app_name)));
                    break;
                case 3:
                    Intent shareInt = new Intent();
                    shareInt.setAction(Intent.ACTION_SEND);
                    // The package name is appended directly after share_text, with no separator.
                    String shareBody = getString(R.string.share_text) + getPackageName();
                    shareInt.putExtra(Intent.EXTRA_TEXT, shareBody);
                    shareInt.setType("text/plain");
                    startActivity(shareInt);
                    break;
                case 4:
                    // Store listing URL built from this package's name; if no browser is
                    // installed, a toast reports it.
                    Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName()));
                    try {
                        startActivity(browserIntent);
                    } catch (ActivityNotFoundException e) {
                        Toast.makeText(this, getString(R.string.no_browser_app), Toast.LENGTH_LONG).show();
                    }
                    break;
                case 5:
                    Intent browserIntent2 = new Intent(Intent.ACTION_VIEW, Uri.parse(AppSession.getInstance(getBaseContext()).getString(Preferences.FACEBOOK_URI)));
                    try {
                        startActivity(browserIntent2);
                    } catch (ActivityNotFoundException e) {
                        Toast.makeText(this, getString(R.string.no_browser_app), Toast.LENGTH_LONG).show();
                    }
                    break;
                case 6:
                    Intent browserIntent3 = new Intent(Intent.ACTION_VIEW, Uri.parse(AppSession.getInstance(getBaseContext()).getString(Preferences.INSTAGRAM_URI)));
                    try {
                        startActivity(browserIntent3);
                    } catch (ActivityNotFoundException e) {
                        Toast.makeText(this, getString(R.string.no_browser_app), Toast.LENGTH_LONG).show();
                    }
                    break;
                case 7:
                    Intent browserIntent4 = new Intent(Intent.ACTION_VIEW, Uri.parse(AppSession.getInstance(getBaseContext()).getString(Preferences.WEBSITE_URI)));
                    try {
                        startActivity(browserIntent4);
                    } catch (ActivityNotFoundException e) {
                        Toast.makeText(this, getString(R.string.no_browser_app), Toast.LENGTH_LONG).show();
                    }
                    break;
            }
            mDrawerLayout.closeDrawers();
        });
    }
    /** END SLIDE MENU **/


    /** BEGIN ACCOUNT DIALOG **/
    private void openUserDetail() {
        final Dialog accountDialog = new Dialog(this);

        accountDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        accountDialog.setContentView(R.layout.dialog_account);
        accountDialog.setCancelable(true);

        String user_spin = AppSession.getInstance(getBaseContext()).getString(Preferences.USER_SPIN);
        String user_coin = AppSession.getInstance(getBaseContext()).getString(Preferences.USER_COIN);
        String user_uid = AppSession.getInstance(getBaseContext()).getString(Preferences.USER_UID);
        // getBoolean becomes the text "true" or "false", and "true" is replaced by the localized
        // active text. The setText calls below replace "false" with the passive text, so a stored
        // false shows the passive string.
        String user_ishtft = String.valueOf(AppSession.getInstance(getBaseContext()).getBoolean(Preferences.USER_ISHTFT)).replace("true", getString(R.string.active));
        String user_islive = String.valueOf(AppSession.getInstance(getBaseContext()).getBoolean(Preferences.USER_ISLIVE)).replace("true", getString(R.string.active));
        String user_isover = String.valueOf(AppSession.getInstance(getBaseContext()).getBoolean(Preferences.USER_ISOVER)).replace("true", getString(R.string.active));
        String user_ispremium = String.valueOf(AppSession.getInstance(getBaseContext()).getBoolean(Preferences.USER_ISPREMIUM)).replace("true", getString(R.string.active));
        String user_isalpremium = String.valueOf(AppSession.getInstance(getBaseContext()).getBoolean(Preferences.USER_ISALLPREMIUM)).replace("true", getString(R.string.active));
        TextView acc_spin = accountDialog.findViewById(R.id.acc_spin);
        TextView acc_coin = accountDialog.findViewById(R.id.acc_coin);
        TextView acc_uuid = accountDialog.findViewById(R.id.acc_uuid);
        TextView acc_ispremium = accountDialog.findViewById(R.id.acc_ispremium);
        TextView acc_ishtft = accountDialog.findViewById(R.id.acc_ishtft);
        TextView acc_isover = accountDialog.findViewById(R.id.acc_isover);
        TextView acc_islive = accountDialog.findViewById(R.id.acc_islive);
        TextView acc_isall = accountDialog.findViewById(R.id.acc_isall);

        acc_spin.setText(user_spin);
        acc_coin.setText(user_coin);
        // The raw user id is shown with UA-USR- in front of it.
        acc_uuid.setText("UA-USR-"+user_uid);
        acc_ispremium.setText(user_ispremium.replace("false", getString(R.string.passive)));
        acc_islive.setText(user_islive.replace("false", getString(R.string.passive)));
        acc_ishtft.setText(user_ishtft.replace("false", getString(R.string.passive)));
        acc_isover.setText(user_isover.replace("false", getString(R.string.passive)));
        acc_isall.setText(user_isalpremium.replace("false", getString(R.string.passive)));

        // WRAP_CONTENT width and height are written over a copy of the dialog window's current
        // attributes, then applied after show().
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(Objects.requireNonNull(accountDialog.getWindow()).getAttributes());
        lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;

        View accclose = accountDialog.findViewById(R.id.acc_close);
        accclose.setOnClickListener(v -> accountDialog.dismiss());

        accountDialog.show();
        accountDialog.getWindow().setAttributes(lp);
    }
    /** END ACCOUNT DIALOG **/


    /** BEGIN LOGOUT **/
    public void logout() {
        // Asks for confirmation; nothing is cleared unless the positive button is pressed.
        AlertDialog.Builder alert = new AlertDialog.Builder(MainActivity.this);
        alert.setTitle(getString(R.string.app_name));
        alert.setMessage(getString(R.string.logout_sure));
        alert.setPositiveButton(getString(R.string.ok), (dialog, which) -> {
            // When the Google client is connected, preferences are wiped and LoginActivity started
            // only inside the sign-out callback, after sign-out completes. Otherwise the same
            // steps run immediately.
            if (googleApiClient.isConnected()) {
                Auth.GoogleSignInApi.signOut(googleApiClient).setResultCallback(status -> {
                    AppSession.getInstance(getBaseContext()).removeAllPrefs();
                    startActivity(new Intent(MainActivity.this, LoginActivity.class));
                    finish();
                });
            } else {
                AppSession.getInstance(getBaseContext()).removeAllPrefs();
                startActivity(new Intent(MainActivity.this, LoginActivity.class));
                finish();
            }
        });
        alert.setNegativeButton(getString(R.string.cancel), (dialog, which) -> dialog.dismiss());
        alert.show();
    }
    /** END LOGOUT **/


    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {}

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Uses the same test as onCreate, so cancel runs only when gerisay started a timer. It
        // cancels whichever timer the field holds last, which stops further ad dialogs.
        if (adok.contains("1") && lang.equals("tr")) {
            countDownTimer.cancel();
        } else if (adok.contains("0") && lang.equals("tr") && userUUID.contains("188283")) {
            countDownTimer.cancel();
        }
    }

    /**
     * Empty body with no super call, so the back key neither pops the fragments added by the swich
     * methods nor closes the activity.
     */
    @Override
    public void onBackPressed() {}
}
