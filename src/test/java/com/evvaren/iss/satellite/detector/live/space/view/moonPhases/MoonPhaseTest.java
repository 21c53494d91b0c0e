/*
 * Checks the moon-phase calculation against the MoonPhase screen and against known lunar events.
 * The age helper turns an ISO-8601 UTC instant into epoch milliseconds for ageInDays. The shown
 * helper rebuilds the screen's expected text from the calculator's own functions. The tests
 * compare the screen with that text and pin phaseIndex and litFraction at the eight phase points
 * and at their boundaries.
 */
package com.evvaren.iss.satellite.detector.live.space.view.moonPhases;

import static com.evvaren.iss.satellite.detector.live.space.view.moonPhases.MoonPhaseCalculator.*;
import static org.hamcrest.CoreMatchers.anyOf;
import static org.hamcrest.CoreMatchers.is;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.ImageView;
import android.widget.TextView;

import com.evvaren.iss.satellite.detector.live.space.view.AppHost;
import com.evvaren.iss.satellite.detector.live.space.view.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Instant;

@RunWith(RobolectricTestRunner.class)
public class MoonPhaseTest {

    /**
     * Instant.parse needs the full form ending in Z, such as "2024-01-11T11:57:00Z", and throws
     * DateTimeParseException otherwise.
     */
    private static double age(String utc) {
        return ageInDays(Instant.parse(utc).toEpochMilli());
    }

    private static String shown(String[] names, long t) {
        double a = ageInDays(t);
        // The drawable resource id is joined in as a number, in the same order and with the same
        // separators as the text read from the screen.
        return names[phaseIndex(a)] + imageOf(phaseIndex(a)) + " Illumination: "
                + Math.round(litFraction(a) * 100) + "% " + String.format("Age: %.1f days", a);
    }

    @Test
    public void showsTodaysPhase() throws Exception {
        AppHost.setUp();
        // The activity reads the clock somewhere between t0 and t1, and the phase or rounded age
        // may change in that gap, so the check accepts text built for either instant.
        long t0 = System.currentTimeMillis();
        Activity a = Robolectric.buildActivity(MoonPhase.class).setup().get();
        long t1 = System.currentTimeMillis();
        String[] names = a.getResources().getStringArray(R.array.moon_phase_names);
        // The image part is the resource id the drawable was created from, read through its
        // Robolectric shadow.
        String actual = ((TextView) a.findViewById(R.id.moonPhaseName)).getText() + ""
                + shadowOf(((ImageView) a.findViewById(R.id.moonPhaseImage)).getDrawable()).getCreatedFromResId()
                + " " + ((TextView) a.findViewById(R.id.moonIllumination)).getText()
                + " " + ((TextView) a.findViewById(R.id.moonAge)).getText();
        assertThat(actual, anyOf(is(shown(names, t0)), is(shown(names, t1))));
        assertEquals("Full Moon", names[4]);
    }

    @Test
    public void knownNewAndFullMoons() {
        double s = SYNODIC_MONTH;
        // New moon 2024-01-11 11:57 UTC; full moons 2024-01-25 17:54 and 1999-12-22 17:31 (before the epoch).
        double a = age("2024-01-11T11:57:00Z");
        // Either end of the cycle within half a day is accepted, so the check holds whether the
        // age lands just after zero or just before a full month.
        assertTrue(a < 0.5 || a > s - 0.5);
        assertEquals(R.drawable.moon_new, imageOf(phaseIndex(a)));
        assertEquals(s / 2, age("2024-01-25T17:54:00Z"), 0.5);
        assertEquals(s / 2, age("1999-12-22T17:31:00Z"), 0.5);
        assertEquals(R.drawable.moon_full, imageOf(phaseIndex(age("2024-01-25T17:54:00Z"))));
        // First quarter 2024-01-18 03:52, last quarter 2024-02-02 23:18.
        assertEquals(2, phaseIndex(age("2024-01-18T03:52:00Z")));
        assertEquals(6, phaseIndex(age("2024-02-02T23:18:00Z")));
    }

    @Test
    public void eightPhasesAndLitFraction() {
        double s = SYNODIC_MONTH;
        // k = 8 is a whole month, which must map back to index 0 and a lit fraction of (1 - cos
        // 2π) / 2 = 0. k = 4 gives (1 - cos π) / 2 = 1.
        for (int k = 0; k <= 8; k++) {
            assertEquals(k % 8, phaseIndex(k * s / 8));
            assertEquals((1 - Math.cos(k * Math.PI / 4)) / 2, litFraction(k * s / 8), 1e-9);
        }
        // The index changes at s/16, halfway between eighth-points, so each phase is centred on
        // k·s/8.
        assertEquals(0, phaseIndex(s / 16 - 0.01));
        assertEquals(1, phaseIndex(s / 16 + 0.01));
        // Ages just under a full month fall back to index 0, never 8, so the index stays inside
        // the eight names.
        assertEquals(0, phaseIndex(s - 0.1));
        assertEquals(1, litFraction(s / 2), 1e-9);
        assertEquals(0.5, litFraction(s / 4), 1e-9);
    }
}
