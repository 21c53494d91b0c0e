/*
 * Runs each check against both my-location map screens by looping over SCREENS. open() sets the
 * fine-location permission, builds the activity through create, start and resume, and returns its
 * GoogleMap through SampleActivityTest's map helper. Location input comes from Robolectric's
 * shadow LocationManager: tests set enabled providers and last known fixes before opening, then
 * simulate new fixes and idle the main looper so the callbacks arrive. Every fix has longitude 10
 * and only its latitude varies, so latitude alone tells which fix the map shows.
 */
package com.evvaren.iss.satellite.detector.live.space.view.issTracker;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.location.*;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;

import com.evvaren.iss.satellite.detector.live.space.view.R;
import com.google.android.gms.ads.*;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLocationManager;

/** Both my-location maps: CurrentLocationActivity and CurrentLocationActivity1. */
@RunWith(RobolectricTestRunner.class)
public class CurrentLocationActivityTest {
    private static final Class<?>[] SCREENS = {CurrentLocationActivity.class, CurrentLocationActivity1.class};
    /**
     * Provider states and last fixes set through this shadow carry from the first screen to the
     * second within one test.
     */
    private final ShadowLocationManager lm = shadowOf((LocationManager) RuntimeEnvironment.getApplication()
            .getSystemService(Activity.LOCATION_SERVICE));
    /**
     * Controller of the latest opened screen, kept so a test can destroy it; a is its activity.
     */
    private ActivityController<FragmentActivity> c;
    private FragmentActivity a;

    /**
     * Latitude is the only value that varies, so an assertion on a marker's latitude names the fix
     * it came from.
     */
    private static Location fix(String provider, double lat) {
        Location l = new Location(provider);
        l.setLatitude(lat);
        l.setLongitude(10);
        l.setTime(1);
        return l;
    }

    private GoogleMap open(Class<?> screen, boolean permitted) {
        String fine = "android.permission.ACCESS_FINE_LOCATION";
        if (permitted) {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(fine);
        } else {
            shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(fine);
        }
        // The cast is unchecked; map() needs a FragmentActivity to reach the support map fragment.
        c = Robolectric.buildActivity((Class<FragmentActivity>) screen).setup();
        a = c.get();
        return SampleActivityTest.map(a);
    }

    @Test
    public void drawsTheLastAndEachNewFixWithOneMarker() {
        for (Class<?> screen : SCREENS) {
            lm.setProviderEnabled("network", true);
            lm.setLastKnownLocation("network", fix("network", 1));
            GoogleMap map = open(screen, true);
            // The last known fix at latitude 1 is drawn at opening; this new fix at 3 must replace
            // it and leave a single marker.
            lm.simulateLocation(fix("network", 3));
            shadowOf(Looper.getMainLooper()).idle();
            Marker m = map.getMarkers().get(0);
            assertEquals(1, map.getMarkers().size());
            assertEquals(3, m.getPosition().latitude, 0);
            assertEquals(R.drawable.loc, m.getIcon().getResourceId());
            // An anchor of 0.5, 0.5 centres the icon on the point.
            assertEquals("0.5 0.5", m.getAnchorU() + " " + m.getAnchorV());
            assertEquals(500, map.getCircles().get(0).getRadius(), 0);
            assertEquals(3, map.getCameraPosition().target.latitude, 0);
            assertEquals(15, map.getCameraPosition().zoom, 0);

            // Switching the provider off must leave the last marker and the camera where they are.
            lm.setProviderEnabled("network", false);
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(m, map.getMarkers().get(0));
            assertEquals(3, map.getCameraPosition().target.latitude, 0);
        }
    }

    @Test
    public void closingTheScreenStopsItsUpdates() {
        for (Class<?> screen : SCREENS) {
            lm.setProviderEnabled("network", true);
            open(screen, true);
            // The activity registers itself as the listener, so its presence in the shadow's
            // listener list shows updates are on.
            assertTrue(lm.getLocationUpdateListeners().contains(a));
            c.destroy();
            assertFalse(lm.getLocationUpdateListeners().contains(a));
        }
    }

    @Test
    public void picksNetworkThenGpsThenTheBestEnabledProvider() {
        for (Class<?> screen : SCREENS) {
            String[] providers = {"network", "gps", "passive"};
            for (int i = 0; i < 3; i++) {
                for (int j = 0; j < 3; j++) {
                    // Round i enables only providers at index i and after, and provider j gets a
                    // last fix at latitude j, so the marker's latitude names the chosen provider:
                    // round 0 expects network (0), round 1 gps (1), round 2 passive (2).
                    lm.setProviderEnabled(providers[j], j >= i);
                    lm.setLastKnownLocation(providers[j], fix(providers[j], j));
                }
                assertEquals(i, open(screen, true).getMarkers().get(0).getPosition().latitude, 0);
            }
        }
    }

    @Test
    public void requestsNothingWithoutPermissionOrProvider() {
        for (Class<?> screen : SCREENS) {
            lm.setProviderEnabled("gps", true);
            lm.setLastKnownLocation("gps", fix("gps", 1));
            // With permission denied nothing is drawn even though gps has a last fix, and the
            // screen neither asks for the permission nor registers for updates.
            assertTrue(open(screen, false).getMarkers().isEmpty());
            assertNull(shadowOf(a).getLastRequestedPermission());
            assertFalse(lm.getLocationUpdateListeners().contains(a));
            for (String p : new String[] {"network", "gps", "passive"}) {
                lm.setProviderEnabled(p, false);
            }
            // Permission granted but every provider off: still no marker and no listener.
            assertTrue(open(screen, true).getMarkers().isEmpty());
            assertFalse(lm.getLocationUpdateListeners().contains(a));
        }
    }

    @Test
    public void loadsTheBanner() {
        // Built step by step so the listener is attached after create, once the view exists, and
        // before start and resume, so a load begun there is heard.
        ActivityController<CurrentLocationActivity> c = Robolectric.buildActivity(CurrentLocationActivity.class);
        boolean[] loaded = new boolean[1];
        ((AdView) c.create().get().findViewById(R.id.adView)).setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                loaded[0] = true;
            }
        });
        c.start().resume();
        // The ad's callback arrives through the main looper.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(loaded[0]);
    }
}
