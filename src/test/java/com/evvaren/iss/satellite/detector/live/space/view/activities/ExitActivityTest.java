/*
 * Tests the exit screen. "Yes" finishes without starting anything, "no" opens home, the rate and
 * app links open store pages once something can handle them, and back opens home after an
 * interstitial. The tap, next, browser and STORE helpers come from FrontActivityTest.
 */
package com.evvaren.iss.satellite.detector.live.space.view.activities;

import static com.evvaren.iss.satellite.detector.live.space.view.activities.FrontActivityTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import com.evvaren.iss.satellite.detector.live.space.view.*;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;

@RunWith(RobolectricTestRunner.class)
public class ExitActivityTest {
    ExitActivity a;

    @Before
    public void setUp() throws Exception {
        AppHost.setUp();
        a = Robolectric.buildActivity(ExitActivity.class).setup().get();
    }

    @Test
    public void yesClosesAndNoOpensHome() {
        assertNull(tap(a, R.id.textView_yes));
        assertTrue(a.isFinishing());
        // The first screen is already finishing, so a fresh one is built to test "no".
        a = Robolectric.buildActivity(ExitActivity.class).setup().get();
        assertEquals(FrontActivity.class.getName(), tap(a, R.id.textView_no).getComponent().getClassName());
        assertTrue(a.isFinishing());
    }

    @Test
    public void linksOpenStorePagesWhenHandled() throws Exception {
        int[] links = {R.id.layout_rateUs, R.id.imageView_app01, R.id.imageView_app02, R.id.imageView_app03, R.id.textView_moreApps};
        // No app on the device handles https yet, so every link starts nothing; the screen must
        // check for a handler before launching.
        for (int id : links) assertNull(tap(a, id));
        // Once a browser is registered, each link opens the page at the same index in pages,
        // starting with this app's own details page.
        browser(a);
        String[] pages = {"details?id=" + a.getPackageName(), "details?id=com.liveearthview.satelliteview.currentweather",
                "details?id=com.okulstar.issdetectorfree.worldstreetview.liveadressmaps",
                "details?id=com.skymap.android.solartracker.moonphases", "developer?id=Example+Developer"};
        for (int i = 0; i < 5; i++) assertEquals(STORE + pages[i], tap(a, links[i]).getDataString());
    }

    @Test
    public void backOpensHomeAfterAd() {
        a.onBackPressed();
        // Back only shows the ad; home starts after the ad closes within the 100 ms of clock that
        // follow.
        assertNull(shadowOf(a).getNextStartedActivity());
        AppHost.run(100);
        assertEquals(FrontActivity.class.getName(), next(a));
    }
}
