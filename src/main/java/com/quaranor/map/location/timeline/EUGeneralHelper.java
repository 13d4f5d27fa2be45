/*
 * Holds app-wide static state: ad unit IDs that FireBaseInitializeApp.onCreate fills from the
 * native string, the FastSave key names other classes read and write, fixed links, and mutable
 * boolean flags shared between screens.
 */
package com.quaranor.map.location.timeline;

import android.app.Application;

public class EUGeneralHelper extends Application {

    /**
     * These stay null until FireBaseInitializeApp.onCreate assigns them, so any read before
     * application start-up gets null.
     */
    public static String ad_mob_app_id, ad_mob_pub_id, ad_mob_banner_ad_id, ad_mob_banner_rectangle_ad_id, ad_mob_interstitial_ad_id, ad_mob_native_ad_id, ad_mob_reward_interstitial_ad_id, ad_mob_open_ads_ad_id;

    public static final String GOOGLE_PLAY_STORE_USER_KEY = "GOOGLE_PLAY_STORE_USER_ONLY";
    public static final String REMOVE_ADS_KEY = "REMOVE_ADS";
    public static final String EEA_USER_KEY = "EEA_USER";
    public static final String SHOW_NON_PERSONALIZE_ADS_KEY = "SHOW_NON_PERSONALIZE_ADS";
    public static final String ADS_CONSENT_SET_KEY = "ADS_CONSENT_SET";

    public static String REMOVE_ADS_PRODUCT_ID = "ad.free_remove.ads";

    public static String app_font_path = "calibri.ttf";
    public static String feedback_email_id = "feedback@mail.example";
    public static final String privacy_policy_url = "http://policy.example/privacy_policy.html";
    /**
     * Callers append a package name to this prefix to build a store listing link.
     */
    public static String rate_url = "https://play.google.com/store/apps/details?id=";



    public static boolean is_come_from_home = true;
    public static boolean is_show_interstitial_ad = true;
    public static boolean is_ad_closed = false;
    public static boolean is_show_open_ad = true;

}
