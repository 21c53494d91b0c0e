/*
 * Tests the moon calendar screen. It checks the month title, the weekday labels and a grid of 6
 * rows by 7 columns. Each day of the current month sits under its weekday with the moon image for
 * local noon, and cells outside the month are blank with no image. MoonPhaseCalculator's
 * ageInDays, phaseIndex and imageOf serve as the reference for each image.
 */
package com.evvaren.iss.satellite.detector.live.space.view.activities;

import static com.evvaren.iss.satellite.detector.live.space.view.moonPhases.MoonPhaseCalculator.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;
import android.widget.TextView;

import com.evvaren.iss.satellite.detector.live.space.view.AppHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.LocalDate;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;

@RunWith(RobolectricTestRunner.class)
public class MoonCalenderActivityTest {

    @Test
    public void showsTheCurrentMonth() throws Exception {
        AppHost.setUp();
        Activity a = Robolectric.buildActivity(MoonCalenderActivity.class).setup().get();
        LocalDate first = LocalDate.now().withDayOfMonth(1);
        // The title is the full month name and year in the default locale.
        assertEquals(first.format(DateTimeFormatter.ofPattern("MMMM yyyy")), text(a, "this_month"));
        String[] days = {"sunday", "monday", "tuesday", "wednesday", "thursday", "friday", "saturday"};
        for (int c = 0; c < 7; c++) {
            // Labels are the first three letters with a capital, for example "sunday" gives "Sun".
            assertEquals(days[c].substring(0, 1).toUpperCase() + days[c].substring(1, 3), text(a, days[c] + "Label"));
        }
        // getValue runs from Monday 1 to Sunday 7, so % 7 puts Sunday in column 0 and Saturday in
        // column 6.
        int col = first.getDayOfWeek().getValue() % 7;
        for (int cell = 0; cell < 42; cell++) {
            // Cell 0 lies col days before the 1st, so the cells before it and past the month's end
            // fall in other months.
            LocalDate day = first.plusDays(cell - col);
            // The id suffix is row then column, for example cell 9 gives "12".
            String rc = "" + cell / 7 + cell % 7;
            Drawable moon = ((ImageView) view(a, "moonDayView" + rc)).getDrawable();
            if (day.getMonth() != first.getMonth()) {
                assertEquals("", text(a, "dayNumberLabel" + rc));
                assertNull(moon);
                continue;
            }
            assertEquals("" + day.getDayOfMonth(), text(a, "dayNumberLabel" + rc));
            // The phase is taken at 12:00 in the system zone for each day.
            long noon = day.atTime(12, 0).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli();
            assertEquals(imageOf(phaseIndex(ageInDays(noon))), shadowOf(moon).getCreatedFromResId());
        }
    }

    @Test
    public void firstDayFallsInItsWeekdayColumn() {
        // September 2024 begins on a Sunday, March 2025 on a Saturday and ends in the sixth row.
        assertEquals(0, MoonCalenderActivity.cellOf(1, 0));
        assertEquals(6, MoonCalenderActivity.cellOf(1, 6));
        // cellOf(day, column of the 1st) equals day - 1 + column, so 31 - 1 + 6 = 36 is row 5 (the
        // sixth), column 1.
        assertEquals(36, MoonCalenderActivity.cellOf(31, 6));
    }

    private static android.view.View view(Activity a, String id) {
        // Views are looked up by resource name, so the 42 cells and 7 labels are reached through
        // built strings.
        return a.findViewById(a.getResources().getIdentifier(id, "id", a.getPackageName()));
    }

    private static String text(Activity a, String id) {
        return ((TextView) view(a, id)).getText().toString();
    }
}
