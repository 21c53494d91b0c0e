package com.evvaren.iss.satellite.detector.live.space.view.moonPhases;

import com.evvaren.iss.satellite.detector.live.space.view.R;

/**
 * Computes the moon's phase from its age: the days since a known new moon, taken modulo the mean
 * synodic month.
 */
public final class MoonPhaseCalculator {
    /** Mean length of a lunar cycle, new moon to new moon, in days. */
    public static final double SYNODIC_MONTH = 29.530588853;
    /** A new moon: 2000-01-06 18:14 UTC, in epoch milliseconds. */
    public static final long KNOWN_NEW_MOON_MILLIS = 947182440000L;

    /**
     * A double, so the division below gives fractional days.
     */
    private static final double MILLIS_PER_DAY = 24 * 60 * 60 * 1000.0;

    /** One image per phase, in the order of phaseIndex (and of the moon_phase_names array). */
    private static final int[] PHASE_IMAGES = {
            R.drawable.moon_new,
            R.drawable.moon_waxing_crescent,
            R.drawable.moon_first_quarter,
            R.drawable.moon_waxing_gibbous,
            R.drawable.moon_full,
            R.drawable.moon_waning_gibbous,
            R.drawable.moon_last_quarter,
            R.drawable.moon_waning_crescent
    };

    private MoonPhaseCalculator() {
    }

    /**
     * The moon's age at the given time, in days from 0 (new moon) up to SYNODIC_MONTH.
     */
    public static double ageInDays(long timeMillis) {
        // For example, exactly one SYNODIC_MONTH after KNOWN_NEW_MOON_MILLIS, days is 29.53 and
        // the age comes out 0.
        double days = (timeMillis - KNOWN_NEW_MOON_MILLIS) / MILLIS_PER_DAY;
        double age = days % SYNODIC_MONTH;
        // % keeps the sign of the dividend, so times before the known new moon come out negative.
        return age < 0 ? age + SYNODIC_MONTH : age;
    }

    /**
     * Which of the eight phases the age falls in: 0 new moon, 2 first quarter, 4 full moon, 6 last
     * quarter, the odd ones in between.
     */
    public static int phaseIndex(double age) {
        // Rounding centres each phase on its point: an age within 1/16 of a cycle (about 1.85
        // days) of the new moon gives 0. Ages in the last 1/16 round to 8, and % 8 turns them back
        // to 0. An age of 14.77 gives 4.0, which is full.
        return (int) Math.round(age / SYNODIC_MONTH * 8) % 8;
    }

    /**
     * The lit part of the disc, from 0 at new moon to 1 at full moon.
     */
    public static double litFraction(double age) {
        // For example, an age of 14.77 gives cos(π) = -1, so the fraction is 1. An age of 0 gives
        // 0.
        return (1 - Math.cos(2 * Math.PI * age / SYNODIC_MONTH)) / 2;
    }

    /**
     * The drawable of a phase index.
     */
    public static int imageOf(int phaseIndex) {
        // The index must be 0 to 7, as phaseIndex returns; any other value throws
        // ArrayIndexOutOfBoundsException.
        return PHASE_IMAGES[phaseIndex];
    }
}
