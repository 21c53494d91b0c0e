package com.evvaren.iss.satellite.detector.live.space.view.activities;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.evvaren.iss.satellite.detector.live.space.view.R;
import com.evvaren.iss.satellite.detector.live.space.view.ResourceIds;
import com.evvaren.iss.satellite.detector.live.space.view.moonPhases.MoonPhaseCalculator;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * Calendar of the current month: a grid of 6 rows by 7 columns, Sunday first, each day showing its
 * number and the image of the moon's phase on that day.
 */
public class MoonCalenderActivity extends BaseAdActivity {
    private static final int COLUMNS = 7;
    /**
     * Six rows fit the longest layout: a 31-day month that starts on Saturday ends in cell 6 + 31
     * - 1 = 36, which is in row 5.
     */
    private static final int CELLS = 6 * COLUMNS;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_moon_calender;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        loadBannerAd();
        loadInterstitialAd();
        showMonth(Calendar.getInstance());
    }

    /**
     * The grid cell (row * 7 + column) of a day of the month, when the month's first day falls in
     * column firstWeekdayOffset (0 for Sunday up to 6 for Saturday).
     */
    public static int cellOf(int dayOfMonth, int firstWeekdayOffset) {
        // For example, a month that starts on Wednesday has offset 3, so day 1 goes to cell 3 and
        // day 10 to cell 12 (row 1, column 5). The result is at most 36, below CELLS.
        return firstWeekdayOffset + dayOfMonth - 1;
    }

    /**
     * Fills the grid with the month that contains the given date.
     */
    private void showMonth(Calendar date) {
        // The clone keeps the caller's Calendar unchanged by the set calls below.
        Calendar day = (Calendar) date.clone();
        // Each day's phase is taken at local noon.
        day.set(Calendar.DAY_OF_MONTH, 1);
        day.set(Calendar.HOUR_OF_DAY, 12);
        day.set(Calendar.MINUTE, 0);
        day.set(Calendar.SECOND, 0);
        day.set(Calendar.MILLISECOND, 0);

        ((TextView) findViewById(ResourceIds.ViewId.this_month))
                .setText(new SimpleDateFormat("MMMM yyyy", Locale.getDefault()).format(day.getTime()));

        // DAY_OF_WEEK runs from SUNDAY (1) to SATURDAY (7), so this gives 0 to 6 for a
        // Sunday-first grid, whatever the locale's first weekday is. It needs day 1 to be set
        // first.
        int offset = day.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
        int daysInMonth = day.getActualMaximum(Calendar.DAY_OF_MONTH);

        // Cells outside the month are cleared.
        for (int cell = 0; cell < CELLS; cell++) {
            dayNumberView(cell).setText("");
            moonView(cell).setImageDrawable(null);
        }

        for (int dayOfMonth = 1; dayOfMonth <= daysInMonth; dayOfMonth++) {
            // Only the day changes, so every day keeps the noon time set above.
            day.set(Calendar.DAY_OF_MONTH, dayOfMonth);
            int cell = cellOf(dayOfMonth, offset);
            int phase = MoonPhaseCalculator.phaseIndex(MoonPhaseCalculator.ageInDays(day.getTimeInMillis()));
            dayNumberView(cell).setText(String.valueOf(dayOfMonth));
            moonView(cell).setImageResource(MoonPhaseCalculator.imageOf(phase));
        }
    }

    // The ids of both kinds of cell view run consecutively, row by row.
    private TextView dayNumberView(int cell) {
        return (TextView) findViewById(ResourceIds.ViewId.dayNumberLabel00 + cell);
    }

    private ImageView moonView(int cell) {
        return (ImageView) findViewById(ResourceIds.ViewId.moonDayView00 + cell);
    }
}
