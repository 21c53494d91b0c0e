/*
 * Checks the tracker screen MainActivity against the orbit data served in tests, reusing
 * SampleActivityTest's helpers through the static import. The first test reads the time of the
 * first scheduled refresh to show a 5 s period, checks entry 0 on both the map and the Street View
 * panorama, then runs 5 s to force a refresh and confirms that pausing removes the refresh task.
 * The other tests cover error replies and the location button.
 */
package com.evvaren.iss.satellite.detector.live.space.view.issTracker;

import static com.evvaren.iss.satellite.detector.live.space.view.issTracker.SampleActivityTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.*;
import android.widget.TextView;

import com.evvaren.iss.satellite.detector.live.space.view.*;
import com.google.android.gms.maps.*;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Before
    public void setUp() throws Exception {
        AppHost.setUp();
    }

    @Test
    public void showsEntryZeroOnMapAndPanoramaEveryFiveSecondsWhileInFront() throws Exception {
        long started = SystemClock.uptimeMillis();
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        // started and posted bracket setup, so the first refresh must fall 5000 ms after some
        // moment between them.
        long posted = SystemClock.uptimeMillis();
        MainActivity a = c.get();
        awaitAnswer(a.progressDialog);
        long next = shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime().toMillis();
        assertTrue(next >= started + 5000 && next <= posted + 5000);
        StreetViewPanorama[] pano = new StreetViewPanorama[1];
        ((SupportStreetViewPanoramaFragment) a.getSupportFragmentManager().findFragmentById(R.id.streetviewpanorama))
                .getStreetViewPanoramaAsync(p -> pano[0] = p);
        GoogleMap map = map(a);
        double[] p = showsEntry(a, map, 0);
        // The panorama follows the same entry's longitude with a 500,000 m search radius, and with
        // no imagery found the message says so.
        assertEquals(p[1], pano[0].getPosition().longitude, 1e-4);
        assertEquals(500000, pano[0].getRadius());
        assertTrue(text(a, R.id.streetmsg).startsWith("No Street View Available"));

        ((TextView) a.findViewById(R.id.lat)).setText("x");
        AppHost.run(5000);
        AppHost.awaitMainLoop(() -> !text(a, R.id.lat).equals("x"));
        // The refreshed fix is a few seconds later, so its latitude is compared to entry 0's only
        // within 1 degree.
        assertEquals(p[0], Double.parseDouble(text(a, R.id.lat)), 1);
        assertEquals(1, map.getMarkers().size());
        c.pause();
        assertFalse(a.handler.hasCallbacks(a.refreshTask));
    }

    @Test
    public void serverErrorOrBodyWithoutOrbitDataKeepsTheValuesShown() throws Exception {
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        awaitAnswer(a.progressDialog);
        // 5000 is this screen's refresh period, so running that long triggers each error case.
        keepsValuesOnErrors(a, a.progressDialog, 5000);
    }

    @Test
    public void locationButtonOpensMyLocationAndCloses() {
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        a.findViewById(R.id.gotomy).performClick();
        assertEquals(CurrentLocationActivity.class.getName(),
                shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        // The screen finishes itself after starting the next one.
        assertTrue(a.isFinishing());
    }
}
