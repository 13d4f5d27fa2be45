/*
 * Opens the home screen under Robolectric and taps its three buttons in turn. After each tap it
 * takes the next queued started intent and checks which screen that intent names, so each check
 * sees only the intent from the tap just before it.
 */
package com.quaranor.map.location.timeline;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import org.junit.Test;
import org.robolectric.Robolectric;

public class HomeActivityTest extends TimelineTestSupport {

    @Test
    public void buttonsOpenTimelineRouteAndMostVisited() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.btn_get_history).performClick();
        assertEquals(HistoryListActivity.class.getName(), nextStarted(home).getComponent().getClassName());
        home.findViewById(R.id.btn_get_map1).performClick();
        Intent route = nextStarted(home);
        assertEquals(HistoryRouteActivity.class.getName(), route.getComponent().getClassName());
        assertEquals("home", route.getStringExtra("page"));
        home.findViewById(R.id.btn_get_time).performClick();
        assertEquals(MaxTimeActivity.class.getName(), nextStarted(home).getComponent().getClassName());
    }
}
