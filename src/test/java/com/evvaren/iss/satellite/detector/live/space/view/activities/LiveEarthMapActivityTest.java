/*
 * Tests the live earth map screen. It covers the banner, map type and traffic changes that wait
 * for an interstitial to close, location fixes marked on the map, back after an ad, and the paid
 * mode without ads. start builds and resumes the screen, captures its GoogleMap through
 * getMapAsync, and runs the loop so the map and ads are ready before the assertions. Tests that
 * need paid mode or permissions set them before calling start.
 */
package com.evvaren.iss.satellite.detector.live.space.view.activities;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;
import android.view.View;

import com.evvaren.iss.satellite.detector.live.space.view.AppHost;
import com.evvaren.iss.satellite.detector.live.space.view.R;
import com.evvaren.iss.satellite.detector.live.space.view.util.AppPreferences;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class LiveEarthMapActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private ActivityController<LiveEarthMapActivity> controller;
    private LiveEarthMapActivity screen;
    private GoogleMap map;

    @Before
    public void setUp() throws Exception {
        AppHost.setUp();
    }

    private void start() {
        controller = Robolectric.buildActivity(LiveEarthMapActivity.class).setup();
        // The map callback only fires while the loop runs, so map stays null until the run below.
        screen = controller.get();
        ((SupportMapFragment) screen.getSupportFragmentManager().findFragmentById(R.id.map)).getMapAsync(m -> map = m);
        AppHost.run(100);
    }

    /**
     * A GPS fix stamped with the current elapsed realtime, so each fix carries the clock's present
     * time.
     */
    private static Location fix(double lat, double lng) {
        Location l = new Location(LocationManager.GPS_PROVIDER);
        l.setLatitude(lat);
        l.setLongitude(lng);
        l.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        return l;
    }

    @Test
    public void showsTheBannerOnceLoadedOnANormalMap() {
        start();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.adView).getVisibility());
        assertEquals(GoogleMap.MAP_TYPE_NORMAL, map.getMapType());
    }

    @Test
    public void eachChangeWaitsForTheAdToCloseAndTheNextAdLoads() {
        start();
        int[] ids = {R.id.ivSatellite, R.id.ivTerrain, R.id.ivHybrid, R.id.ivNormal};
        // The GoogleMap constants for satellite (2), terrain (3), hybrid (4) and normal (1), in
        // the order of ids.
        int[] types = {2, 3, 4, 1};
        for (int i = 0; i < 4; i++) {
            screen.findViewById(ids[i]).performClick();
            // The click alone does not change the map type; the change lands only after the ad
            // closes. The loop repeats this for every click, so a new ad must load after each one.
            assertNotEquals(types[i], map.getMapType());
            AppHost.run(100);
            assertEquals(types[i], map.getMapType());
        }
        View traffic = screen.findViewById(R.id.ivTraffic);
        for (boolean on : new boolean[] {true, false}) {
            traffic.performClick();
            // Traffic follows the same rule, and its selected state and toast change together with
            // the map.
            assertNotEquals(on, map.isTrafficEnabled());
            AppHost.run(100);
            assertEquals(on, map.isTrafficEnabled());
            assertEquals(on, traffic.isSelected());
            assertEquals(on ? "Traffic info enabled" : "Traffic info disabled", ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void trafficBeforeTheMapIsReadyChangesNothing() {
        // Saving the package name as the product id marks the app paid, so no ad stands in the
        // way. With create() alone the screen never resumes and the map never becomes ready, so
        // the traffic tap must leave the button unselected.
        new AppPreferences(app).saveProductId(app.getPackageName());
        screen = Robolectric.buildActivity(LiveEarthMapActivity.class).create().get();
        View traffic = screen.findViewById(R.id.ivTraffic);
        traffic.performClick();
        assertFalse(traffic.isSelected());
    }

    @Test
    public void marksTheNewestFixWhileInFrontAndPermitted() {
        // Fine location is granted before start, so the screen requests updates when it resumes.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        start();
        LocationManager lm = (LocationManager) app.getSystemService(app.LOCATION_SERVICE);
        shadowOf(lm).simulateLocation(fix(10, 20));
        AppHost.run(1000);
        shadowOf(lm).simulateLocation(fix(30, 40));
        AppHost.run(1000);
        // Two fixes leave one marker, on the newest (30, 40), with the camera centred there at
        // zoom 13.
        assertEquals(1, map.getMarkers().size());
        assertEquals(30, map.getMarkers().get(0).getPosition().latitude, 0);
        assertEquals(40, map.getCameraPosition().target.longitude, 0);
        assertEquals(13, map.getCameraPosition().zoom, 0);

        // A result holding two locations is marked at its last one, (5, 6), which replaces the old
        // marker.
        screen.locationCallback.onLocationResult(LocationResult.create(Arrays.asList(fix(1, 2), fix(5, 6))));
        assertEquals(1, map.getMarkers().size());
        assertEquals(5, map.getMarkers().get(0).getPosition().latitude, 0);

        // After pause, no more updates reach the map, so the later fix at (50, 60) leaves the
        // marker at 5.
        controller.pause();
        AppHost.run(1000);
        shadowOf(lm).simulateLocation(fix(50, 60));
        AppHost.run(100);
        assertEquals(5, map.getMarkers().get(0).getPosition().latitude, 0);
    }

    @Test
    public void takesNoFixesWithoutPermission() {
        start();
        // Without the permission, a simulated fix adds no marker.
        shadowOf((LocationManager) app.getSystemService(app.LOCATION_SERVICE)).simulateLocation(fix(10, 20));
        AppHost.run(100);
        assertTrue(map.getMarkers().isEmpty());
    }

    @Test
    public void backClosesAfterTheLoadedAd() {
        start();
        // Back waits for the loaded ad to close before finishing.
        screen.onBackPressed();
        assertFalse(screen.isFinishing());
        AppHost.run(100);
        assertTrue(screen.isFinishing());
    }

    @Test
    public void whenPaidShowsNoAdsChangesAtOnceAndBackClosesAtOnce() {
        // In paid mode the banner is gone, a map change applies at once and back finishes at once.
        new AppPreferences(app).saveProductId(app.getPackageName());
        start();
        assertEquals(View.GONE, screen.findViewById(R.id.adView).getVisibility());
        screen.findViewById(R.id.ivHybrid).performClick();
        assertEquals(GoogleMap.MAP_TYPE_HYBRID, map.getMapType());
        screen.onBackPressed();
        assertTrue(screen.isFinishing());
    }
}
