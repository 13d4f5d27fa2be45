/*
 * Drives the permission screen. With the permissions missing, Allow requests the location and
 * notification set; a denial then opens a dialog only when no rationale is due, and that dialog's
 * yes button leads to the app's system settings. With the permissions granted, Allow moves on to
 * the start screen and finishes. Back leaves the screen open, and Deny closes it.
 */
package com.quaranor.map.location.timeline;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

public class PermissionsActivityTest extends TimelineTestSupport {

    static PermissionsActivity open() {
        return Robolectric.buildActivity(PermissionsActivity.class).setup().get();
    }

    @Test
    public void allowAsksForTheApiLevelsSetAndADenialOpensTheSettingsDialog() {
        PermissionsActivity activity = open();
        activity.findViewById(R.id.permissions_rel_allow).performClick();
        // Coarse location, then fine, then notifications, as requested at the SDK level these
        // tests run on.
        assertArrayEquals(new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.POST_NOTIFICATIONS}, shadowOf(activity).getLastRequestedPermission().requestedPermissions);

        int[] denied = {PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED};
        // A rationale still due: no dialog.
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.ACCESS_FINE_LOCATION, true);
        // Request code 1, with every permission reported as denied.
        activity.onRequestPermissionsResult(1, PermissionClass.permissions(), denied);
        assertNull(ShadowDialog.getLatestDialog());

        // With no rationale due, the same denial now brings up the dialog.
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.ACCESS_FINE_LOCATION, false);
        activity.onRequestPermissionsResult(1, PermissionClass.permissions(), denied);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // Yes starts the app details settings screen for this package and closes the dialog.
        dialog.findViewById(R.id.dialog_conform_btn_yes).performClick();
        Intent settings = nextStarted(activity);
        assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS", settings.getAction());
        assertEquals("package:" + activity.getPackageName(), settings.getDataString());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void allowWithPermissionsOpensStart() {
        // The permissions are granted before the screen opens, so Allow skips the request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PermissionClass.permissions());
        PermissionsActivity activity = open();
        activity.findViewById(R.id.permissions_rel_allow).performClick();
        assertEquals(StartActivity.class.getName(), nextStarted(activity).getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backStaysAndDenyLeaves() {
        PermissionsActivity activity = open();
        // Back is swallowed, and the screen stays up.
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        activity.findViewById(R.id.permissions_rel_deny).performClick();
        assertTrue(activity.isFinishing());
    }
}
