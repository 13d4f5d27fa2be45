package com.quaranor.map.location.timeline;

import static org.junit.Assert.assertEquals;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.prolificinteractive.materialcalendarview.MaterialCalendarView;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.List;

public class MaxTimeActivityTest extends TimelineTestSupport {

    static List<View> places(MaxTimeActivity activity) {
        return rows((RecyclerView) activity.findViewById(R.id.recycler_view));
    }

    @Test
    public void rangesPlacesByVisitsAndByTimeAndAPickedDaysPlaces() throws Exception {
        saveStay(daysAgo(3), "1 Elm St", 39.79, -89.66, "08:00:00 AM", "08:40:00 AM");
        saveStay(daysAgo(7), "12 Main St", 39.78, -89.65, "09:00:00 AM", "09:40:00 AM");
        saveStay(daysAgo(1), "12 Main St", 39.78, -89.65, "10:00:00 AM", "10:40:00 AM");
        saveStay(daysAgo(0), "12 Main St", 39.78, -89.65, "11:00:00 AM", "11:40:00 AM");
        saveStay(daysAgo(8), "5 Oak Ave", 39.80, -89.60, "01:00:00 PM", "03:00:00 PM");
        MaxTimeActivity activity = Robolectric.buildActivity(MaxTimeActivity.class).setup().get();
        assertEquals(date(daysAgo(7)), ((android.widget.Button) activity.findViewById(R.id.btn_from_cal)).getText().toString());

        // Tab one: the last seven days, both ends included, most visited first.
        List<View> rows = places(activity);
        assertEquals(2, rows.size());
        assertEquals("12 Main St", text(rows.get(0), R.id.txt_address));
        assertEquals("3 times", text(rows.get(0), R.id.txt_count));
        assertEquals("1 times", text(rows.get(1), R.id.txt_count));

        // Tab two: the time spent adds up down the list, 60 minutes carried into an hour.
        activity.findViewById(R.id.rel_hour).performClick();
        activity.getSupportFragmentManager().executePendingTransactions();
        rows = places(activity);
        assertEquals("0hr 40min", text(rows.get(0), R.id.txt_count));
        assertEquals("1hr 20min", text(rows.get(1), R.id.txt_count));

        activity.findViewById(R.id.btn_cal).performClick();
        pickCalendarDay((MaterialCalendarView) activity.findViewById(R.id.calendarView), daysAgo(8));
        rows = places(activity);
        assertEquals(1, rows.size());
        assertEquals("5 Oak Ave", text(rows.get(0), R.id.txt_address));

        activity.findViewById(R.id.btn_from_cal).performClick();
        pickCalendarDay((MaterialCalendarView) activity.findViewById(R.id.calendarView), daysAgo(8));
        activity.findViewById(R.id.rel_time).performClick();
        activity.getSupportFragmentManager().executePendingTransactions();
        assertEquals(3, places(activity).size());
    }
}
