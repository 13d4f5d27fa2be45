/*
 * Binds a list of LocationHistoryData entries into timeline rows of a RecyclerView. Each row shows
 * its own time range and a short place name cut from its address, plus the time range of the
 * following entry and a coloured label chosen by how long that following entry lasted.
 * onBindViewHolder first sets the distance_time field to a code from that length, then maps the
 * code to a card colour and label text. Tapping a row opens DetailActivity with the whole list as
 * JSON and the row's position.
 */
package com.quaranor.map.location.timeline.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.quaranor.map.location.timeline.DetailActivity;
import com.quaranor.map.location.timeline.R;
import com.quaranor.map.location.timeline.classes.LocationHistoryData;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class HistoryListAdapter extends RecyclerView.Adapter<HistoryListAdapter.MyViewHolder> {


    /**
     * Caches the views of one history_list_row; txt_time and txt_time_start both receive this
     * row's range, and txt_timeline the next row's.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView txt_place, txt_address, txt_time, txt_timeline, txt_time_start, txt_timetext, txt_time_text;
        public ImageView img_line;
        public RelativeLayout rel_main, rel_data;
        public CardView cardView;

        public MyViewHolder(View view) {
            super(view);
            txt_place = view.findViewById(R.id.txt_place);
            txt_address = view.findViewById(R.id.txt_address);
            txt_time = view.findViewById(R.id.txt_start_end);
            txt_timeline = view.findViewById(R.id.txt_time);
            img_line = view.findViewById(R.id.img_line);
            txt_time_start = view.findViewById(R.id.txt_timestart);
            rel_main = view.findViewById(R.id.rel_main);
            rel_data = view.findViewById(R.id.rel_data);
            cardView = view.findViewById(R.id.cardview);
            txt_time_text = view.findViewById(R.id.txt_time_text);
            txt_timetext = view.findViewById(R.id.txt_timetext);
        }
    }

    /**
     * Kept by reference, so getItemCount follows any later change the caller makes to this list.
     */
    private ArrayList<LocationHistoryData> historyListarray;
    Activity mActivity;
    /**
     * Code written by each bind: 0, 30, 60, 5, 15 or 23, reset to 0 at the start of every bind so
     * no row inherits another row's code.
     */
    int distance_time;
    String text;

    public HistoryListAdapter(Activity activity, ArrayList<LocationHistoryData> historyList) {
        this.historyListarray = historyList;
        this.mActivity = activity;
    }

    @Override
    public HistoryListAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.history_list_row, parent, false);
        return new HistoryListAdapter.MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final HistoryListAdapter.MyViewHolder holder, final int position) {
        int next_position = position + 1;
        // The last row has no following entry, so distance_time stays 0 there and it gets no label.
        distance_time = 0;
        if (historyListarray.size() != position + 1) {
            try {
                // The pattern holds only a time of day, so both parsed values fall on the same
                // default day and a stay that ends after midnight parses as earlier than it
                // started.
                SimpleDateFormat sdf = new SimpleDateFormat("hh:mm:ss a");
                Date date1 = sdf.parse(historyListarray.get(next_position).start_time);
                Date date2 = sdf.parse(historyListarray.get(next_position).end_time);

                // A stay that ends past midnight gives a negative diff, hence negative
                // diffMinutes, and falls into the first branch as code 30.
                long diff = date2.getTime() - date1.getTime();

                // diffMinutes is the whole span in minutes, diffHours its hour part. A 1 h 45 min
                // stay gives diffMinutes 105 and diffHours 1.
                long diffMinutes = diff / (60 * 1000);
                long diffHours = diff / (60 * 60 * 1000) % 24;

                // Classify the next entry by the length of its stay
                if (diffMinutes < 30)
                    distance_time = 30;
                else if (diffMinutes >= 30 && diffMinutes < 60)
                    distance_time = 60;
                else if (diffMinutes >= 60) {
                    if (diffHours < 0) {
                        diffHours = -diffHours;
                    }
                    // Example: a 7 h stay gives diffMinutes 420 and diffHours 7, so code 5; a 2 h
                    // stay gives diffHours 2, matches no branch and keeps code 0.
                    if (diffHours > 23)
                        distance_time = 23;
                    else if (diffHours > 15)
                        distance_time = 15;
                    else if (diffHours > 5)
                        distance_time = 5;
                }
            } catch (ParseException e) {
                // On a parse failure distance_time stays 0, and the row binds with no label.
                e.printStackTrace();
            }

        }
        String address = "";
        String[] str_address = null;
        Log.e("distance_time", "" + distance_time);

        Log.d("date", "" + historyListarray.get(position).saved_date);

        holder.txt_time.setText(historyListarray.get(position).start_time + "-" + historyListarray.get(position).end_time);
        if (historyListarray.size() != next_position) {
            // This shows the next entry's range; the last row has none.
            holder.txt_timeline.setText(historyListarray.get(next_position).start_time + "-" + historyListarray.get(next_position).end_time);
        } else {
            holder.txt_timeline.setText("");
        }
        holder.txt_address.setText(historyListarray.get(position).location_address);
        holder.txt_time_start.setText(historyListarray.get(position).start_time + "-" + historyListarray.get(position).end_time);
        // A null address leaves str_address null, so the place text ends up empty.
        if (historyListarray.get(position).location_address != null)
            str_address = historyListarray.get(position).location_address.split(",");
        if (str_address != null) {
            if (str_address.length != 0) {
                if (str_address.length > 1) {
                    // Keeps the first two comma parts: "12 Main St, Springfield, IL" becomes "12
                    // Main St Springfield"; an empty address splits to one empty part and gives
                    // "".
                    address = str_address[0].trim() + " " + str_address[1].trim();
                } else if (str_address.length == 1) {
                    address = str_address[0].trim();
                }
            }
        }
        holder.txt_place.setText(address);
        // Holders are reused across positions, so each visibility set here has an else that resets
        // it; the connecting line is hidden only on the last row.
        if (historyListarray.size() == position + 1) {
            holder.img_line.setVisibility(View.GONE);
        } else {
            holder.img_line.setVisibility(View.VISIBLE);
        }
        // rel_main is shown only on the first row.
        if (position == 0) {
            holder.rel_main.setVisibility(View.VISIBLE);
        } else {
            holder.rel_main.setVisibility(View.GONE);
        }

        // Each code sets the card colour and the same colour and label on both label views; code
        // 30 is under 30 minutes, 60 is 30 to 59 minutes, 5, 15 and 23 are hour bands.
        if (distance_time == 30) {
            holder.cardView.setCardBackgroundColor(Color.parseColor("#FF95A6"));
            holder.txt_timetext.setText("Leisure");
            holder.txt_time_text.setText("Leisure");
            holder.txt_time_text.setTextColor(Color.parseColor("#FF95A6"));
            holder.txt_timetext.setTextColor(Color.parseColor("#FF95A6"));
        } else if (distance_time == 60) {
            holder.cardView.setCardBackgroundColor(Color.parseColor("#5BCEA8"));
            holder.txt_timetext.setText("Active");
            holder.txt_time_text.setText("Active");
            holder.txt_time_text.setTextColor(Color.parseColor("#5BCEA8"));
            holder.txt_timetext.setTextColor(Color.parseColor("#5BCEA8"));
        } else if (distance_time == 5) {
            holder.cardView.setCardBackgroundColor(Color.parseColor("#FFB566"));
            holder.txt_timetext.setText("Staedy");
            holder.txt_time_text.setText("Steady");
            holder.txt_time_text.setTextColor(Color.parseColor("#FFB566"));
            holder.txt_timetext.setTextColor(Color.parseColor("#FFB566"));
        } else if (distance_time == 15) {
            holder.cardView.setCardBackgroundColor(Color.parseColor("#5AD3DA"));
            holder.txt_timetext.setText("Relaxing");
            holder.txt_time_text.setText("Relaxing");
            holder.txt_time_text.setTextColor(Color.parseColor("#5AD3DA"));
            holder.txt_timetext.setTextColor(Color.parseColor("#5AD3DA"));
        } else if (distance_time == 23) {
            holder.cardView.setCardBackgroundColor(Color.parseColor("#6260a7"));
            holder.txt_timetext.setText("Unstaedy");
            holder.txt_time_text.setText("Unstaedy");
            holder.txt_time_text.setTextColor(Color.parseColor("#6260a7"));
            holder.txt_timetext.setTextColor(Color.parseColor("#6260a7"));
        } else {
            // Code 0: no following stay, or one that fits no class, so no label.
            holder.cardView.setCardBackgroundColor(Color.WHITE);
            holder.txt_timetext.setText("");
            holder.txt_time_text.setText("");
        }


        // The position is stored on the view at bind time and read back on click, so a reused
        // holder reports the position it was last bound to.
        holder.rel_data.setTag(position);
        holder.rel_data.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The full list is serialised with Gson on every tap; DetailActivity receives it
                // as "myjson" and the row index as the string extra "pos".
                String place = new Gson().toJson(historyListarray);
                Intent i = new Intent(mActivity, DetailActivity.class);
                i.putExtra("pos", holder.rel_data.getTag().toString());
                i.putExtra("myjson", place);
                mActivity.startActivity(i);
            }
        });

    }

    @Override
    public int getItemCount() {
        return historyListarray.size();
    }


}
