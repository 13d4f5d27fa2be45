/*
 * Robolectric tests of the ad gates and of where each ad appears: native and banner areas on the
 * screens, interstitials on back, and the app-open ad on foregrounding. foreground drives the
 * process lifecycle by hand, everyScreen builds each screen fresh, and assertAdAreasHidden checks
 * all of them. Tests open or close gates through saved flags, the network shadow or
 * EUGeneralHelper.is_show_open_ad before building screens.
 */
package com.quaranor.map.location.timeline;

import static androidx.test.platform.app.InstrumentationRegistry.getInstrumentation;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleRegistry;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.appizona.yehiahd.fastsave.FastSave;
import com.google.android.gms.ads.appopen.AppOpenAd;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.google.gson.Gson;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

/** The ad gates: REMOVE_ADS unset, online and installed from a store. */
public class AdsTest extends TimelineTestSupport {

    /** Brings the whole app from the background to the foreground, as ProcessLifecycleOwner reports it. */
    static void foreground() {
        ((LifecycleRegistry) ProcessLifecycleOwner.get().getLifecycle()).handleLifecycleEvent(Lifecycle.Event.ON_STOP);
        ((LifecycleRegistry) ProcessLifecycleOwner.get().getLifecycle()).handleLifecycleEvent(Lifecycle.Event.ON_START);
        // Runs after the ON_STOP and ON_START pair; ON_STOP first drops the state to CREATED,
        // because a registry already STARTED would not deliver ON_START to observers again.
        idle();
    }

    @Test
    public void storeUserOnlineGetsTheHomeNativeAdAndAnInterstitialOnBack() {
        allowAds();
        foreground();
        // Built after the gates are open, so the home screen loads its native ad.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        idle();
        assertEquals(View.VISIBLE, home.findViewById(R.id.ad_layout).getVisibility());
        FrameLayout native_ad_layout = home.findViewById(R.id.native_ad_layout);
        assertTrue(native_ad_layout.getChildAt(0) instanceof NativeAdView);
        assertNotNull(((NativeAdView) native_ad_layout.getChildAt(0)).getNativeAd());

        home.onBackPressed();
        // The interstitial is up: no app-open ad, and the screen stays, until it is dismissed.
        assertFalse(EUGeneralHelper.is_show_open_ad);
        assertFalse(home.isFinishing());
        // Once pending work runs, the assertions expect the interstitial gone: app-open ads
        // allowed again and home finishing.
        idle();
        assertTrue(EUGeneralHelper.is_show_open_ad);
        assertTrue(home.isFinishing());
    }

    @Test
    public void screensKeepOneBannerOnResumeAndCloseOnBackOnlyAfterTheInterstitial() {
        allowAds();
        foreground();
        // everyScreen builds all four screens; elements 1 to 3 are the history list, max time and
        // detail screens.
        for (Activity screen : everyScreen().subList(1, 4)) {
            // Leaving the screen and coming back to it keeps one banner.
            getInstrumentation().callActivityOnPause(screen);
            getInstrumentation().callActivityOnResume(screen);
            assertEquals(screen.getLocalClassName(), 1, ((ViewGroup) screen.findViewById(R.id.ad_layout)).getChildCount());
        }
        // Fresh screens, idled before back so that work started during setup has run.
        for (Activity screen : Arrays.asList(Robolectric.buildActivity(HistoryListActivity.class).setup().get(), Robolectric.buildActivity(MaxTimeActivity.class).setup().get())) {
            idle();
            screen.onBackPressed();
            // The screen closes once its interstitial is dismissed, not under it.
            assertFalse(screen.getLocalClassName(), screen.isFinishing());
            idle();
            assertTrue(screen.getLocalClassName(), screen.isFinishing());
        }
    }

    static List<Activity> everyScreen() {
        // DetailActivity reads a JSON list of stays from myjson and the selected index, as a
        // string, from pos.
        Intent detail = new Intent(RuntimeEnvironment.getApplication(), DetailActivity.class)
                .putExtra("myjson", new Gson().toJson(Arrays.asList(saveStay(daysAgo(0), "1 Elm St", 1.5, 2.5, "09:00:00 AM", "10:00:00 AM"))))
                .putExtra("pos", "0");
        return Arrays.asList(Robolectric.buildActivity(HomeActivity.class).setup().get(), Robolectric.buildActivity(HistoryListActivity.class).setup().get(),
                Robolectric.buildActivity(MaxTimeActivity.class).setup().get(), Robolectric.buildActivity(DetailActivity.class, detail).setup().get());
    }

    static void assertAdAreasHidden() {
        for (Activity screen : everyScreen()) {
            assertEquals(screen.getLocalClassName(), View.GONE, screen.findViewById(R.id.ad_layout).getVisibility());
        }
    }

    /**
     * Each block leaves one gate failing: no store flag first, then REMOVE_ADS set, then no active
     * network with REMOVE_ADS cleared.
     */
    @Test
    public void adAreasHiddenWhenAnyGateFails() {
        // Not installed from a store.
        assertAdAreasHidden();

        allowAds();
        FastSave.getInstance().saveBoolean(EUGeneralHelper.REMOVE_ADS_KEY, true);
        assertAdAreasHidden();

        FastSave.getInstance().saveBoolean(EUGeneralHelper.REMOVE_ADS_KEY, false);
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, isOnline returns false.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        assertAdAreasHidden();
    }

    @Test
    public void appOpenAdShowsOnComingToTheForegroundOnlyWhileAllowed() {
        allowAds();
        // The application object owns the single manager whose state is checked.
        AppOpenManager manager = ((FireBaseInitializeApp) RuntimeEnvironment.getApplication()).appOpenManager;
        // Creating a screen gives the manager a current activity to show over.
        Robolectric.buildActivity(HomeActivity.class).setup();
        foreground();
        // With no ad held, the first foreground falls through to fetchAd and loads one.
        AppOpenAd loaded = manager.appOpenAd;
        assertNotNull(loaded);

        // Showing turned off: showAdIfAvailable goes to fetchAd, which returns because an ad is
        // held, so the same instance stays.
        EUGeneralHelper.is_show_open_ad = false;
        foreground();
        assertSame(loaded, manager.appOpenAd);

        EUGeneralHelper.is_show_open_ad = true;
        foreground();
        // Shown, then the next one loaded.
        assertNotSame(loaded, manager.appOpenAd);
        assertNotNull(manager.appOpenAd);
    }
}
