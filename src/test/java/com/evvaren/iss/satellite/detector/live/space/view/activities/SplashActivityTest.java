/*
 * Checks the splash screen's timer. Nothing has started after 2.9 s of clock, and by 3.5 s the
 * home screen has started and the splash is finishing, so the delay must stay between those two
 * times. AppHost.run advances the clock in 100 ms steps.
 */
package com.evvaren.iss.satellite.detector.live.space.view.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.evvaren.iss.satellite.detector.live.space.view.AppHost;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @Before
    public void setUp() throws Exception {
        AppHost.setUp();
    }

    @Test
    public void opensHomeOnceItsThreeSecondsHavePassed() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        AppHost.run(2900);
        assertNull(shadowOf(splash).getNextStartedActivity());

        // 2900 + 600 = 3500 ms in total, past the three seconds with room to spare.
        AppHost.run(600);
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(FrontActivity.class.getName(), next.getComponent().getClassName());
        // The splash finishes as it opens home, so back cannot return to it.
        assertTrue(splash.isFinishing());
    }
}
