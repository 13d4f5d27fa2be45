/*
 * Binds LocationHistoryData entries into rows of address and a count text. What the count text
 * shows depends on the static MaxTimeActivity.data_pass: "one" gives the entry's visit count,
 * "two" gives its stay length from start and end times. The length goes from getDate, which parses
 * each time, through getDifferenceTime, which formats the span as text, and back to numbers by
 * splitting that text in onBindViewHolder.
 */
package com.quaranor.map.location.timeline.adapter;

import android.app.Activity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quaranor.map.location.timeline.MaxTimeActivity;
import com.quaranor.map.location.timeline.R;
import com.quaranor.map.location.timeline.classes.LocationHistoryData;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class MaxtimeListAdapter extends RecyclerView.Adapter<MaxtimeListAdapter.MyViewHolder> {


    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView txt_count, txt_address;

        public MyViewHolder(View view) {
            super(view);
            txt_count = view.findViewById(R.id.txt_count);
            txt_address = view.findViewById(R.id.txt_address);
        }
    }

    private List<LocationHistoryData> historyListarray;
    Activity activity;
    int distance_time;
    /**
     * Hold the stay length of the row bound most recently; they are only used within the same
     * bind.
     */
    int hour, minute;
    String text;

    public MaxtimeListAdapter(Activity activity, List<LocationHistoryData> historyList) {
        this.historyListarray = historyList;
        this.activity = activity;
    }

    @Override
    public MaxtimeListAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.max_list_row, parent, false);
        return new MaxtimeListAdapter.MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MaxtimeListAdapter.MyViewHolder holder, final int position) {
        // Any exception, such as an unparsable time that leaves too few parts after the split, is
        // swallowed and the row's views keep whatever they showed before.
        try {

            String starttime = historyListarray.get(position).start_time;
            String endtime = historyListarray.get(position).end_time;

            Date startTime = getDate(starttime);
            Date endTime = getDate(endtime);
            String str_dat1 = getDifferenceTime(endTime, startTime);
            Log.e("str_dat1", "" + str_dat1);

            // Example: 09:15:00 AM to 11:05:00 AM gives "1h 50m", split into "1h" and "50m", then
            // hour 1 and minute 50, shown as "1hr 50min".
            String[] split_date = str_dat1.split(" ");
            String hour = split_date[0].replace("h", "");
            // Minus signs are dropped so a negative span shows its size: -90 minutes gives "-1h
            // -30m", shown as 1hr 30min.
            String hour2 = hour.replace("-", "");

            String min = split_date[1].replace("m", "");
            String min2 = min.replace("-", "");

            // Each bind sets hour and minute afresh, so a row shows its own place's time.
            // getDifferenceTime already keeps the minutes under 60, so there is nothing to carry.
            this.hour = Integer.parseInt(hour2);
            minute = Integer.parseInt(min2);

            holder.txt_address.setText(historyListarray.get(position).location_address);
            // Any other data_pass value leaves txt_count unchanged.
            if (MaxTimeActivity.data_pass.equals("one"))
                holder.txt_count.setText(historyListarray.get(position).count + " times");
            else if (MaxTimeActivity.data_pass.equals("two"))
                holder.txt_count.setText(this.hour + "hr " + minute + "min");
        } catch (Exception e) {

        }

    }

    @Override
    public int getItemCount() {
        return historyListarray.size();
    }

    // Returns the span as "<hours>h <minutes>m", or "" if either date is missing
    private String getDifferenceTime(Date endDate, Date startDate) {
        try {
            long diff = endDate.getTime() - startDate.getTime();

            // Each unit is removed from diff before the next is taken, so hours stay below 24 and
            // minutes below 60 in size.
            long differenceInDays = diff / (1000L * 60 * 60 * 24);
            long differenceInHours = (diff - (1000L * 60 * 60 * 24 * differenceInDays)) / (1000L * 60 * 60);
            long differenceInMinutes = (diff - (1000L * 60 * 60 * 24 * differenceInDays) - (1000L * 60 * 60 * differenceInHours)) / (1000L * 60);

            // Pads to two digits, so 5 becomes "05", which Integer.parseInt still reads as 5.
            String minutes = String.format("%02d", differenceInMinutes);

            // Days are folded back into hours, so a span of 1 day 2 hours reads "26h".
            long totalHours = differenceInHours + (24 * differenceInDays);
            return totalHours + "h " + minutes + "m";
        } catch (Exception e) {
            return "";
        }
    }


    /**
     * Parses a "hh:mm:ss a" time in the default locale and returns null if parsing fails;
     * getDifferenceTime then returns "".
     */
    private Date getDate(String time) {
        String inputPattern = "hh:mm:ss a";
        SimpleDateFormat inputFormat = new SimpleDateFormat(inputPattern);
        Date date = null;

        try {
            date = inputFormat.parse(time);

            System.out.println(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }


        return date;
    }

}
