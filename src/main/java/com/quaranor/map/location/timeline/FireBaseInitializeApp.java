/*
 * Application entry point that runs once per process before any activity. It logs an app-open
 * analytics event, initialises FastSave, splits the natively supplied ad configuration into the
 * EUGeneralHelper ID fields, records whether the installer is one of six app stores, and creates
 * the AppOpenManager. The static block loads native-lib when the class loads, which must happen
 * before the native StringADMobCode is called. MultiDex is installed in attachBaseContext, before
 * onCreate runs.
 */
package com.quaranor.map.location.timeline;

import android.content.Context;
import android.content.pm.InstallSourceInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;

import androidx.multidex.MultiDex;
import androidx.multidex.MultiDexApplication;

import com.appizona.yehiahd.fastsave.FastSave;
import com.google.firebase.analytics.FirebaseAnalytics;

public class FireBaseInitializeApp extends MultiDexApplication {

    private static FireBaseInitializeApp fire_base_app;
    AppOpenManager appOpenManager;

    FirebaseAnalytics mFirebaseAnalytics;

    static
    {
        System.loadLibrary("native-lib");
    }

    private static String google_play_store_package = "com.android.vending";
    private static String samsung_store_package = "com.sec.android.app.samsungapps";
    private static String amazon_store_package = "com.amazon.venezia";
    private static String xiomi_store_package = "com.xiaomi.market";
    private static String oppo_store_package = "com.oppo.market";
    private static String vivo_store_package = "com.vivo.appstore";


    /*__________________________________Application OnCreate*___________________________*/

    @Override
    public void onCreate() {
        super.onCreate();

        // Stored first so that getInstance returns this application to code that runs later.
        // Before this line runs, getInstance returns null.
        fire_base_app = this;
        // Obtain the FirebaseAnalytics instance.
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);

        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.SCREEN_CLASS, "OpenApp");
        bundle.putString(FirebaseAnalytics.Param.SCREEN_NAME, "App Open");
        mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.APP_OPEN, bundle);

        // FastSave must be initialised before the getInstance calls below and in the activities.
        FastSave.init(getApplicationContext());

        String ad_mob_data = StringADMobCode();
        // The native string must yield at least eight "::"-separated fields in the order assigned
        // below. Fewer fields throw ArrayIndexOutOfBoundsException and stop start-up.
        String[] ad_mob_array = ad_mob_data.split("::");

        EUGeneralHelper.ad_mob_pub_id = ad_mob_array[0];
        EUGeneralHelper.ad_mob_app_id = ad_mob_array[1];
        EUGeneralHelper.ad_mob_banner_ad_id = ad_mob_array[2];
        EUGeneralHelper.ad_mob_banner_rectangle_ad_id = ad_mob_array[3];
        EUGeneralHelper.ad_mob_interstitial_ad_id = ad_mob_array[4];
        EUGeneralHelper.ad_mob_native_ad_id = ad_mob_array[5];
        EUGeneralHelper.ad_mob_open_ads_ad_id = ad_mob_array[6];
        EUGeneralHelper.ad_mob_reward_interstitial_ad_id = ad_mob_array[7];

        try {
            boolean is_installed = isInstalledViaGooglePlay(getApplicationContext());
            FastSave.getInstance().saveBoolean(EUGeneralHelper.GOOGLE_PLAY_STORE_USER_KEY, is_installed);

        } catch (Exception e) {
            e.printStackTrace();
            // If installer detection throws, the flag defaults to true, which lets DetailActivity
            // load banners.
            FastSave.getInstance().saveBoolean(EUGeneralHelper.GOOGLE_PLAY_STORE_USER_KEY, true);
        }

        // Created last, after the ad IDs have been assigned.
        appOpenManager = new AppOpenManager(fire_base_app);
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        MultiDex.install(this);
    }

    public static synchronized FireBaseInitializeApp getInstance() {
        return fire_base_app;
    }

    public static boolean isInstalledViaGooglePlay(Context ctx) {
        return isInstalledVia(ctx);
    }

    public static boolean isInstalledVia(Context ctx) {
        final String pkgName = getInstallerPackageName(ctx);
        // With no recorded installer, the app counts as not store-installed. An empty name from
        // getInstallerPackageName also matches none of the six packages and gives false.
        if (pkgName == null)
            return false;

        return pkgName.equalsIgnoreCase(google_play_store_package) || pkgName.equalsIgnoreCase(samsung_store_package) || pkgName.equalsIgnoreCase(amazon_store_package) || pkgName.equalsIgnoreCase(xiomi_store_package) || pkgName.equalsIgnoreCase(oppo_store_package) || pkgName.equalsIgnoreCase(vivo_store_package);
    }

    private static String getInstallerPackageName(Context ctx) {
        try {
            final String myPackageName = ctx.getPackageName();
            final PackageManager pm = ctx.getPackageManager();
            // On API 30 and later, getInstallSourceInfo is used. If it returns null, or on older
            // versions, the deprecated getInstallerPackageName is the fallback.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                InstallSourceInfo installSourceInfo = pm.getInstallSourceInfo(myPackageName);
                if (installSourceInfo != null) {
                    return installSourceInfo.getInstallingPackageName();
                }
            }
            return pm.getInstallerPackageName(myPackageName);
        } catch (PackageManager.NameNotFoundException err) {
            // A missing package maps to an empty string, which isInstalledVia treats as not
            // store-installed.
            return "";
        }
    }

    public native String StringADMobCode();
}
