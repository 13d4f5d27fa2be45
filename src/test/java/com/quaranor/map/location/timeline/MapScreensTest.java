/*
 * Runs the place detail screen and the day route screen against the app's database and maps. The
 * detail test passes two stays as JSON in the intent; the route test saves stays on two days,
 * animates the route frame by frame and then picks the other day. Every map is fetched through its
 * fragment's async callback, which needs the main looper run first.
 */
package com.quaranor.map.location.timeline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.gson.Gson;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;

/** The place detail and the day route, each drawn on its map. */
public class MapScreensTest extends TimelineTestSupport {

    /**
     * getMapAsync hands over the map in a main-looper callback, so idle() must run before the
     * one-slot array holds it. The array lets the lambda store a value that a plain local could
     * not. If the callback has not run, null comes back.
     */
    static GoogleMap map(FragmentActivity activity, int fragment_id) {
        GoogleMap[] map = new GoogleMap[1];
        ((SupportMapFragment) activity.getSupportFragmentManager().findFragmentById(fragment_id)).getMapAsync(ready -> map[0] = ready);
        idle();
        return map[0];
    }

    @Test
    public void detailShowsTheStayCentresTheMapAndShares() {
        String json = new Gson().toJson(Arrays.asList(
                saveStay(daysAgo(1), "12 Main St, Springfield, IL", 39.78, -89.65, "09:00:00 AM", "09:20:00 AM"),
                saveStay(daysAgo(1), "1 Elm St, Springfield, IL", 39.79, -89.66, "10:00:00 AM", "10:45:00 AM")));
        // The list goes in as the "myjson" extra, and "pos" is an index given as a string, so "1"
        // picks the second stay, 1 Elm St.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DetailActivity.class).putExtra("myjson", json).putExtra("pos", "1");
        DetailActivity activity = Robolectric.buildActivity(DetailActivity.class, intent).setup().get();
        assertEquals("1 Elm St, Springfield, IL", text(activity.getWindow().getDecorView(), R.id.location_txt_address));
        assertTrue(text(activity.getWindow().getDecorView(), R.id.txt_detail).contains("City: Springfield"));
        GoogleMap map = map(activity, R.id.details_map_fragment);
        // The camera is centred on the picked stay's own coordinates, at zoom 17.
        assertEquals(new LatLng(39.79, -89.66), map.getCameraUpdate().getTarget());
        assertEquals(17f, map.getCameraUpdate().getZoom(), 0f);

        activity.findViewById(R.id.btn_share).performClick();
        Intent chooser = nextStarted(activity);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the send intent in EXTRA_INTENT, and the shared text sits on that
        // inner intent.
        String shared = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(shared, shared.contains("http://www.google.com/maps/place/39.79,-89.66\n\nDate: " + date(daysAgo(1)) + "\nFrom: 10:00:00 AM\nTo: 10:45:00 AM"));
    }

    @Test
    public void routeMarksTheDaysStaysJoinsAndFramesThemAndRedrawsAPickedDay() throws Exception {
        // Three stays today and two four days back. The screen opens on today, so only the first
        // three are drawn.
        saveStay(daysAgo(0), "12 Main St, Springfield, IL", 39.78, -89.65, "09:00:00 AM", "09:20:00 AM");
        saveStay(daysAgo(0), "1 Elm St, Springfield, IL", 39.79, -89.66, "10:00:00 AM", "10:45:00 AM");
        saveStay(daysAgo(0), "5 Oak Ave", 39.80, -89.60, "11:00:00 AM", "11:10:00 AM");
        saveStay(daysAgo(4), "7 Pine Rd, Salem", 40.1, -89.1, "08:00:00 AM", "08:30:00 AM");
        saveStay(daysAgo(4), "9 Ash Ln, Salem", 40.2, -89.0, "09:00:00 AM", "09:30:00 AM");
        HistoryRouteActivity activity = Robolectric.buildActivity(HistoryRouteActivity.class, new Intent().putExtra("page", "home")).setup().get();
        GoogleMap map = map(activity, R.id.route_map_fragment);
        List<LatLng> route = Arrays.asList(new LatLng(39.78, -89.65), new LatLng(39.79, -89.66), new LatLng(39.80, -89.60));

        assertEquals(3, map.getMarkers().size());
        for (int i = 0; i < 3; i++) {
            assertEquals(route.get(i), map.getMarkers().get(i).getPosition());
        }
        // Polyline 0 joins the markers in the order the stays were saved.
        assertEquals(route, map.getPolylines().get(0).getPoints());
        LatLngBounds bounds = map.getCameraUpdate().getBounds();
        // The bounds take the least and greatest of each coordinate: latitudes 39.78 to 39.80 and
        // longitudes -89.66 to -89.60. So the southwest corner pairs the first stay's latitude
        // with the second stay's longitude.
        assertEquals(new LatLng(39.78, -89.66), bounds.southwest);
        assertEquals(new LatLng(39.80, -89.60), bounds.northeast);

        Marker first = map.getMarkers().get(0);
        View window = map.getInfoWindowAdapter().getInfoWindow(first);
        assertEquals("09:00:00 AM-09:20:00 AM", text(window, R.id.txt_start_end));
        // The place line holds the address up to its first comma; the address line holds the whole
        // string.
        assertEquals("12 Main St", text(window, R.id.txt_place));
        assertEquals("12 Main St, Springfield, IL", text(window, R.id.txt_address));

        // MapAnimator: the drawn line ends with the last stay; a new run grows from the first stay,
        // its head between two stays.
        assertEquals(route, map.getPolylines().get(1).getPoints());
        // With the choreographer paused, animation frames run only as the looper clock is moved
        // on, so each idleFor below sets how far the run has got.
        ShadowChoreographer.setPaused(true);
        MapAnimator.getInstance().animateRoute(map, route);
        // The first frame starts the animation, the next is 300 ms into it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        // The animated line is the third polyline, after the route line and the drawn line.
        List<LatLng> animated = map.getPolylines().get(2).getPoints();
        LatLng head = animated.get(animated.size() - 1);
        assertEquals(2, animated.size());
        assertTrue(head.latitude > 39.78 && head.latitude < 39.79);
        // After two more seconds the run has ended, and its line holds all three stays.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(route, map.getPolylines().get(2).getPoints());
        ShadowChoreographer.setPaused(false);

        activity.findViewById(R.id.btn_cal).performClick();
        // Picking the day four days back replaces today's three markers with that day's two.
        pickCalendarDay((MaterialCalendarView) activity.findViewById(R.id.calendarView), daysAgo(4));
        assertEquals(date(daysAgo(4)), text(activity.getWindow().getDecorView(), R.id.txt_date));
        assertEquals(2, map.getMarkers().size());
        assertEquals(new LatLng(40.1, -89.1), map.getMarkers().get(0).getPosition());
        // The camera frames the picked day's stays alone.
        bounds = map.getCameraUpdate().getBounds();
        assertEquals(new LatLng(40.1, -89.1), bounds.southwest);
        assertEquals(new LatLng(40.2, -89.0), bounds.northeast);
    }
}
