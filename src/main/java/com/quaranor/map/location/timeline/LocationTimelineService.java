/*
 * Runs as a foreground service that asks for GPS fixes and turns each fix into a timeline stay. A
 * fix is reverse-geocoded to an address and compared with the last stay saved for today. The same
 * address only moves that stay's end time; another address inserts a new stay whose start and end
 * are the fix time. All lasting state lives in SqliteLocationTimeline.
 */
package com.quaranor.map.location.timeline;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;

import androidx.core.app.NotificationCompat;

import com.quaranor.map.location.timeline.classes.LocationHistoryData;
import com.quaranor.map.location.timeline.sqlite.SqliteLocationTimeline;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Records the user's stays: each location fix is turned into an address; while it stays the same
 * as today's last stay that stay's end time moves on, otherwise a new stay is saved.
 */
public class LocationTimelineService extends Service implements LocationListener {

    private static final String CHANNEL_ID = "location_timeline";
    private static final int NOTIFICATION_ID = 1;
    /**
     * Fixes come at most about once a minute, and only after a move of at least 50 metres.
     */
    private static final long MIN_TIME_MS = 60 * 1000;
    private static final float MIN_DISTANCE_M = 50;

    LocationManager location_manager;
    Geocoder geocoder;

    @Override
    public void onCreate() {
        super.onCreate();

        // Notification channels exist from API 26, and there a notification must name an existing
        // channel to be shown.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID, getString(R.string.app_name), NotificationManager.IMPORTANCE_LOW);
            ((NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE)).createNotificationChannel(channel);
        }
        // StartActivity starts this through startForegroundService, which requires the service to
        // call startForeground soon after.
        startForeground(NOTIFICATION_ID, new NotificationCompat.Builder(this, CHANNEL_ID)
                .setSmallIcon(android.R.drawable.ic_menu_mylocation)
                .setContentTitle(getString(R.string.app_name))
                .setContentText("Recording your timeline")
                .build());

        geocoder = new Geocoder(this, Locale.getDefault());
        location_manager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        // Location access must already be granted; StartActivity starts the service only once
        // PermissionClass reports it.
        location_manager.requestLocationUpdates(LocationManager.GPS_PROVIDER, MIN_TIME_MS, MIN_DISTANCE_M, this);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_STICKY lets the system recreate the service after killing it, so onCreate runs and
        // updates are requested again.
        return START_STICKY;
    }

    @Override
    public void onLocationChanged(Location location) {
        LocationHistoryData stay = new LocationHistoryData();
        stay.location_latitude = String.valueOf(location.getLatitude());
        stay.location_longitude = String.valueOf(location.getLongitude());
        // Without a geocoder result the address is the fix's coordinates.
        stay.location_address = stay.location_latitude + "," + stay.location_longitude;
        try {
            // Asks for one result; on IOException the coordinate address stays and the other place
            // fields are left unset.
            List<Address> addresses = geocoder.getFromLocation(location.getLatitude(), location.getLongitude(), 1);
            if (addresses != null && !addresses.isEmpty()) {
                Address address = addresses.get(0);
                // Geocoder fields may be null; the row then holds empty strings.
                stay.location_address = TextOrEmpty(address.getAddressLine(0));
                stay.location_city = TextOrEmpty(address.getLocality());
                stay.location_state = TextOrEmpty(address.getAdminArea());
                stay.location_country = TextOrEmpty(address.getCountryName());
                stay.location_pincode = TextOrEmpty(address.getPostalCode());
                stay.location_name = TextOrEmpty(address.getFeatureName());
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        Date now = new Date();
        // Same pattern as saved_date in the table, so this string matches today's rows exactly.
        String saved_date = new SimpleDateFormat("yyyy-MM-dd").format(now);
        String time = new SimpleDateFormat("hh:mm:ss a").format(now);

        SqliteLocationTimeline sqlite_location_history = new SqliteLocationTimeline(this);
        ArrayList<LocationHistoryData> today_stays = sqlite_location_history.getfilterLocationHistoryList(saved_date);
        // Rows come back in row_id order, so the last element is today's most recent stay; the
        // first fix of a new day finds none and always inserts. Example: the last stay is at 1 Elm
        // St and this fix geocodes to 1 Elm St, so only end_time changes; a fix at 5 Oak Ave adds
        // a row.
        LocationHistoryData last_stay = today_stays.isEmpty() ? null : today_stays.get(today_stays.size() - 1);
        // Only the address string is compared, so fixes with different coordinates but the same
        // address extend one stay.
        if (last_stay != null && last_stay.location_address.equals(stay.location_address)) {
            sqlite_location_history.updateEndTime(last_stay.row_id, time);
        } else {
            stay.start_time = time;
            stay.end_time = time;
            stay.saved_date = saved_date;
            sqlite_location_history.addLocationHistory(stay);
        }
    }

    // Called on API levels before 30, where LocationListener has no default methods.
    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onProviderDisabled(String provider) {
    }

    private static String TextOrEmpty(String text) {
        return text == null ? "" : text;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes the listener so no further fixes reach a destroyed service.
        location_manager.removeUpdates(this);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
