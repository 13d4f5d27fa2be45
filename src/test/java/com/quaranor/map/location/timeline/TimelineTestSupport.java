/*
 * Base for the Robolectric tests. It writes stays straight into the app's SQLite table, builds
 * dates in the form the app stores, runs the main looper, and reads started intents and view text.
 * It also lays out lists and the month calendar so their rows and day cells exist. The @After hook
 * puts app statics back so one test's state does not leak into the next.
 */
package com.quaranor.map.location.timeline;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.appizona.yehiahd.fastsave.FastSave;
import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;
import com.quaranor.map.location.timeline.classes.LocationHistoryData;
import com.quaranor.map.location.timeline.sqlite.SqliteLocationTimeline;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/** Shared helpers: stays written through SqliteLocationTimeline, views found and days picked. */
@RunWith(RobolectricTestRunner.class)
public abstract class TimelineTestSupport {

    @After
    public void resetAppStatics() {
        EUGeneralHelper.is_show_open_ad = true;
        EUGeneralHelper.is_show_interstitial_ad = true;
        EUGeneralHelper.is_come_from_home = true;
        StartActivity.array_history_data = new ArrayList<>();
    }

    static Calendar daysAgo(int days) {
        Calendar day = Calendar.getInstance();
        // DAY_OF_YEAR rolls over month and year ends, and the time of day is kept.
        day.add(Calendar.DAY_OF_YEAR, -days);
        return day;
    }

    static String date(Calendar day) {
        // yyyy-MM-dd is the saved_date form that the tests store and query by.
        return new SimpleDateFormat("yyyy-MM-dd").format(day.getTime());
    }

    static LocationHistoryData saveStay(Calendar day, String address, double lat, double lng, String start, String end) {
        // Only the address, the city (always Springfield), the coordinates, the date and the times
        // are set. The object is returned so tests can also pass it as JSON.
        LocationHistoryData stay = new LocationHistoryData();
        stay.location_address = address;
        stay.location_city = "Springfield";
        stay.location_latitude = String.valueOf(lat);
        stay.location_longitude = String.valueOf(lng);
        stay.saved_date = date(day);
        stay.start_time = start;
        stay.end_time = end;
        new SqliteLocationTimeline(RuntimeEnvironment.getApplication()).addLocationHistory(stay);
        return stay;
    }

    static void allowAds() {
        FastSave.getInstance().saveBoolean(EUGeneralHelper.GOOGLE_PLAY_STORE_USER_KEY, true);
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static Intent nextStarted(Activity activity) {
        // Pops the next started intent from the activity's queue, giving null once the queue is
        // empty.
        return shadowOf(activity).getNextStartedActivity();
    }

    static <T extends View> List<T> findAll(View view, Class<T> type, List<T> found) {
        // A pre-order walk collecting views of the type that are on screen. Hidden groups are
        // still walked, though their children cannot count as shown.
        if (type.isInstance(view) && view.isShown()) {
            found.add(type.cast(view));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                findAll(((ViewGroup) view).getChildAt(i), type, found);
            }
        }
        return found;
    }

    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** Lays the list out and returns its rows, first to last. */
    static List<View> rows(RecyclerView list) {
        // Without a layout pass the list has no child rows, so it is measured and laid out at 1080
        // by 4000 px. Rows past 4000 px would not be returned.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.add(list.getChildAt(i));
        }
        return rows;
    }

    /** Taps the cell of that day on the month calendar, as a person would. */
    static void pickCalendarDay(MaterialCalendarView calendar, Calendar day) throws Exception {
        // Moves the calendar to the day's month, then lays it out so the day cells exist as views.
        calendar.setCurrentDate(day);
        calendar.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1400, View.MeasureSpec.EXACTLY));
        calendar.layout(0, 0, 1080, 1400);
        for (CheckedTextView cell : findAll(calendar, CheckedTextView.class, new ArrayList<>())) {
            // getMethod finds the public getDate, and setAccessible lets the call through when the
            // cell's class is not public.
            java.lang.reflect.Method get_date = cell.getClass().getMethod("getDate");
            get_date.setAccessible(true);
            // CalendarDay compares year, month and day only, so the time held in the Calendar does
            // not matter.
            if (CalendarDay.from(day).equals(get_date.invoke(cell))) {
                cell.performClick();
                return;
            }
        }
        throw new AssertionError("no cell for " + date(day));
    }
}
