package com.quaranor.map.location.timeline;

import android.app.Activity;

/**
 * The screen transitions: a screen slides in from the right on enter and out to the right on exit.
 */
public class AppConstants {

    public static void overridePendingTransitionEnter(Activity activity) {
        activity.overridePendingTransition(R.anim.slide_in_right, 0);
    }

    public static void overridePendingTransitionExit(Activity activity) {
        activity.overridePendingTransition(0, R.anim.slide_out_right);
    }
}
