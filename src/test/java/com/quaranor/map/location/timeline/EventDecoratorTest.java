/*
 * Checks that EventDecorator marks exactly the days it was given, here two and five days ago, and
 * no day in between.
 */
package com.quaranor.map.location.timeline;

import static org.junit.Assert.assertEquals;

import android.graphics.Color;

import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.quaranor.map.location.timeline.classes.EventDecorator;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

public class EventDecoratorTest extends TimelineTestSupport {

    @Test
    public void dotsOnlyTheDaysThatHoldStays() {
        // The day two days ago is passed twice; the decorator's set keeps it once.
        EventDecorator decorator = new EventDecorator(RuntimeEnvironment.getApplication(), Color.BLUE,
                Arrays.asList(CalendarDay.from(daysAgo(2)), CalendarDay.from(daysAgo(2)), CalendarDay.from(daysAgo(5))));
        // The expected list is indexed by days ago, from 0 to 5.
        assertEquals(Arrays.asList(false, false, true, false, false, true), Arrays.asList(decorator.shouldDecorate(CalendarDay.from(daysAgo(0))),
                decorator.shouldDecorate(CalendarDay.from(daysAgo(1))), decorator.shouldDecorate(CalendarDay.from(daysAgo(2))),
                decorator.shouldDecorate(CalendarDay.from(daysAgo(3))), decorator.shouldDecorate(CalendarDay.from(daysAgo(4))),
                decorator.shouldDecorate(CalendarDay.from(daysAgo(5)))));
    }
}
