// Small working replacement for HorizontalCalendar (not served by any registry): one tappable day cell per date in a given ViewGroup, today marked on build.
package devs.mulham.horizontalcalendar;

import android.app.Activity;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import devs.mulham.horizontalcalendar.utils.HorizontalCalendarListener;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class HorizontalCalendar {

    private HorizontalCalendarListener calendarListener;
    private View selectedCell;

    private HorizontalCalendar() {
    }

    public void setCalendarListener(HorizontalCalendarListener listener) {
        calendarListener = listener;
    }

    private void fill(Builder b) {
        // Fills whatever ViewGroup the id finds with plain child views, while the library fills
        // its own HorizontalCalendarView, which is a scrolling RecyclerView.
        ViewGroup container = b.activity.findViewById(b.viewId);
        if (container == null) {
            throw new IllegalStateException("no ViewGroup with the given id in the activity");
        }
        int cellWidth = b.activity.getResources().getDisplayMetrics().widthPixels / b.datesNumberOnScreen;
        Calendar day = startOfDay(b.from);
        Calendar last = startOfDay(b.to);
        Calendar today = startOfDay(Calendar.getInstance());
        int position = 0;
        while (!day.after(last)) {
            View cell = makeCell(b, (Calendar) day.clone(), position);
            container.addView(cell, new ViewGroup.LayoutParams(cellWidth, ViewGroup.LayoutParams.WRAP_CONTENT));
            if (day.equals(today)) {
                // Opens with today marked and scrolled into view, without calling the listener.
                select(cell, b.config.selectedBackground);
                cell.post(() -> cell.requestRectangleOnScreen(new Rect(0, 0, cell.getWidth(), cell.getHeight()), true));
            }
            day.add(Calendar.DAY_OF_MONTH, 1);
            position++;
        }
    }

    private View makeCell(Builder b, Calendar date, int position) {
        LinearLayout cell = new LinearLayout(b.activity);
        cell.setOrientation(LinearLayout.VERTICAL);
        cell.setGravity(Gravity.CENTER_HORIZONTAL);
        cell.addView(makeText(b, "EEE", date, b.config.topSize));
        cell.addView(makeText(b, "dd", date, b.config.middleSize));
        cell.addView(makeText(b, "MMM", date, b.config.bottomSize));
        cell.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                select(v, b.config.selectedBackground);
                if (calendarListener != null) {
                    calendarListener.onDateSelected((Calendar) date.clone(), position);
                }
            }
        });
        return cell;
    }

    private void select(View cell, Drawable background) {
        if (selectedCell != null) {
            selectedCell.setBackground(null);
        }
        selectedCell = cell;
        cell.setBackground(background);
    }

    private static TextView makeText(Builder b, String pattern, Calendar date, float sizeSp) {
        TextView text = new TextView(b.activity);
        text.setGravity(Gravity.CENTER);
        text.setTextSize(TypedValue.COMPLEX_UNIT_SP, sizeSp);
        text.setText(new SimpleDateFormat(pattern).format(date.getTime()));
        return text;
    }

    private static Calendar startOfDay(Calendar source) {
        Calendar day = (Calendar) source.clone();
        day.set(Calendar.HOUR_OF_DAY, 0);
        day.set(Calendar.MINUTE, 0);
        day.set(Calendar.SECOND, 0);
        day.set(Calendar.MILLISECOND, 0);
        return day;
    }

    public static class Builder {

        final Activity activity;
        final int viewId;
        Calendar from;
        Calendar to;
        int datesNumberOnScreen = 5;
        final ConfigBuilder config = new ConfigBuilder(this);

        public Builder(Activity activity, int viewId) {
            this.activity = activity;
            this.viewId = viewId;
        }

        public Builder range(Calendar from, Calendar to) {
            this.from = from;
            this.to = to;
            return this;
        }

        public Builder datesNumberOnScreen(int count) {
            datesNumberOnScreen = count;
            return this;
        }

        public ConfigBuilder configure() {
            return config;
        }

        public HorizontalCalendar build() {
            HorizontalCalendar calendar = new HorizontalCalendar();
            calendar.fill(this);
            return calendar;
        }
    }

    public static class ConfigBuilder {

        private final Builder parent;
        float topSize = 14;
        float middleSize = 24;
        float bottomSize = 14;
        Drawable selectedBackground;

        ConfigBuilder(Builder parent) {
            this.parent = parent;
        }

        public ConfigBuilder sizeTopText(float size) {
            topSize = size;
            return this;
        }

        public ConfigBuilder sizeMiddleText(float size) {
            middleSize = size;
            return this;
        }

        public ConfigBuilder sizeBottomText(float size) {
            bottomSize = size;
            return this;
        }

        public ConfigBuilder selectedDateBackground(Drawable background) {
            selectedBackground = background;
            return this;
        }

        public Builder end() {
            return parent;
        }
    }
}
