/*
 * Robolectric tests of the day timeline screen: stays saved through the inherited helpers are
 * listed for the chosen day, each row showing its times, place, address and a label taken from the
 * following stay's length. Clicks on a row or the floating button are checked by the intent they
 * start, and the day strip and month calendar by the rows they leave.
 */
package com.quaranor.map.location.timeline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.prolificinteractive.materialcalendarview.MaterialCalendarView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

public class HistoryListActivityTest extends TimelineTestSupport {

    @Test
    public void todaysStaysListedWithTimesPlaceAddressAndTheNextStaysLabel() {
        saveStay(daysAgo(0), "12 Main St, Springfield, IL", 39.78, -89.65, "09:00:00 AM", "09:20:00 AM");
        saveStay(daysAgo(0), "1 Elm St, Springfield, IL", 39.79, -89.66, "10:00:00 AM", "10:45:00 AM");
        saveStay(daysAgo(0), "5 Oak Ave", 39.80, -89.67, "11:00:00 AM", "11:10:00 AM");
        HistoryListActivity activity = Robolectric.buildActivity(HistoryListActivity.class).setup().get();
        List<View> rows = rows(activity.findViewById(R.id.recycler_view));
        // One row for each stay saved today.
        assertEquals(3, rows.size());
        assertEquals("09:00:00 AM-09:20:00 AM", text(rows.get(0), R.id.txt_start_end));
        // The place is expected to be the address's first two comma parts joined by a space; an
        // address without commas, as at 5 Oak Ave, shows whole.
        assertEquals("12 Main St Springfield", text(rows.get(0), R.id.txt_place));
        assertEquals("12 Main St, Springfield, IL", text(rows.get(0), R.id.txt_address));
        // The label comes from the next stay's length: 45 minutes, then 10 minutes.
        assertEquals("Active", text(rows.get(0), R.id.txt_time_text));
        assertEquals("Leisure", text(rows.get(1), R.id.txt_time_text));
        assertEquals("5 Oak Ave", text(rows.get(2), R.id.txt_place));

        // pos is the clicked row's index as a string, and myjson carries the stays, including the
        // clicked one.
        rows.get(1).findViewById(R.id.rel_data).performClick();
        Intent detail = nextStarted(activity);
        assertEquals(DetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("1", detail.getStringExtra("pos"));
        assertTrue(detail.getStringExtra("myjson").contains("1 Elm St, Springfield, IL"));

        activity.findViewById(R.id.history_fab).performClick();
        Intent route = nextStarted(activity);
        assertEquals(HistoryRouteActivity.class.getName(), route.getComponent().getClassName());
        assertEquals("list", route.getStringExtra("page"));
    }

    @Test
    public void labelsTakeTheNextStaysWholeLengthAndTheLastRowHasNone() {
        saveStay(daysAgo(0), "1 Elm St", 39.79, -89.66, "07:00:00 AM", "07:10:00 AM");
        saveStay(daysAgo(0), "12 Main St", 39.78, -89.65, "07:20:00 AM", "07:50:00 AM");
        // Rows keep save order even where start times go back: 7 Pine Rd, from 05:00 AM, is the
        // fourth row, and the 12-hour times with AM and PM make 08:00 AM to 02:40 PM a 6 h 40 min
        // stay.
        saveStay(daysAgo(0), "5 Oak Ave", 39.80, -89.67, "08:00:00 AM", "02:40:00 PM");
        saveStay(daysAgo(0), "7 Pine Rd", 40.1, -89.1, "05:00:00 AM", "09:30:00 PM");
        saveStay(daysAgo(0), "3 Lake Dr", 40.7, -89.6, "03:00:00 PM", "07:30:00 PM");
        saveStay(daysAgo(0), "9 Bay Rd", 40.8, -89.7, "08:00:00 PM", "08:10:00 PM");
        HistoryListActivity activity = Robolectric.buildActivity(HistoryListActivity.class).setup().get();
        List<View> rows = rows(activity.findViewById(R.id.recycler_view));
        // Exactly 30 minutes, 6 h 40 min, 16 h 30 min, 4 h 30 min (no class), then 10 minutes.
        String[] labels = {"Active", "Steady", "Relaxing", "", "Leisure", ""};
        for (int i = 0; i < labels.length; i++) {
            assertEquals(labels[i], text(rows.get(i), R.id.txt_time_text));
        }
    }

    @Test
    public void dayPickedOnTheStripOrTheMonthCalendarListsThatDay() throws Exception {
        saveStay(daysAgo(2), "7 Pine Rd, Salem", 40.1, -89.1, "08:00:00 AM", "08:30:00 AM");
        saveStay(daysAgo(9), "3 Lake Dr, Peoria", 40.7, -89.6, "01:00:00 PM", "02:00:00 PM");
        HistoryListActivity activity = Robolectric.buildActivity(HistoryListActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        ViewGroup strip = activity.findViewById(R.id.history_calendar_view);
        // The strip's last cell is today, so counting back from it selects days ago.
        int today_cell = strip.getChildCount() - 1;

        strip.getChildAt(today_cell - 2).performClick();
        assertEquals("7 Pine Rd, Salem", text(rows(list).get(0), R.id.txt_address));

        // Three days ago has no stays: the list empties and a toast says so.
        strip.getChildAt(today_cell - 3).performClick();
        assertEquals(0, rows(list).size());
        assertEquals("No timeline available !", ShadowToast.getTextOfLatestToast());

        // The calendar button reveals the month view; picking a day lists that day and hides the
        // view again.
        activity.findViewById(R.id.btn_cal).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rel_cal).getVisibility());
        pickCalendarDay((MaterialCalendarView) activity.findViewById(R.id.calendarView), daysAgo(9));
        assertEquals("3 Lake Dr, Peoria", text(rows(list).get(0), R.id.txt_address));
        assertEquals(View.GONE, activity.findViewById(R.id.rel_cal).getVisibility());
    }
}
