/*
 * Covers start-up, from the application object to the home screen, and the background recording of
 * stays. The application test checks the ad unit ids and the Play Store user flag, which is set
 * from the installer name. The launcher tests go to the permission screen or, with permissions,
 * load the saved stays, start the recording service and open home. The recording test feeds GPS
 * fixes with chosen geocoder answers into the service and reads back the rows it writes for today.
 */
package com.quaranor.map.location.timeline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Location;
import android.location.LocationManager;

import com.appizona.yehiahd.fastsave.FastSave;
import com.quaranor.map.location.timeline.classes.LocationHistoryData;
import com.quaranor.map.location.timeline.sqlite.SqliteLocationTimeline;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;

/** The app's start (also the README's start command), the start-up flow and the recording. */
public class StartTest extends TimelineTestSupport {

    @Test
    public void applicationFillsAdUnitsAndStoresStoreInstall() {
        HashSet<String> ad_units = new HashSet<>(Arrays.asList(EUGeneralHelper.ad_mob_pub_id, EUGeneralHelper.ad_mob_app_id,
                EUGeneralHelper.ad_mob_banner_ad_id, EUGeneralHelper.ad_mob_banner_rectangle_ad_id, EUGeneralHelper.ad_mob_interstitial_ad_id,
                EUGeneralHelper.ad_mob_native_ad_id, EUGeneralHelper.ad_mob_open_ads_ad_id, EUGeneralHelper.ad_mob_reward_interstitial_ad_id));
        // Eight values in the set means they are all distinct, since a repeated id would shrink it
        // below eight.
        assertEquals(8, ad_units.size());
        assertFalse(ad_units.contains(null));

        FireBaseInitializeApp app = (FireBaseInitializeApp) RuntimeEnvironment.getApplication();
        // The default passed is true, so reading false means false was stored, by the
        // application's first onCreate under the test runner.
        assertFalse(FastSave.getInstance().getBoolean(EUGeneralHelper.GOOGLE_PLAY_STORE_USER_KEY, true));
        // An installer name in mixed case still counts as a store install, so the name check
        // ignores letter case.
        shadowOf(app.getPackageManager()).setInstallSourceInfo(app.getPackageName(), null, "COM.SEC.Android.App.SamsungApps");
        // Calling onCreate again re-reads the installer and rewrites the flag.
        app.onCreate();
        assertTrue(FastSave.getInstance().getBoolean(EUGeneralHelper.GOOGLE_PLAY_STORE_USER_KEY, false));
        shadowOf(app.getPackageManager()).setInstallSourceInfo(app.getPackageName(), null, "com.example.sideloader");
        app.onCreate();
        assertFalse(FastSave.getInstance().getBoolean(EUGeneralHelper.GOOGLE_PLAY_STORE_USER_KEY, true));
    }

    /**
     * The package manager builds this launch intent from the manifest, so StartActivity opens as a
     * launcher tap would open it.
     */
    static Intent launchIntent() {
        Context context = RuntimeEnvironment.getApplication();
        return context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
    }

    @Test
    public void launcherWithoutPermissionsShowsPermissionScreen() {
        StartActivity start = Robolectric.buildActivity(StartActivity.class, launchIntent()).setup().get();
        assertEquals(PermissionsActivity.class.getName(), nextStarted(start).getComponent().getClassName());
        assertTrue(start.isFinishing());
    }

    @Test
    public void launcherWithPermissionsLoadsStaysStartsRecordingAndOpensHome() {
        saveStay(daysAgo(1), "1 Elm St, Springfield, IL", 39.78, -89.65, "09:00:00 AM", "10:00:00 AM");
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(PermissionClass.permissions());
        StartActivity start = Robolectric.buildActivity(StartActivity.class, launchIntent()).setup().get();
        // StartActivity loads the one saved stay into its static list, which the shared @After
        // resets.
        assertEquals(1, StartActivity.array_history_data.size());
        assertEquals(LocationTimelineService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        assertEquals(HomeActivity.class.getName(), nextStarted(start).getComponent().getClassName());
    }

    static Address address(String line) {
        Address address = new Address(Locale.US);
        address.setAddressLine(0, line);
        address.setLocality("Springfield");
        address.setAdminArea("Illinois");
        address.setCountryName("United States");
        address.setPostalCode("62701");
        address.setFeatureName("12");
        return address;
    }

    /**
     * Counts fixes over the whole run and is never reset, so each fix is later than every earlier
     * one, across tests too.
     */
    static int fixes;

    static void fix(LocationTimelineService service, List<Address> addresses, double lat, double lng) {
        shadowOf(service.geocoder).setFromLocation(addresses);
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(lat);
        location.setLongitude(lng);
        // Fixes two minutes apart, so the recording's minimum time between updates passes.
        fixes++;
        // Fix n is stamped n times two minutes ahead, both in wall time and in elapsed
        // nanoseconds; the third fix, for example, is 360000 ms and 360 s on.
        location.setTime(System.currentTimeMillis() + fixes * 120000L);
        location.setElapsedRealtimeNanos(fixes * 120000000000L);
        shadowOf(service.location_manager).simulateLocation(location);
        // Any work the fix posted to the main thread is done before the test reads the table.
        idle();
    }

    @Test
    public void recordingSavesStretchesAndStartsStays() {
        // The location permissions are granted before create, so the service starts with them in
        // place.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationTimelineService service = Robolectric.buildService(LocationTimelineService.class).create().get();
        SqliteLocationTimeline db = new SqliteLocationTimeline(service);
        String today = date(daysAgo(0));

        fix(service, Collections.singletonList(address("12 Main St, Springfield, IL")), 39.78, -89.65);
        List<LocationHistoryData> stays = db.getfilterLocationHistoryList(today);
        assertEquals(1, stays.size());
        LocationHistoryData stay = stays.get(0);
        assertEquals("12 Main St, Springfield, IL", stay.location_address);
        // The row takes locality, admin area, country, postal code and feature name from the
        // geocoder's address, and stores the fix's coordinates as strings.
        assertEquals("Springfield Illinois United States 62701 12 39.78 -89.65", stay.location_city + " " + stay.location_state + " "
                + stay.location_country + " " + stay.location_pincode + " " + stay.location_name + " " + stay.location_latitude + " " + stay.location_longitude);
        assertTrue(stay.start_time.matches("\\d\\d:\\d\\d:\\d\\d [AP]M"));

        // A sentinel end time makes the next step's change to the end time visible.
        db.updateEndTime(stay.row_id, "12:00:00 AM");
        // A fix 0.001 degree off with the same address extends the open stay: still one row, the
        // same start and a new end.
        fix(service, Collections.singletonList(address("12 Main St, Springfield, IL")), 39.781, -89.651);
        stays = db.getfilterLocationHistoryList(today);
        assertEquals(1, stays.size());
        assertEquals(stay.start_time, stays.get(0).start_time);
        assertFalse("12:00:00 AM".equals(stays.get(0).end_time));

        fix(service, Collections.singletonList(address("1 Elm St, Springfield, IL")), 39.79, -89.66);
        // With no geocoder result, the stay's address becomes the fix's "lat,lng".
        fix(service, Collections.<Address>emptyList(), 40.5, -88.25);
        stays = db.getfilterLocationHistoryList(today);
        assertEquals(3, stays.size());
        assertEquals("1 Elm St, Springfield, IL", stays.get(1).location_address);
        assertEquals("40.5,-88.25", stays.get(2).location_address);
        assertNotNull(stays.get(2).saved_date);
    }
}
