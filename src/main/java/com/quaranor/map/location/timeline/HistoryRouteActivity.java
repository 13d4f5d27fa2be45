/*
 * Shows one day's stored location records as red markers joined by a polyline, with a calendar for
 * picking another day and an interstitial ad when leaving. onCreate queries today's records into
 * locationarray and requests the map; onMapReady then turns them into markers, fills points, route
 * and bld, draws the line, fits the camera to the bounds and hands route to MapAnimator. Picking a
 * date clears the map and repeats those steps for the chosen day, so points, route and bld must be
 * renewed together before each redraw. EventDaysTask marks every day found in StartActivity's list
 * on the calendar. onResume may load an ad that onBackPressed shows before the screen finishes.
 */
package com.quaranor.map.location.timeline;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.appizona.yehiahd.fastsave.FastSave;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.ButtCap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.android.gms.maps.model.RoundCap;
import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;
import com.prolificinteractive.materialcalendarview.OnDateSelectedListener;
import com.quaranor.map.location.timeline.classes.EventDecorator;
import com.quaranor.map.location.timeline.classes.InfoWindowData;
import com.quaranor.map.location.timeline.classes.LocationHistoryData;
import com.quaranor.map.location.timeline.sqlite.SqliteLocationTimeline;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class HistoryRouteActivity extends AppCompatActivity implements OnMapReadyCallback, GoogleMap.OnMapClickListener {
    /**
     * Set only in onMapReady; drawMarker does nothing while it is null.
     */
    GoogleMap mMap;
    /**
     * Records of the day currently drawn; drawMarker compares its index argument with this list's
     * size to find the last record.
     */
    ArrayList<LocationHistoryData> locationarray;
    /**
     * Shared list from StartActivity, read only by EventDaysTask to find which calendar days have
     * records.
     */
    ArrayList<LocationHistoryData> locationarraytotal;
    /**
     * Points handed to MapAnimator; emptied in place, not replaced, on each date pick.
     */
    private List<LatLng> route;
    public static Activity history_route_activity;
    /**
     * Rebuilt before each redraw; redrawLine reads it to build both the polyline and the bounds.
     */
    private ArrayList<LatLng> points;

    SqliteLocationTimeline sqlite_location_history;
    String current_date;
    TextView txt_date;
    RelativeLayout rel_cal;
    ArrayList<LocationHistoryData> array_history_data = new ArrayList<>();
    /**
     * Same yyyy-MM-dd pattern used for current_date and for parsing saved_date, so database
     * queries and calendar marks share one day key.
     */
    private static final DateFormat FORMATTER = new SimpleDateFormat("yyyy-MM-dd");
    Button btn_cal;
    MaterialCalendarView materialCalendarView;
    SupportMapFragment mapFragment;
    Polyline line;
    PolylineOptions options;
    InfoWindowData info;
    /**
     * Collects every drawn point; it is renewed per day so the camera bounds cover only that day.
     */
    LatLngBounds.Builder bld;

    // ==============  Interstitial Ad  ==============  //
    InterstitialAd ad_mob_interstitial; // AdMob
    AdRequest interstitial_adRequest; // AdMob AdRequest

    String page;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Only Resources.NotFoundException is caught here; any other exception thrown during setup
        // still propagates.
        try {
            super.onCreate(savedInstanceState);
            AppConstants.overridePendingTransitionEnter(HistoryRouteActivity.this);
            setContentView(R.layout.activity_history_route);
            // Static handle to the running instance, set on every create.
            history_route_activity = this;
            // Raised again by BackScreen and lowered by DisplayInterstitialAd while the
            // full-screen ad covers the screen.
            EUGeneralHelper.is_show_open_ad = true;
            page = getIntent().getStringExtra("page");
            txt_date = findViewById(R.id.txt_date);
            // Today's date in the same pattern as FORMATTER, used as the database filter key.
            current_date = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
            txt_date.setText(current_date);
            route = new ArrayList<>();
            bld = new LatLngBounds.Builder();
            locationarraytotal = StartActivity.array_history_data;
            sqlite_location_history = new SqliteLocationTimeline(HistoryRouteActivity.this);
            // Queried before the map exists; the records wait in locationarray until onMapReady
            // draws them.
            locationarray = sqlite_location_history.getfilterLocationHistoryList(current_date);
            mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.route_map_fragment);
            // onMapReady runs later, once the map is ready, so all drawing waits for that
            // callback.
            mapFragment.getMapAsync(this);
            rel_cal = findViewById(R.id.rel_cal);
            // The calendar panel stays hidden until btn_cal is tapped; a date pick hides it again.
            rel_cal.setVisibility(View.GONE);
            btn_cal = findViewById(R.id.btn_cal);
            btn_cal.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    rel_cal.setVisibility(View.VISIBLE);
                }
            });
            materialCalendarView = findViewById(R.id.calendarView);
            materialCalendarView.setBackgroundColor(
                    getResources().getColor(R.color.white));
            materialCalendarView.setOnDateChangedListener(new OnDateSelectedListener() {
                @Override
                public void onDateSelected(MaterialCalendarView widget, CalendarDay date, boolean selected) {
                    txt_date.setText(FORMATTER.format(date.getDate()));
                    // After the first pick locationarray points to this same list, so clearing it
                    // empties both until the new query result is assigned below.
                    array_history_data.clear();
                    sqlite_location_history = new SqliteLocationTimeline(HistoryRouteActivity.this);
                    array_history_data = sqlite_location_history.getfilterLocationHistoryList(FORMATTER.format(date.getDate()));
                    // Removes the previous day's markers and polyline before the new day is drawn.
                    mMap.clear();
                    route.clear();
                    points=new ArrayList<>();
                    bld = new LatLngBounds.Builder();
                    // Must be set before the loop, because drawMarker uses locationarray.size() to
                    // recognise the last record.
                    locationarray=array_history_data;
                    for (int i = 0; i < locationarray.size(); i++) {
                        String addr = locationarray.get(i).location_address;
                        // Coordinates are stored as strings; a value parseDouble rejects throws
                        // here, and this loop has no try around it.
                        double lati = Double.parseDouble(locationarray.get(i).location_latitude);
                        double lngi = Double.parseDouble(locationarray.get(i).location_longitude);
                        LatLng newpoints = new LatLng(lati, lngi);
                        points.add(newpoints);
                        route.add(new LatLng(lati, lngi));

                        // A new object per record, because each marker keeps its own as its tag
                        // for the info window.
                        info = new InfoWindowData();
                        info.starttime = locationarray.get(i).start_time;
                        info.endtime = locationarray.get(i).end_time;
                        info.Address = locationarray.get(i).location_address;
                        drawMarker(lati, lngi, addr, info, i);
                    }

                    try {
                        redrawLine();
                        // build() throws IllegalStateException when no point has been included, so
                        // a date without records lands in the catch below and only closes the
                        // calendar. bld is renewed above, so the bounds hold the picked day's
                        // points alone.
                        LatLngBounds bounds = bld.build();
                        int width = getResources().getDisplayMetrics().widthPixels;
                        int height = getResources().getDisplayMetrics().heightPixels;
                        int padding = (int) (width * 0.10); // offset from edges of the map 10% of screen
                        mMap.animateCamera(CameraUpdateFactory.newLatLngBounds(bounds, width, height, padding));
                        MapAnimator.getInstance().animateRoute(mMap, route);
                    } catch (Exception e) {
                        // nothing to show for this date; just close the calendar
                    }


                    rel_cal.setVisibility(View.GONE);
                }
            });
            // Runs on the thread pool executor, so it proceeds alongside other AsyncTasks instead
            // of queuing behind them.
            new EventDaysTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);


        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
    }

    private void redrawLine() {

        // Lines are 15 px wide; geodesic is off, so each segment is drawn straight on the map
        // projection.
        options = new PolylineOptions().width(15).color(getResources().getColor(R.color.dialog_button_text_select_color)).geodesic(false);
        options
                .startCap(new RoundCap()) // give rounded route start edges
                .endCap(new ButtCap()); // give flat route end edges

        // Each point goes into both the polyline and bld, so bld.build() is only valid after this
        // loop has included at least one point.
        for (int i = 0; i < points.size(); i++) {
            LatLng point = points.get(i);
            options.add(point);
            bld.include(point);
        }
        line = mMap.addPolyline(options); // returns a polyline

        final ValueAnimator routeAnimator = ValueAnimator.ofFloat(0, 2);
        routeAnimator.setRepeatCount(ValueAnimator.INFINITE);
        routeAnimator.setRepeatMode(ValueAnimator.RESTART);
        routeAnimator.setInterpolator(new LinearInterpolator());
        routeAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
            }
        });
    }

    /**
     * Turns every saved_date in locationarraytotal into a CalendarDay in the background, then
     * decorates those days on the calendar on the main thread.
     */
    private class EventDaysTask extends AsyncTask<Void, Void, List<CalendarDay>> {
        @Override
        protected List<CalendarDay> doInBackground(Void... voids) {
            try {
                // Waits two seconds before reading the shared list.
                Thread.sleep(2000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            ArrayList<CalendarDay> dates = new ArrayList<>();

            // One Calendar is reused; each CalendarDay is taken from it right after setTime.
            Calendar calendar = Calendar.getInstance();

            // Several records can share a day, so the same CalendarDay can appear more than once
            // in the list.
            for (int position = 0; position < locationarraytotal.size(); position++) {
                try {
                    String saved_date = locationarraytotal.get(position).saved_date;
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                    Date date = sdf.parse(saved_date);
                    calendar.setTime(date);
                    dates.add(CalendarDay.from(calendar));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            return dates;
        }

        @Override
        protected void onPostExecute(List<CalendarDay> calendarDays) {
            super.onPostExecute(calendarDays);

            // The task can finish after the user has left, so the calendar is not touched once the
            // activity is finishing.
            if (isFinishing()) {
                return;
            }
            materialCalendarView.addDecorator(new EventDecorator(HistoryRouteActivity.this, Color.BLUE, calendarDays));
        }
    }

    /**
     * Builds the whole info window from the InfoWindowData stored as the marker's tag.
     */
    public class CustomInfoWindowAdapter implements GoogleMap.InfoWindowAdapter {

        private Activity context;

        public CustomInfoWindowAdapter(Activity context) {
            this.context = context;
        }

        @Override
        public View getInfoContents(Marker marker) {
            // Not reached while getInfoWindow returns a view, since the map uses getInfoContents
            // only when getInfoWindow returns null.
            return null;
        }

        @Override
        public View getInfoWindow(Marker marker) {

            View view = context.getLayoutInflater().inflate(R.layout.custominfowindow, null);

            TextView txt_start_end = view.findViewById(R.id.txt_start_end);
            TextView txt_place = view.findViewById(R.id.txt_place);
            TextView txt_address = view.findViewById(R.id.txt_address);

            // drawMarker sets this tag on every marker it adds, so the cast sees its
            // InfoWindowData.
            InfoWindowData infoad = (InfoWindowData) marker.getTag();
            String start = infoad.starttime;
            String end = infoad.endtime;
            String add = infoad.Address;

            // Start and end times appear on one line joined by a hyphen.
            txt_start_end.setText(start + "-" + end);
            // The place line is the text before the first comma: an address "A, B, C" shows "A",
            // and one without a comma shows in full.
            txt_place.setText(add.split(",")[0]);
            txt_address.setText(add);
            return view;
        }
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        // Assigned before the try, so the date listener has a map even if the first drawing fails.
        mMap = googleMap;
        try {
            // Fresh list for today's points; route is still empty from onCreate.
            points = new ArrayList<>();
            for (int i = 0; i < locationarray.size(); i++) {
                String addr = locationarray.get(i).location_address;
                double lati = Double.parseDouble(locationarray.get(i).location_latitude);
                double lngi = Double.parseDouble(locationarray.get(i).location_longitude);
                LatLng newpoints = new LatLng(lati, lngi);
                points.add(newpoints);
                route.add(new LatLng(lati, lngi));

                info = new InfoWindowData();
                info.starttime = locationarray.get(i).start_time;
                info.endtime = locationarray.get(i).end_time;
                info.Address = locationarray.get(i).location_address;
                drawMarker(lati, lngi, addr, info, i);
            }

            redrawLine();
            // Throws IllegalStateException when today has no records; the catch below prints it
            // and the map stays empty.
            LatLngBounds bounds = bld.build();
            int width = getResources().getDisplayMetrics().widthPixels;
            int height = getResources().getDisplayMetrics().heightPixels;
            // For a 1080 px wide screen the padding is (int)(1080 * 0.10) = 108 px.
            int padding = (int) (width * 0.10); // offset from edges of the map 10% of screen
            mMap.animateCamera(CameraUpdateFactory.newLatLngBounds(bounds, width, height, padding));

            // Runs after the camera move starts, with route holding all of the day's points in
            // record order.
            MapAnimator.getInstance().animateRoute(mMap, route);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * posi is the record's index in locationarray: 0 is the first record, size-1 the last,
     * anything else an intermediate stop; all three branches currently add the same red default
     * marker. With a single record, index 0 takes the first branch.
     */
    private void drawMarker(double lati, double lngi, String addrs, InfoWindowData info, int posi) {

        LatLng newpoints = null;

        if (mMap != null) {
            newpoints = new LatLng(lati, lngi);

            Marker marker = null;
            //start address to latlng
            if (posi == 0) {

                marker = mMap.addMarker(new MarkerOptions()
                        .position(newpoints)
                        .title(addrs)
                        .icon(BitmapDescriptorFactory
                                .defaultMarker(BitmapDescriptorFactory.HUE_RED)));
            }
            //end address to latlng
            else if (posi == (locationarray.size() - 1)) {

                marker = mMap.addMarker(new MarkerOptions()
                        .position(newpoints)
                        .title(addrs)
                        .icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_RED)));

            }

            //intermediate add mark latlng
            else {


                marker = mMap.addMarker(new MarkerOptions()
                        .position(newpoints)
                        .title(addrs)
                        .icon(BitmapDescriptorFactory
                                .defaultMarker(BitmapDescriptorFactory.HUE_RED)));


            }

            // The map holds one adapter, so each call replaces the one set by the previous marker.
            CustomInfoWindowAdapter adapter = new CustomInfoWindowAdapter(HistoryRouteActivity.this);
            mMap.setInfoWindowAdapter(adapter);
            // Read back in CustomInfoWindowAdapter.getInfoWindow when the marker is tapped.
            marker.setTag(info);
            // Zooms to level 12 on each marker; the bounds animation started after the loop
            // replaces these moves.
            mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(newpoints, 12));
        }
    }

    @Override
    public void onMapClick(LatLng latLng) {

    }

    @Override
    protected void onResume() {
        // Each resume can start a new ad load, which replaces any ad already held.
        super.onResume();
        AdMobConsent();
    }

    /************************
     * Google AdMob Consent *
     ************************/
    private void AdMobConsent() {

        // REMOVE_ADS defaults to false, so ads are considered unless the flag was saved as true.
        if (!FastSave.getInstance().getBoolean("REMOVE_ADS", false)) {

            if (EUGeneralClass.isOnline(this)) {
                AdsProcess();
            } else {
                HideViews();
            }

        } else {
            HideViews();
        }

    } // function ends

    /********************************
     * Check Ads Display Status *
     ********************************/
    private void AdsProcess() {

        // An ad is loaded only when GOOGLE_PLAY_STORE_USER_ONLY was saved as true.
        if (FastSave.getInstance().getBoolean("GOOGLE_PLAY_STORE_USER_ONLY", false)) {
            LoadAdMobInterstitialAd();
        } else {
            HideViews();
        }

    } // function ends

    /**********************
     * Interstitial Ad M  *
     **********************/
    private void LoadAdMobInterstitialAd() {

        try {

            interstitial_adRequest = new AdRequest.Builder().build();
            // Loading is asynchronous; the callback stores the ad on success or clears the field
            // on failure, and onBackPressed only shows an ad that has arrived.
            InterstitialAd.load(HistoryRouteActivity.this, EUGeneralHelper.ad_mob_interstitial_ad_id, interstitial_adRequest, new InterstitialAdLoadCallback() {
                @Override
                public void onAdLoaded(InterstitialAd interstitialAd) {
                    ad_mob_interstitial = interstitialAd;
                }

                @Override
                public void onAdFailedToLoad(LoadAdError loadAdError) {
                    ad_mob_interstitial = null;
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onBackPressed() {
        // The interstitial is tried only when is_come_from_home is set, the store-user flag is
        // true and REMOVE_ADS is false; every other path finishes at once.
        if (EUGeneralHelper.is_come_from_home) {
            if (FastSave.getInstance().getBoolean("GOOGLE_PLAY_STORE_USER_ONLY", false)) {
                if (!FastSave.getInstance().getBoolean("REMOVE_ADS", false)) {
                    ShowAdMobInterstitialAd();
                } else {
                    BackScreen();
                }
            } else {
                BackScreen();
            }
        } else {
            BackScreen();
        }
    }


    private void ShowAdMobInterstitialAd() {

        if (ad_mob_interstitial != null) {
            // Shows the ad only while the app process is at least STARTED, meaning it is in the
            // foreground.
            if (ProcessLifecycleOwner.get().getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED)) {
                DisplayInterstitialAd();
            } else {
                BackScreen();
            }
        } else {
            BackScreen();
        }

    } // function ends

    private void DisplayInterstitialAd() {

        if (ad_mob_interstitial != null) {
            // Dismissal or failure to show both end in BackScreen, so the screen closes either way
            // once the ad is done.
            ad_mob_interstitial.setFullScreenContentCallback(new FullScreenContentCallback() {
                @Override
                public void onAdDismissedFullScreenContent() {
                    EUGeneralHelper.is_show_interstitial_ad = false;
                    BackScreen();
                }

                @Override
                public void onAdShowedFullScreenContent() {
                    // The reference is dropped once shown, so a later back press finishes directly
                    // instead of showing the same ad again.
                    ad_mob_interstitial = null;
                }

                @Override
                public void onAdFailedToShowFullScreenContent(AdError adError) {
                    BackScreen();
                }
            });
        }
        ad_mob_interstitial.show(HistoryRouteActivity.this);
        // Both flags are lowered while the interstitial covers the screen; BackScreen raises
        // is_show_open_ad again on leaving.
        EUGeneralHelper.is_show_open_ad = false;
        EUGeneralHelper.is_show_interstitial_ad = false;

    } // function ends

    /**
     * Finishes the activity, then applies the exit transition, restoring is_show_open_ad first.
     */
    private void BackScreen() {
        EUGeneralHelper.is_show_open_ad = true;
        finish();
        AppConstants.overridePendingTransitionExit(HistoryRouteActivity.this);
    }


    private void HideViews() {

    }

}
