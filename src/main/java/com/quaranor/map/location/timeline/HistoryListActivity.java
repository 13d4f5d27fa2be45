/*
 * Shows the saved location timeline one day at a time, starting with today. The user can switch
 * days with a horizontal date strip covering the last month, or with a month calendar that a
 * button opens. Each date pick queries SqliteLocationTimeline for that yyyy-MM-dd day and installs
 * a fresh HistoryListAdapter. On every resume the screen reloads today's list, rebinds its views
 * and starts a background task that marks days with records on the month calendar. Ads depend on
 * FastSave flags and connectivity, and pressing back may show an interstitial before the screen
 * finishes.
 */
package com.quaranor.map.location.timeline;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.ProcessLifecycleOwner;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.appizona.yehiahd.fastsave.FastSave;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.melnykov.fab.FloatingActionButton;
import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;
import com.prolificinteractive.materialcalendarview.OnDateSelectedListener;
import com.sdsmdg.tastytoast.TastyToast;
import com.quaranor.map.location.timeline.adapter.HistoryListAdapter;
import com.quaranor.map.location.timeline.classes.EventDecorator;
import com.quaranor.map.location.timeline.classes.LocationHistoryData;
import com.quaranor.map.location.timeline.sqlite.SqliteLocationTimeline;

import devs.mulham.horizontalcalendar.HorizontalCalendar;
import devs.mulham.horizontalcalendar.utils.HorizontalCalendarListener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class HistoryListActivity extends Activity {

    RecyclerView recyclerView;
    ArrayList<LocationHistoryData> array_history, array_history_data = new ArrayList<>();
    SqliteLocationTimeline sqlite_location_history;
    String current_date;
    MaterialCalendarView materialCalendarView;
    FloatingActionButton fab_route_history;
    RelativeLayout rel_cal;
    Button btn_cal;

    AdRequest banner_adRequest, interstitial_adRequest;
    RelativeLayout rel_ad_layout;
    InterstitialAd ad_mob_interstitial;
    /**
     * Static reference to the most recently created instance, set in onCreate so that code outside
     * this class can reach the screen.
     */
    public static Activity history_activity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppConstants.overridePendingTransitionEnter(HistoryListActivity.this);
        setContentView(R.layout.activity_history_list);

        history_activity = HistoryListActivity.this;
        // Set true when the screen opens. DisplayInterstitialAd sets it false while an ad is up,
        // and BackScreen sets it true again.
        EUGeneralHelper.is_show_open_ad = true;

        // The strip runs from one month ago through today. Adding 0 months leaves to_cal at the
        // current moment.
        Calendar from_cal = Calendar.getInstance();
        from_cal.add(Calendar.MONTH, -1);
        Calendar to_cal = Calendar.getInstance();
        to_cal.add(Calendar.MONTH, +0);

        HorizontalCalendar horizontalCalendar = new HorizontalCalendar.Builder(HistoryListActivity.this, R.id.history_calendar_view).range(from_cal, to_cal).datesNumberOnScreen(5).configure().sizeTopText(10).sizeBottomText(10).sizeMiddleText(15).selectedDateBackground(ContextCompat.getDrawable(HistoryListActivity.this, R.drawable.calendar_bg)).end().build();

        horizontalCalendar.setCalendarListener(new HorizontalCalendarListener() {
            @Override
            public void onDateSelected(Calendar date, int position) {
                // The picked day is turned into yyyy-MM-dd text, the same key form that SetData
                // uses for today's query.
                String select_date = new SimpleDateFormat("yyyy-MM-dd").format(date.getTime());
                Log.e("calendar_date", "" + select_date);

                // This empties the list the current adapter still holds, before the field is
                // pointed at the list the query returns.
                array_history_data.clear();
                sqlite_location_history = new SqliteLocationTimeline(HistoryListActivity.this);
                array_history_data = sqlite_location_history.getfilterLocationHistoryList(select_date);

                // An empty result still installs an adapter, so the list shows blank alongside the
                // toast.
                if(array_history_data.size() == 0){
                    TastyToast.makeText(getApplicationContext(), "No timeline available !", 1, 4).show();
                }

                // recyclerView is assigned in SetData, which runs from onResume, so it is set
                // before the user can pick a date.
                HistoryListAdapter adapter = new HistoryListAdapter(HistoryListActivity.this, array_history_data);
                RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext());
                recyclerView.setLayoutManager(mLayoutManager);
                recyclerView.setItemAnimator(new DefaultItemAnimator());
                recyclerView.setAdapter(adapter);
            }
        });
    }

    private void HistoryRouteScreen() {
        EUGeneralHelper.is_come_from_home = false;
        Intent intent = new Intent(HistoryListActivity.this, HistoryRouteActivity.class);
        intent.putExtra("page", "list");
        startActivity(intent);
    }

    private void SetData() {
        // Today's date in the same yyyy-MM-dd form, so the screen opens on today's records.
        current_date = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        // EventDaysTask reads array_history on a background thread, so it must be non-null by the
        // time that task runs.
        array_history = StartActivity.array_history_data;

        sqlite_location_history = new SqliteLocationTimeline(this);
        array_history_data = sqlite_location_history.getfilterLocationHistoryList(current_date);

        recyclerView = findViewById(R.id.recycler_view);
        HistoryListAdapter adapter = new HistoryListAdapter(this, array_history_data);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext());
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);

        fab_route_history = findViewById(R.id.history_fab);
        fab_route_history.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                HistoryRouteScreen();
            }
        });

        rel_cal = findViewById(R.id.rel_cal);
        // The month calendar stays hidden until btn_cal is pressed. Picking a day in it hides it
        // again.
        rel_cal.setVisibility(View.GONE);

        btn_cal = findViewById(R.id.btn_cal);
        btn_cal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                rel_cal.setVisibility(View.VISIBLE);
            }
        });
        materialCalendarView =  findViewById(R.id.calendarView);
        materialCalendarView.setBackgroundColor(getResources().getColor(R.color.white));
        materialCalendarView.setOnDateChangedListener(new OnDateSelectedListener() {
            @Override
            public void onDateSelected(@NonNull MaterialCalendarView widget, @NonNull CalendarDay date, boolean selected) {

                String select_date = new SimpleDateFormat("yyyy-MM-dd").format(date.getDate());

                // Same query-and-rebind steps as the horizontal strip, applied to the day picked
                // on the month calendar.
                array_history_data.clear();
                sqlite_location_history = new SqliteLocationTimeline(HistoryListActivity.this);
                array_history_data = sqlite_location_history.getfilterLocationHistoryList(select_date);

                if(array_history_data.size() == 0){
                    TastyToast.makeText(getApplicationContext(), "No timeline available !", 1, 4).show();
                }

                HistoryListAdapter adapter = new HistoryListAdapter(HistoryListActivity.this, array_history_data);
                RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext());
                recyclerView.setLayoutManager(mLayoutManager);
                recyclerView.setItemAnimator(new DefaultItemAnimator());
                recyclerView.setAdapter(adapter);

                // The month calendar closes once a day has been chosen.
                rel_cal.setVisibility(View.GONE);
            }
        });

        // Every resume starts its own decorating task on AsyncTask's shared pool.
        new EventDaysTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // SetData runs on every resume, not only at creation. Returning to this screen therefore
        // reloads today's records and rebinds all views and listeners.
        SetData();
        AdMobConsent();
    }

    private void AdMobConsent() {
        // Ads load only when REMOVE_ADS is false, the device is online and
        // GOOGLE_PLAY_STORE_USER_ONLY is true, which AdsProcess checks. In every other case the ad
        // container is hidden.
        if (!FastSave.getInstance().getBoolean("REMOVE_ADS", false)) {
            if (EUGeneralClass.isOnline(HistoryListActivity.this)) {
                AdsProcess();
            } else {
                HideViews();
            }
        } else {
            HideViews();
        }
    }

    private void AdsProcess() {
        if (FastSave.getInstance().getBoolean("GOOGLE_PLAY_STORE_USER_ONLY", false)) {
            LoadAdMobBannerAd();
            LoadAdMobInterstitialAd();
        } else {
            HideViews();
        }
    }

    private void HideViews() {
        rel_ad_layout = findViewById(R.id.ad_layout);
        rel_ad_layout.setVisibility(View.GONE);
    }

    private void LoadAdMobBannerAd() {
        banner_adRequest = new AdRequest.Builder().build();
        rel_ad_layout = findViewById(R.id.ad_layout);
        rel_ad_layout.setVisibility(View.VISIBLE);

        AdView mAdView = new AdView(this);
        mAdView.setAdSize(getAdSize());
        mAdView.setAdUnitId(EUGeneralHelper.ad_mob_banner_ad_id);
        mAdView.loadAd(banner_adRequest);
        // Earlier banners are removed first, so repeated resumes leave a single AdView in the
        // container.
        rel_ad_layout.removeAllViews();
        rel_ad_layout.addView(mAdView);
    }

    private AdSize getAdSize() {
        Configuration configuration = getResources().getConfiguration();
        int screenWidthDp = configuration.screenWidthDp;

        // An anchored adaptive banner sized to the full screen width in dp for the current
        // orientation.
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, screenWidthDp);
    }

    private void LoadAdMobInterstitialAd() {
        try {
            interstitial_adRequest = new AdRequest.Builder().build();
            InterstitialAd.load(this, EUGeneralHelper.ad_mob_interstitial_ad_id, interstitial_adRequest, new InterstitialAdLoadCallback() {
                @Override
                public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                    // ShowAdMobInterstitialAd reads this field. It stays null until a load
                    // succeeds, so a back press before then closes the screen directly.
                    ad_mob_interstitial = interstitialAd;
                }

                @Override
                public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                    ad_mob_interstitial = null;
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the list of days that have records, off the main thread, then decorates the month
     * calendar with them on the main thread.
     */
    private class EventDaysTask extends AsyncTask<Void, Void, List<CalendarDay>> {
        @Override
        protected List<CalendarDay> doInBackground(Void... voids) {
            try {
                // Waits two seconds before reading array_history. An interrupt cuts the wait short
                // and is only printed.
                Thread.sleep(2000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            List<CalendarDay> dates = new ArrayList<>();
            Calendar calendar = Calendar.getInstance();
            // Each record's saved_date is parsed as yyyy-MM-dd. A null or differently formatted
            // date throws and that record is skipped, while the rest are still marked. Repeated
            // dates are added once per record.
            for (int i = 0; i < array_history.size(); i++) {
                try {
                    String getdate = array_history.get(i).saved_date;

                    Date date1 = new SimpleDateFormat("yyyy-MM-dd").parse(getdate);
                    calendar.setTime(date1);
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

            // The activity may finish during the two-second wait, so decorating is skipped in that
            // case.
            if (isFinishing()) {
                return;
            }
            materialCalendarView.addDecorator(new EventDecorator(HistoryListActivity.this, Color.BLUE, calendarDays));
        }
    }

    private void ShowAdMobInterstitialAd() {
        // The ad shows only if one is loaded and the app process is at least STARTED, meaning
        // visible. Otherwise the screen closes at once, so back never stalls.
        if (ad_mob_interstitial != null) {
            Lifecycle lifecycle = ProcessLifecycleOwner.get().getLifecycle();
            if (lifecycle.getCurrentState().isAtLeast(Lifecycle.State.STARTED)) {
                DisplayInterstitialAd();
            } else {
                BackScreen();
            }
        } else {
            BackScreen();
        }
    }

    private void DisplayInterstitialAd() {
        if (ad_mob_interstitial != null) {
            // Dismissing the ad and failing to show it both lead to BackScreen, so the screen
            // closes whichever way the ad ends.
            ad_mob_interstitial.setFullScreenContentCallback(new FullScreenContentCallback() {
                @Override
                public void onAdDismissedFullScreenContent() {
                    EUGeneralHelper.is_show_interstitial_ad = false;
                    BackScreen();
                }

                @Override
                public void onAdFailedToShowFullScreenContent(AdError adError) {
                    // Called when fullscreen content failed to show.
                    BackScreen();
                }

                @Override
                public void onAdShowedFullScreenContent() {
                    // Cleared once the ad is on screen, so the same ad object is not shown again
                    // from this field.
                    ad_mob_interstitial = null;
                }
            });
        }
        // Reached only from ShowAdMobInterstitialAd after its null check. Both flags stay false
        // while the ad is up, until BackScreen sets is_show_open_ad true again.
        ad_mob_interstitial.show(HistoryListActivity.this);
        EUGeneralHelper.is_show_open_ad = false;
        EUGeneralHelper.is_show_interstitial_ad = false;
    }

    /**
     * Restores the open-ad flag before finishing, then applies the exit transition to the closing
     * screen.
     */
    private void BackScreen() {
        EUGeneralHelper.is_show_open_ad = true;
        finish();
        AppConstants.overridePendingTransitionExit(HistoryListActivity.this);
    }

    @Override
    public void onBackPressed() {
        // The interstitial is tried only for Play Store users who have not removed ads. Everyone
        // else leaves immediately through BackScreen.
        if (FastSave.getInstance().getBoolean("GOOGLE_PLAY_STORE_USER_ONLY", false)) {
            if (!FastSave.getInstance().getBoolean("REMOVE_ADS", false)) {
                ShowAdMobInterstitialAd();
            } else {
                BackScreen();
            }
        } else {
            BackScreen();
        }
    }
}
