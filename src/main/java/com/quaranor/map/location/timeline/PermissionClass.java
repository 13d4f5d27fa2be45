/*
 * Static helpers that check and request the location permission set, and that open a dialog
 * leading to this app's system settings page. Every helper works through the static activity
 * field, which the constructor sets, so an instance must be built before any call; the most
 * recently constructed instance decides which activity is used. On Android 13 (TIRAMISU) and
 * above, POST_NOTIFICATIONS joins the coarse and fine location permissions in every check and
 * request.
 */
package com.quaranor.map.location.timeline;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

public class PermissionClass {
    public static String[] location_permissions = {
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION
    };

    public static String[] location_permissions_33 = {
             Manifest.permission.ACCESS_COARSE_LOCATION,
              Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.POST_NOTIFICATIONS
    };

    /**
     * Sent with the request and returned to the activity's onRequestPermissionsResult.
     */
    private static final int REQUEST_CODE_PERMISSION = 1;

    /**
     * Picks the notification-inclusive array on API 33+ and the location-only array below that.
     */
    public static String[] permissions() {
        String[] p;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            p = location_permissions_33;
        } else {
            p = location_permissions;
        }
        return p;
    }

    /**
     * Shared by all static methods; each new PermissionClass overwrites it.
     */
    public static Activity activity;

    public PermissionClass(Activity _ActivityInstance) {
        activity = _ActivityInstance;
    }

    /**
     * Any exception from the request is printed and swallowed, so the caller gets no signal that
     * nothing was asked.
     */
    public static void RequestPermissions() {
        try {
            ActivityCompat.requestPermissions(activity, permissions(), REQUEST_CODE_PERMISSION);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * True only when every permission in the set is granted, so on API 33+ a denied notification
     * permission alone makes this false.
     */
    public static boolean HasPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            return ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED &&
                    ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED &&
                    ContextCompat.checkSelfPermission(activity, Manifest.permission.POST_NOTIFICATIONS) == PackageManager.PERMISSION_GRANTED;
        } else {
            return ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED &&
                    ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;
        }
    }

    /**
     * True when the system would show a rationale for any one of the permissions, false only when
     * it would show none.
     */
    public static boolean checkRequestPermissionRationale() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            return ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.ACCESS_COARSE_LOCATION) ||
                    ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.ACCESS_FINE_LOCATION) ||
                    ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.POST_NOTIFICATIONS);
        } else {
            return ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.ACCESS_COARSE_LOCATION) ||
                    ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.ACCESS_FINE_LOCATION);
        }
    }


    public static void openSettingDialog() {
        final Dialog conform_dialog = new Dialog(activity, R.style.NewDialog);
        conform_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        conform_dialog.setContentView(R.layout.dialog_permission);
        Button dialog_yes = conform_dialog.findViewById(R.id.dialog_conform_btn_yes);
        Button dialog_no = conform_dialog.findViewById(R.id.dialog_conform_btn_no);


        dialog_yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Opens the system "app details" page for this package, built as a "package:"
                    // URI; FLAG_ACTIVITY_NEW_TASK lets it start as its own task.
                    final Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
                    activity.startActivity(intent);
                } catch (final ActivityNotFoundException ex) {
                    ex.printStackTrace();
                }
                // The dialog closes whether or not the settings page could be opened.
                conform_dialog.dismiss();
            }
        });

        dialog_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                conform_dialog.dismiss();
            }
        });
        conform_dialog.show();
    }

}
