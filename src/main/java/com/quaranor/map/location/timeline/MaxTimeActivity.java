/*
 * Shows the stored location-history rows for one day picked on a calendar, alongside a from/to
 * date pair and two tabs that swap a fragment in a shared container. One calendar panel (rel_cal)
 * serves three buttons by swapping its single date listener: the From and To buttons install
 * listeners that only update their date string, and the Calendar button restores the list-loading
 * listener. Picking a day in that mode queries SQLite for that one day, computes each row's
 * duration, and rebuilds the RecyclerView. On each resume, FastSave flags and connectivity decide
 * whether banner and interstitial ads load or the ad area is hidden. A back press shows an already
 * loaded interstitial first and finishes the screen once it closes.
 */
package com.quaranor.map.location.timeline;

import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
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
import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;
import com.prolificinteractive.materialcalendarview.OnDateSelectedListener;
import com.quaranor.map.location.timeline.adapter.MaxtimeListAdapter;
import com.quaranor.map.location.timeline.classes.LocationHistoryData;
import com.quaranor.map.location.timeline.sqlite.SqliteLocationTimeline;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;
import java.util.Vector;

public class MaxTimeActivity extends AppCompatActivity {

    TextView txt_address,txt_count, txt_time,txt_by_time,txt_by_hour ;
    Button btn_from_cal,btn_to_Cal, btn_cal;

    /**
     * Dates as "yyyy-MM-dd" strings, overwritten by the From and To pickers; being static, one
     * value is shared by every instance of this screen.
     */
    public  static String from_time,to_time,data_pass;
    /**
     * Set by the day listener; since each row overwrites them, after a pick they hold the hours
     * and total minutes of the last row whose times parsed.
     */
    long final_hour = 0, final_min = 0;
    /** The calendar's day listener, put back by the Calendar button after From or To replaced it. */
    OnDateSelectedListener day_listener;
    RecyclerView recyclerView;

    RelativeLayout rel_cal,rel_time,rel_hour;
    ImageView img_line1,img_line2;
    Vector<String> vct_data;


    /**
     * Turns a picked CalendarDay's Date into the same "yyyy-MM-dd" form as the default range
     * strings, which is also the form handed to the database date filter.
     */
    private static final DateFormat FORMATTER = new SimpleDateFormat("yyyy-MM-dd");

    RelativeLayout rel_ad_layout;
    AdRequest interstitial_adRequest, banner_adRequest;
    InterstitialAd ad_mob_interstitial;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Only Resources.NotFoundException is caught, so a missing color or layout resource stops
        // setup at that point, and the views after it get no listeners.
        try {
            super.onCreate(savedInstanceState);
            AppConstants.overridePendingTransitionEnter(this);
            setContentView(R.layout.activity_max_time);

            EUGeneralHelper.is_show_open_ad = true;

            // Default range is the last week: "to" is today and "from" is seven days back.
            to_time = new SimpleDateFormat("yyyy-MM-dd").format(new Date());

            Calendar instance = GregorianCalendar.getInstance();
            instance.setTime(new Date());
            // Adding -7 to DAY_OF_YEAR rolls the month and year as needed, so the result is always
            // seven calendar days earlier.
            instance.add(Calendar.DAY_OF_YEAR, -7);
            Date time = instance.getTime();
            from_time = new SimpleDateFormat("yyyy-MM-dd").format(time);

            vct_data = new Vector<>();

            rel_cal = findViewById(R.id.rel_cal);
            // The calendar stays hidden until one of the three date buttons opens it, and each
            // listener hides it again after a pick.
            rel_cal.setVisibility(View.GONE);

            btn_cal = findViewById(R.id.btn_cal);
            btn_cal.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    rel_cal.setVisibility(View.VISIBLE);
                    ((MaterialCalendarView) findViewById(R.id.calendarView)).setOnDateChangedListener(day_listener);
                }
            });

            SqliteLocationTimeline db = new SqliteLocationTimeline(this);
            ArrayList arrayList = db.getfilterLocationHistoryListcombo();
            Log.e("arraycombo",   ""+ arrayList.size() );

            txt_address = findViewById(R.id.txt_address);
            txt_count = findViewById(R.id.txt_count);
            txt_time = findViewById(R.id.txt_time);
            btn_from_cal = findViewById(R.id.btn_from_cal);
            btn_to_Cal = findViewById(R.id.btn_to_cal);

            // The buttons show the current range strings as their labels.
            btn_from_cal.setText(from_time);
            btn_to_Cal.setText(to_time);

            // The calendar keeps a single date listener, so pressing this button replaces the list
            // query listener set further down until the Calendar button puts it back; meanwhile a
            // pick only updates the "from" field.
            btn_from_cal.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    rel_cal.setVisibility(View.VISIBLE);

                    MaterialCalendarView calendarView = findViewById(R.id.calendarView);
                    calendarView.setBackgroundColor(getResources().getColor(R.color.white));
                    calendarView.setOnDateChangedListener(new OnDateSelectedListener() {
                        @Override
                        public void onDateSelected(MaterialCalendarView widget, CalendarDay date, boolean selected) {

                            from_time = FORMATTER.format(date.getDate());

                            btn_from_cal.setText(from_time);
                            rel_cal.setVisibility(View.GONE);

                        }
                    });
                }
            });

            btn_to_Cal.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    rel_cal.setVisibility(View.VISIBLE);

                    MaterialCalendarView calendarView = findViewById(R.id.calendarView);
                    calendarView.setBackgroundColor(getResources().getColor(R.color.white));
                    calendarView.setOnDateChangedListener(new OnDateSelectedListener() {
                        @Override
                        public void onDateSelected(MaterialCalendarView widget, CalendarDay date, boolean selected) {

                            to_time = FORMATTER.format(date.getDate());

                            btn_to_Cal.setText(to_time);
                            rel_cal.setVisibility(View.GONE);

                        }
                    });
                }
            });


            // Listener active at start and after each press of the Calendar button: it loads the
            // rows for the picked day and fills the list.
            MaterialCalendarView calendarView = findViewById(R.id.calendarView);
            calendarView.setBackgroundColor(getResources().getColor(R.color.white));
            calendarView.setOnDateChangedListener(day_listener = new OnDateSelectedListener() {
                @Override
                public void onDateSelected(MaterialCalendarView widget, CalendarDay date, boolean selected) {

                    // The same day goes in as both bounds of the filter, so the query covers a
                    // single day.
                    String   str_date = FORMATTER.format(date.getDate());

                    SqliteLocationTimeline db = new SqliteLocationTimeline(MaxTimeActivity.this);
                    List<LocationHistoryData> listocation = db.getfilterLocationHistoryListbydate(str_date, str_date);

                    // The toast shows the row count, which is "0" on a day with no history.
                    Toast.makeText(MaxTimeActivity.this, "" +listocation.size(), Toast.LENGTH_SHORT).show();
                    for (int i = 0; i < listocation.size(); i++) {


                        try {

                            // Times must be 12-hour with an English AM/PM marker, such as "09:15
                            // AM"; Locale.ENGLISH keeps that parsing independent of the device
                            // language.
                            DateTimeFormatter dtf = DateTimeFormatter.ofPattern("hh:mm a", Locale.ENGLISH);
                            String starttime=listocation.get(i).start_time;
                            String endtime=listocation.get(i).end_time;

                            // Example: start "09:15 AM" and end "11:40 AM" give 2h25m. An end
                            // earlier than the start gives a negative duration, because LocalTime
                            // carries no date.
                            final Duration between = Duration.between(LocalTime.parse(starttime, dtf), LocalTime.parse(endtime, dtf));
                            long hours = between.toHours();
                            // Taking the whole hours off first leaves only the minute part; for
                            // 2h25m this is 25.
                            long minutes = between.minusHours(hours).toMinutes();

                            // Total minutes = hours*60 + minutes, so 2h25m gives 120 + 25 = 145;
                            // when hours is 0, timehour is 0 too, and the guard leaves the same
                            // result.
                            long timehour = hours * 60;
                            long totaltime = minutes;
                            if(hours != 0)
                                totaltime = totaltime + timehour;


                             final_hour = hours;
                             final_min = totaltime;

                        } catch (Exception e) {

                            // A row whose start or end text does not match the pattern is skipped
                            // here but still appears in the list below.
                            e.printStackTrace();

                        }


                    }
                    // An empty day gets an empty list too, so no earlier rows stay on screen.
                    recyclerView = findViewById(R.id.recycler_view);
                    // A new adapter and layout manager are set on every pick, replacing whatever
                    // the list showed before.
                    MaxtimeListAdapter mAdapter = new MaxtimeListAdapter(MaxTimeActivity.this, listocation);
                    LinearLayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext());
                    recyclerView.setLayoutManager(mLayoutManager);
                    recyclerView.setItemAnimator(new DefaultItemAnimator());
                    recyclerView.setAdapter(mAdapter);

                    rel_cal.setVisibility(View.GONE);

                }
            });


            rel_time = findViewById(R.id.rel_time);
            rel_hour = findViewById(R.id.rel_hour);

            txt_by_time = findViewById(R.id.txt_bytime);
            txt_by_hour = findViewById(R.id.txt_byhour);

            img_line1 = findViewById(R.id.img_line1);
            img_line2 = findViewById(R.id.img_line2);

            // Starting state: the time tab is highlighted with its underline, and FragmentOne
            // fills the container.
            img_line1.setVisibility(View.VISIBLE);
            img_line2.setVisibility(View.GONE);
            addFragment(new FragmentOne(), false, "one");

            // The selected tab gets material_blue and the other gets grey; both tab click handlers
            // swap these two colors and the two underline images.
            rel_time.setBackgroundColor(getResources().getColor(R.color.material_blue));
            rel_hour.setBackgroundColor(Color.parseColor("#a9a9a9"));
            txt_by_time.setTextColor(getResources().getColor(R.color.white));
            txt_by_hour.setTextColor(getResources().getColor(R.color.white));

            rel_time.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    rel_time.setBackgroundColor(getResources().getColor(R.color.material_blue));
                    rel_hour.setBackgroundColor(Color.parseColor("#a9a9a9"));

                    img_line1.setVisibility(View.VISIBLE);
                    img_line2.setVisibility(View.GONE);

                    addFragment(new FragmentOne(), false, "one");
                }
            });


            rel_hour.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    rel_hour.setBackgroundColor(getResources().getColor(R.color.material_blue));
                    rel_time.setBackgroundColor(Color.parseColor("#a9a9a9"));
                    img_line1.setVisibility(View.GONE);
                    img_line2.setVisibility(View.VISIBLE);
                    addFragment(new FragmentTwo(), false, "two");
                }
            });

        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
    }




    /**
     * Replaces whatever fragment is in frame_container under the given tag; only when
     * addToBackStack is true can Back return to the previous one. commitAllowingStateLoss lets
     * this run even after the activity state is saved, at the risk of the change being lost on
     * restore.
     */
    public void addFragment(Fragment fragment, boolean addToBackStack, String tag) {
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        if (addToBackStack) {
            transaction.addToBackStack(tag);
        }
        transaction.replace(R.id.frame_container, fragment, tag);
        transaction.commitAllowingStateLoss();
    }



    @Override
    protected void onResume() {
        super.onResume();
        // Ads are re-decided on every resume, so a change to the stored flags or to connectivity
        // takes effect when the user comes back.
        AdMobConsent();
    }

    /**
     * Ads load only when REMOVE_ADS is false and the device is online; every other case hides the
     * ad area.
     */
    private void AdMobConsent() {
        //If it's not remove_ads_pro version.
        if (!FastSave.getInstance().getBoolean("REMOVE_ADS", false)) {
            if (EUGeneralClass.isOnline(this))
                AdsProcess();//If remove Ads is not activated then we will load Advertisements.
            else
                HideViews();
        } else
            HideViews();//If it's remove_ads_pro version then we will hide ads views.
    }

    /**
     * A third condition: GOOGLE_PLAY_STORE_USER_ONLY must also be true, and an unset flag reads as
     * false, which hides the ads.
     */
    private void AdsProcess() {
        if (FastSave.getInstance().getBoolean("GOOGLE_PLAY_STORE_USER_ONLY", false)) {
            LoadAdMobBannerAd();
            LoadAdMobInterstitialAd();
        } else
            HideViews();
    }

    private void HideViews() {
        rel_ad_layout = findViewById(R.id.ad_layout);

        rel_ad_layout.setVisibility(View.GONE);
    }

    /**
     * Each call builds a fresh AdView and clears the container first, so repeated resumes leave
     * exactly one banner.
     */
    private void LoadAdMobBannerAd() {
        banner_adRequest = new AdRequest.Builder().build();
        rel_ad_layout = findViewById(R.id.ad_layout);
        rel_ad_layout.setVisibility(View.VISIBLE);
        AdView adView = new AdView(this);
        adView.setAdSize(getAdSize());
        adView.setAdUnitId(EUGeneralHelper.ad_mob_banner_ad_id);
        adView.loadAd(banner_adRequest);
        rel_ad_layout.removeAllViews();
        rel_ad_layout.addView(adView);
    }

    private AdSize getAdSize() {
        // Anchored adaptive banner sized to the current screen width in dp for the present
        // orientation.
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, getResources().getConfiguration().screenWidthDp);

    }

    private void LoadAdMobInterstitialAd() {
        try {
            interstitial_adRequest = new AdRequest.Builder().build();
            // Loading is asynchronous; ad_mob_interstitial is set only when onAdLoaded fires, and
            // a back press before then finds null and closes without an ad.
            InterstitialAd.load(
                    this,
                    EUGeneralHelper.ad_mob_interstitial_ad_id,
                    interstitial_adRequest,
                    new InterstitialAdLoadCallback() {
                        @Override
                        public void onAdLoaded(InterstitialAd interstitialAd) {
                            ad_mob_interstitial = interstitialAd;
                        }

                        @Override
                        public void onAdFailedToLoad(LoadAdError loadAdError) {
                            ad_mob_interstitial = null;
                        }
                    });
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * The interstitial is tried only when the store-user flag is true and REMOVE_ADS is false;
     * otherwise the screen closes at once.
     */
    @Override
    public void onBackPressed() {
        if (FastSave.getInstance().getBoolean("GOOGLE_PLAY_STORE_USER_ONLY", false)) {
            if (!FastSave.getInstance().getBoolean("REMOVE_ADS", false))
                ShowAdMobInterstitialAd();
            else
                BackScreen();
        } else
            BackScreen();
    }

    private void ShowAdMobInterstitialAd() {
        if (ad_mob_interstitial != null) {
            // The whole app must be at least STARTED (in the foreground) to show the ad; otherwise
            // the screen just closes.
            if (ProcessLifecycleOwner.get().getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED)) {
                DisplayInterstitialAd();
            } else {
                BackScreen();
            }
        } else
            BackScreen();
    }

    /**
     * Reached only from ShowAdMobInterstitialAd after its null and foreground checks.
     */
    private void DisplayInterstitialAd() {
        if (ad_mob_interstitial != null) {
            // BackScreen runs on dismissal or a failed show, so the screen closes only after the ad.
            ad_mob_interstitial.setFullScreenContentCallback(new FullScreenContentCallback() {
                @Override
                public void onAdDismissedFullScreenContent() {
                    EUGeneralHelper.is_show_interstitial_ad = false;
                    BackScreen();
                }

                @Override
                public void onAdFailedToShowFullScreenContent(AdError adError) {
                    BackScreen();
                }

                @Override
                public void onAdShowedFullScreenContent() {
                    // Cleared once shown, so the same ad object is never shown twice; another one
                    // loads on the next resume.
                    ad_mob_interstitial = null;
                }
            });
        }
        ad_mob_interstitial.show(MaxTimeActivity.this);
        // Both flags are lowered while the interstitial is on screen; BackScreen raises
        // is_show_open_ad again when the screen closes.
        EUGeneralHelper.is_show_open_ad = false;
        EUGeneralHelper.is_show_interstitial_ad = false;
    }

    /**
     * Restores the open-ad flag, finishes this screen, then applies the exit transition.
     */
    private void BackScreen() {
        EUGeneralHelper.is_show_open_ad = true;
        finish();
        AppConstants.overridePendingTransitionExit(this);
    }


}
