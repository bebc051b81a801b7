/*
 * Constants only, with no state or methods. The screens and tests refer to them by name; for
 * example, LoginActivity stores the register reply under WHATSAPP_OK and ADS_OK.
 */
package com.lanviza.utils;

/**
 * Keys of the values kept in AppSession, the backend's status words and the Play product suffixes
 * (each SKU is the package name followed by its suffix).
 */
public class Preferences {

    // Also the user-id key of every backend call, as in the "?uuid=" account query.
    public static final String USER_UID = "uuid";
    /**
     * Written from the Google account's email at registration.
     */
    public static final String USER_MAIL = "user_mail";
    public static final String USER_COIN = "user_coin";
    public static final String USER_SPIN = "user_spin";
    /**
     * BuyTest waits for USER_ISOVER to read true from the session before starting the premium
     * screen again.
     */
    public static final String USER_ISOVER = "user_isover";
    public static final String USER_ISHTFT = "user_ishtft";
    public static final String USER_ISLIVE = "user_islive";
    public static final String USER_ISPREMIUM = "user_ispremium";
    public static final String USER_ISALLPREMIUM = "user_isallpremium";
    public static final String USER_ISMAN = "user_isman";

    /**
     * WHATSAPP_OK and ADS_OK are saved from the whatsapp_ok and ads_ok fields of the register
     * reply, keeping the backend's string values.
     */
    public static final String WHATSAPP_OK = "whatsapp_ok";
    public static final String WHATSAPP_NO = "whatsapp_no";
    public static final String ADS_OK = "ads_ok";
    public static final String FACEBOOK_URI = "facebook_uri";
    public static final String INSTAGRAM_URI = "instagram_uri";
    public static final String WEBSITE_URI = "website_uri";
    public static final String BOTTOM_TEXT = "bottom_text";
    public static final String BOTTOM_TEXT_URL = "bottom_text_url";
    /**
     * Read by the LoginActivity policy dialog as the policy text and its update note.
     */
    public static final String POLICY = "policy";
    public static final String POLICY_UPDATE = "policy_update";

    public static final String A_APP_ID = "a_app_id";
    public static final String A_BNR_ID = "a_bnr_id";
    public static final String A_NTRS_ID = "a_ntrs_id";
    public static final String A_RWD_ID = "a_rwd_id";

    /**
     * CoinBuyActivity matches SERVER_OK with contains and SERVER_FAIL with equals, so a status of
     * ok is verified and fail is unverified.
     */
    public static final String SERVER_OK = "ok";
    public static final String SERVER_FAIL = "fail";

    /**
     * Each suffix starts with a dot, so the package name plus suffix reads as one dotted id, for
     * example com.lanviza.live6 for SKU_LIVE_6.
     */
    public static final String SKU_PREMIM_1 = ".premium1";
    public static final String SKU_PREMIM_3 = ".premium3";
    public static final String SKU_PREMIM_6 = ".premium6";
    public static final String SKU_PREMIM_12 = ".premium12";
    public static final String SKU_OVER_1 = ".over1";
    public static final String SKU_OVER_3 = ".over3";
    public static final String SKU_OVER_6 = ".over6";
    public static final String SKU_OVER_12 = ".over12";
    public static final String SKU_HTFT_1 = ".htft1";
    public static final String SKU_HTFT_3 = ".htft3";
    public static final String SKU_HTFT_6 = ".htft6";
    public static final String SKU_HTFT_12 = ".htft12";
    public static final String SKU_LIVE_1 = ".live1";
    public static final String SKU_LIVE_3 = ".live3";
    public static final String SKU_LIVE_6 = ".live6";
    public static final String SKU_LIVE_12 = ".live12";
    public static final String SKU_ALLPREMIUM_12 = ".allpremium12";

    public static final String SKU_SPIN_1 = ".spin1";
    public static final String SKU_SPIN_2 = ".spin2";
    public static final String SKU_SPIN_3 = ".spin3";
    public static final String SKU_SPIN_5 = ".spin5";
    public static final String SKU_SPIN_10 = ".spin10";

    /**
     * Listed in the same ascending order as the CoinBuyActivity pack list, from 1000 to 50000
     * coins.
     */
    public static final String SKU_COIN_1000 = ".coin1000";
    public static final String SKU_COIN_5000 = ".coin5000";
    public static final String SKU_COIN_10000 = ".coin10000";
    public static final String SKU_COIN_15000 = ".coin15000";
    public static final String SKU_COIN_20000 = ".coin20000";
    public static final String SKU_COIN_50000 = ".coin50000";
}
