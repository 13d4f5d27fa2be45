/*
 * Lists saved location history records for the time range held in the static from_time and to_time
 * fields of MaxTimeActivity. Each time the view is created, the records are loaded through
 * SqliteLocationTimeline and passed to a MaxtimeListAdapter inside a vertical RecyclerView. Before
 * the list is shown, the start-to-end span of each record is worked out in minutes. It also writes
 * "two" to the shared MaxTimeActivity.data_pass field.
 */
package com.quaranor.map.location.timeline;

import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quaranor.map.location.timeline.adapter.MaxtimeListAdapter;
import com.quaranor.map.location.timeline.classes.LocationHistoryData;
import com.quaranor.map.location.timeline.sqlite.SqliteLocationTimeline;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.List;
import java.util.Locale;

/**
 * LocalTime, Duration and DateTimeFormatter from java.time need API 26, which this annotation
 * declares for the whole fragment.
 */
@RequiresApi(api = Build.VERSION_CODES.O)
public class FragmentTwo extends Fragment {

    /**
     * Each loop pass overwrites these, so afterwards they hold the span of the last record whose
     * times parsed, or stay 0 if none did.
     */
    long final_hour=0,final_min=0;
    private static final DateFormat FORMATTER = new SimpleDateFormat("yyyy-MM-dd");

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.fragment_fragment_two, container, false);
        SqliteLocationTimeline sqlite_location_history = new SqliteLocationTimeline(getContext());

        List<LocationHistoryData> array_home_data = sqlite_location_history.getfilterLocationHistoryListbydate(MaxTimeActivity.from_time,MaxTimeActivity.to_time);

        Log.e("arraysize", "" + array_home_data.size());

        for (int i = 0; i < array_home_data.size(); i++) {
            try {
                // Times must be 12-hour text with an English AM/PM marker, such as "09:15 AM". Any
                // other form throws, is logged, and the loop moves on to the next record.
                DateTimeFormatter formatter = DateTimeFormatter.ofPattern("hh:mm a", Locale.ENGLISH);

                String start_time = array_home_data.get(i).start_time;
                String end_time = array_home_data.get(i).end_time;

                LocalTime startDate = LocalTime.parse(start_time, formatter);
                LocalTime endDate = LocalTime.parse(end_time, formatter);

                // LocalTime carries no date, so an end earlier in the day gives a negative span:
                // 11:00 PM to 01:00 AM is -22 hours, which becomes -1320 minutes below.
                Duration duration = Duration.between(startDate, endDate);

                long hours = duration.toHours();
                // Example: 09:15 AM to 11:40 AM is 2h25m, so hours is 2 and minutes is 25, and
                // hours_minute below becomes 120 + 25 = 145.
                long minutes = duration.minusHours(hours).toMinutes();

                long hour_min = hours * 60;
                long hours_minute = hour_min + minutes;

                final_hour = hours;
                final_min = hours_minute;
            } catch (Exception e) {
                e.printStackTrace();
                Log.e("parseexception", "" + e);
            }
        }

        // This is a static field, so the value "two" stays visible to any other code that reads
        // data_pass after this view has been built.
        MaxTimeActivity.data_pass = "two";

        RecyclerView recyclerView = v.findViewById(R.id.recycler_view);
        MaxtimeListAdapter adapter = new MaxtimeListAdapter(getActivity(), array_home_data);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);

        return v;
    }
}
