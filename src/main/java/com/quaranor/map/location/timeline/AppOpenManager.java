/*
 * Keeps at most one app-open ad loaded and shows it over the tracked activity each time the whole
 * process returns to the foreground. Activity callbacks keep currentActivity on the latest started
 * or resumed screen, and the process ON_START event calls showAdIfAvailable. Every path there that
 * does not show ends in fetchAd, and dismissal clears the held ad and starts the next load.
 * isShowingAd is static, shared by every instance.
 */
package com.quaranor.map.location.timeline;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.appizona.yehiahd.fastsave.FastSave;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;

/**
 * Shows an app-open ad over the current activity when the app comes to the foreground, while
 * EUGeneralHelper.is_show_open_ad is true and the ad gates pass. Once shown it loads the next one.
 */
public class AppOpenManager implements LifecycleObserver, Application.ActivityLifecycleCallbacks {

    private final Application myApplication;
    /**
     * Package-private so tests can read it; null until a load succeeds, and again after dismissal
     * or a failed load.
     */
    AppOpenAd appOpenAd = null;
    private Activity currentActivity;
    /**
     * True from the moment an ad fills the screen until it is dismissed, so a foreground event in
     * between does not show a second one.
     */
    private static boolean isShowingAd = false;

    public AppOpenManager(Application myApplication) {
        this.myApplication = myApplication;
        this.myApplication.registerActivityLifecycleCallbacks(this);
        // ProcessLifecycleOwner reports ON_START once when the app as a whole comes to the
        // foreground, not for every activity start.
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
        fetchAd();
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onStart() {
        showAdIfAvailable();
    }

    /**
     * Ads only when REMOVE_ADS is unset, the device is online and the store flag is true.
     */
    private boolean isAdAllowed() {
        return !FastSave.getInstance().getBoolean(EUGeneralHelper.REMOVE_ADS_KEY, false)
                && EUGeneralClass.isOnline(myApplication)
                && FastSave.getInstance().getBoolean(EUGeneralHelper.GOOGLE_PLAY_STORE_USER_KEY, false);
    }

    public void fetchAd() {
        // A held ad is kept rather than replaced, so repeated foregrounds with showing turned off
        // reuse the same ad.
        if (appOpenAd != null || !isAdAllowed()) {
            return;
        }
        AppOpenAd.load(myApplication, EUGeneralHelper.ad_mob_open_ads_ad_id, new AdRequest.Builder().build(), new AppOpenAd.AppOpenAdLoadCallback() {
            @Override
            public void onAdLoaded(AppOpenAd ad) {
                appOpenAd = ad;
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                appOpenAd = null;
            }
        });
    }

    public void showAdIfAvailable() {
        // When any check fails, fetchAd still runs; it returns at once if an ad is held, so with
        // is_show_open_ad false a loaded ad waits for a later foreground.
        if (isShowingAd || appOpenAd == null || currentActivity == null || !EUGeneralHelper.is_show_open_ad || !isAdAllowed()) {
            fetchAd();
            return;
        }
        appOpenAd.setFullScreenContentCallback(new FullScreenContentCallback() {
            @Override
            public void onAdDismissedFullScreenContent() {
                // Clearing the ad first lets the null check in fetchAd pass.
                appOpenAd = null;
                isShowingAd = false;
                fetchAd();
            }

            @Override
            public void onAdShowedFullScreenContent() {
                isShowingAd = true;
            }
        });
        appOpenAd.show(currentActivity);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
        currentActivity = activity;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        currentActivity = activity;
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // Clears only when the destroyed screen is the tracked one, so a late destroy of an older
        // screen keeps the newer one.
        if (currentActivity == activity) {
            currentActivity = null;
        }
    }
}
