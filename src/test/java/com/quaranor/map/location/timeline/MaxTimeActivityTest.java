/*
 * Checks the two tabs of the places screen, visit counts and time at a place, over a From date
 * that starts seven days back. It also checks the Calendar button, which lists one chosen day.
 * Rows are read only after the list is laid out, and each tab switch is a fragment transaction
 * that must be run before reading.
 */
package com.quaranor.map.location.timeline;

import static org.junit.Assert.assertEquals;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.prolificinteractive.materialcalendarview.MaterialCalendarView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

public class MaxTimeActivityTest extends TimelineTestSupport {

    static List<View> places(MaxTimeActivity activity) {
        return rows((RecyclerView) activity.findViewById(R.id.recycler_view));
    }

    @Test
    public void rangesPlacesByVisitsAndByTimeAndAPickedDaysPlaces() throws Exception {
        // The two London stays lie eight days back, outside the default range. They come in only
        // once From is moved to nine days back.
        saveStay(daysAgo(3), "1 Elm St", 39.79, -89.66, "08:00:00 AM", "08:25:00 AM");
        saveStay(daysAgo(7), "12 Main St", 39.78, -89.65, "09:00:00 AM", "09:40:00 AM");
        saveStay(daysAgo(1), "12 Main St", 39.78, -89.65, "10:00:00 AM", "10:40:00 AM");
        saveStay(daysAgo(0), "12 Main St", 39.78, -89.65, "11:00:00 AM", "11:40:00 AM");
        saveStay(daysAgo(8), "Tower of London", 51.51, -0.08, "11:00:00 AM", "12:30:00 PM");
        saveStay(daysAgo(8), "221B Baker St", 51.52, -0.16, "07:00:00 PM", "10:30:00 PM");
        MaxTimeActivity activity = Robolectric.buildActivity(MaxTimeActivity.class).setup().get();
        assertEquals(date(daysAgo(7)), ((android.widget.Button) activity.findViewById(R.id.btn_from_cal)).getText().toString());

        // Tab one: the last seven days, both ends included, most visited first.
        List<View> rows = places(activity);
        assertEquals(2, rows.size());
        assertEquals("12 Main St", text(rows.get(0), R.id.txt_address));
        // 12 Main St has stays seven, one and zero days back, all in range, hence 3; 1 Elm St has
        // one.
        assertEquals("3 times", text(rows.get(0), R.id.txt_count));
        assertEquals("1 times", text(rows.get(1), R.id.txt_count));

        // Tab two: each row shows its own place's time, not a sum down the list.
        activity.findViewById(R.id.rel_hour).performClick();
        // Running the pending transaction now puts the new tab's list in place before its rows are
        // read.
        activity.getSupportFragmentManager().executePendingTransactions();
        rows = places(activity);
        // 12 Main St's three 40-minute stays show as 0hr 40min, not 2hr 0min, and it still sorts
        // above 1 Elm St's single 25 minutes.
        assertEquals("0hr 40min", text(rows.get(0), R.id.txt_count));
        assertEquals("0hr 25min", text(rows.get(1), R.id.txt_count));

        // From sets its own field; the Calendar button's pick then lists that day, each place
        // with its own hours and minutes.
        activity.findViewById(R.id.btn_from_cal).performClick();
        pickCalendarDay((MaterialCalendarView) activity.findViewById(R.id.calendarView), daysAgo(9));
        activity.findViewById(R.id.btn_cal).performClick();
        pickCalendarDay((MaterialCalendarView) activity.findViewById(R.id.calendarView), daysAgo(8));
        assertEquals(date(daysAgo(9)), ((android.widget.Button) activity.findViewById(R.id.btn_from_cal)).getText().toString());
        // The toast shows "2" for the picked day, which has two saved stays.
        assertEquals("2", ShadowToast.getTextOfLatestToast());
        rows = places(activity);
        assertEquals(2, rows.size());
        for (View row : rows) {
            // 11:00 AM to 12:30 PM gives 1hr 30min, and 7:00 PM to 10:30 PM gives 3hr 30min, so
            // times are read on a 12-hour clock with AM and PM.
            assertEquals(text(row, R.id.txt_address).equals("Tower of London") ? "1hr 30min" : "3hr 30min", text(row, R.id.txt_count));
        }
        // A day with no stays empties the list.
        activity.findViewById(R.id.btn_cal).performClick();
        pickCalendarDay((MaterialCalendarView) activity.findViewById(R.id.calendarView), daysAgo(9));
        assertEquals(0, places(activity).size());

        activity.findViewById(R.id.rel_time).performClick();
        activity.getSupportFragmentManager().executePendingTransactions();
        // Back on the visits tab, the range now starts nine days back, so the two London places
        // join the two Springfield ones, making 4 rows.
        assertEquals(4, places(activity).size());
    }
}
