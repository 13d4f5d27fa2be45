package com.quaranor.map.location.timeline;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.core.content.ContextCompat;

import com.quaranor.map.location.timeline.classes.LocationHistoryData;
import com.quaranor.map.location.timeline.sqlite.SqliteLocationTimeline;

import java.util.ArrayList;

/**
 * The launcher. Without the permissions it opens PermissionsActivity; with them it loads every
 * saved stay, starts recording and opens HomeActivity.
 */
public class StartActivity extends Activity {

    /**
     * Every saved stay. Never null: the timeline and route screens read it on a background thread.
     */
    public static ArrayList<LocationHistoryData> array_history_data = new ArrayList<>();

    PermissionClass mPermissionClass;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // PermissionClass checks against the activity passed to its latest constructor call.
        mPermissionClass = new PermissionClass(this);

        if (PermissionClass.HasPermission()) {
            array_history_data = new SqliteLocationTimeline(this).getLocationHistoryList();
            ContextCompat.startForegroundService(this, new Intent(this, LocationTimelineService.class));
            startActivity(new Intent(this, HomeActivity.class));
        } else {
            startActivity(new Intent(this, PermissionsActivity.class));
        }
        finish();
    }
}
