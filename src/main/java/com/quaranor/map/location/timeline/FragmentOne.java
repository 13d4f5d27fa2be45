/*
 * Shows the location-history entries that getfilterLocationHistoryListbydate returns for the range
 * held in MaxTimeActivity.from_time and to_time, in a vertical RecyclerView. Before binding the
 * list, it parses each entry's start and end time of day into final_hour and final_min. It also
 * sets MaxTimeActivity.data_pass to "one".
 */
package com.quaranor.map.location.timeline;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quaranor.map.location.timeline.adapter.MaxtimeListAdapter;
import com.quaranor.map.location.timeline.classes.LocationHistoryData;
import com.quaranor.map.location.timeline.sqlite.SqliteLocationTimeline;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class FragmentOne extends Fragment {

    private static final DateFormat FORMATTER = new SimpleDateFormat("yyyy-MM-dd");

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    long final_hour = 0L;
    long final_min = 0L;

    @Override
    public View onCreateView( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_fragment_one, container, false);

        SqliteLocationTimeline sqliteLocationTimeline=new SqliteLocationTimeline(getContext());

        List<LocationHistoryData> data=sqliteLocationTimeline.getfilterLocationHistoryListbydate(MaxTimeActivity.from_time,MaxTimeActivity.to_time);

        Log.e("arraysize",""+data.size());

        for(int i=0;i<data.size();i++)
        {
            try {
                // The pattern has no date part, so both times parse onto the same base day and
                // their difference is under one day. An end time earlier than the start time gives
                // a negative difference.
                SimpleDateFormat format = new SimpleDateFormat("hh:mm:ss a");

                Date startdate = format.parse(data.get(i).start_time);
                Date enddate = format.parse(data.get(i).end_time);

                // The difference is end minus start. For example, start 01:00:00 PM and end
                // 02:30:15 PM give 5,415,000 ms, which is 0 days, 1 h, 30 min and 15 s.
                long diff = enddate.getTime() - startdate.getTime();
                long diffDays = diff / (24 * 60 * 60 * 1000);

                long hours = (diff / (1000 * 60 * 60)) % 24;

                long diffMinutes = diff / (60 * 1000) % 60;

                // Each iteration overwrites final_hour and final_min, so after the loop they hold
                // the values for the last entry that parsed. For example, 90,000,000 ms gives
                // diffDays 1 and hours 1, so final_hour is 25; a same-day difference has diffDays
                // 0, so final_hour equals hours.
                final_hour = (diffDays * 24) + hours;

                final_min = diffMinutes;

            } catch (Exception e){

                e.printStackTrace();

                Log.e("parseexception",""+e);

            }
        }

        MaxTimeActivity.data_pass="one";

        RecyclerView recyclerView = view.findViewById(R.id.recycler_view);
        MaxtimeListAdapter adapter = new MaxtimeListAdapter(getActivity(),data);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);

        return view;
    }
}
