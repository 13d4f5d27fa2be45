/*
 * Marks a fixed set of calendar days with a small coloured dot; the calendar asks shouldDecorate
 * for each day and calls decorate for the days that match.
 */
package com.quaranor.map.location.timeline.classes;

import android.content.Context;

import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.DayViewDecorator;
import com.prolificinteractive.materialcalendarview.DayViewFacade;
import com.prolificinteractive.materialcalendarview.spans.DotSpan;

import java.util.Collection;
import java.util.HashSet;

/**
 * Puts a dot of one colour under each of the given days, and under no other.
 */
public class EventDecorator implements DayViewDecorator {

    private final int color;
    private final float radius;
    /**
     * A copied HashSet, so duplicate days collapse and later changes to the caller's collection
     * have no effect.
     */
    private final HashSet<CalendarDay> dates;

    public EventDecorator(Context context, int color, Collection<CalendarDay> dates) {
        this.color = color;
        // 3 dp converted to pixels, e.g. density 2 gives a 6-pixel radius.
        this.radius = 3 * context.getResources().getDisplayMetrics().density;
        this.dates = new HashSet<>(dates);
    }

    @Override
    public boolean shouldDecorate(CalendarDay day) {
        return dates.contains(day);
    }

    @Override
    public void decorate(DayViewFacade view) {
        view.addSpan(new DotSpan(radius, color));
    }
}
