/*
 * Tests the SampleActivity tracker screen and holds static helpers that the other map tests reuse:
 * map() fetches a screen's GoogleMap, awaitAnswer waits for the loading dialog to close,
 * showsEntry checks the shown orbit entry against OrbitServer.position, and keepsValuesOnErrors
 * sends the orbit requests to failing responses. The screen's own tests cover the 3 s refresh and
 * its graph, point sorting, the location button, the LINK extra opening WebViewActivity, and the
 * notification channel. Shown times are parsed back to epoch seconds and must be within 5 s of now
 * plus the expected look-ahead.
 */
package com.evvaren.iss.satellite.detector.live.space.view.issTracker;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.Intent;
import android.os.*;
import android.support.v4.app.FragmentActivity;
import android.webkit.WebView;
import android.widget.TextView;

import com.evvaren.iss.satellite.detector.live.space.view.*;
import com.google.android.gms.maps.*;
import com.google.android.gms.maps.model.Marker;
import com.jjoe64.graphview.Viewport;
import com.jjoe64.graphview.series.DataPointInterface;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.text.SimpleDateFormat;
import java.time.Instant;
import java.util.*;

import standin.OrbitServer;

@RunWith(RobolectricTestRunner.class)
public class SampleActivityTest {

    @Before
    public void setUp() throws Exception {
        AppHost.setUp();
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static GoogleMap map(FragmentActivity a) {
        GoogleMap[] map = new GoogleMap[1];
        ((SupportMapFragment) a.getSupportFragmentManager().findFragmentById(R.id.map)).getMapAsync(m -> map[0] = m);
        shadowOf(Looper.getMainLooper()).idle();
        return map[0];
    }

    /** Waits for the loading dialog to close on the first answer. */
    static void awaitAnswer(ProgressDialog d) throws Exception {
        // The dialog must be the latest one shown, the screen's own, before the wait starts.
        assertSame(d, ShadowDialog.getLatestDialog());
        AppHost.awaitMainLoop(() -> !d.isShowing());
    }

    /** Checks that the screen and map show the orbit entry of time now + ahead s; gives its position. */
    static double[] showsEntry(Activity a, GoogleMap map, long ahead) throws Exception {
        String time = text(a, R.id.timet);
        assertTrue(time, time.endsWith("   GMT-04:00"));
        // Parsed with three-space separators and divided by 1000 for epoch seconds; a reading 600
        // s ahead must land within 5 s of Instant.now() + 600.
        long t = new SimpleDateFormat("yyyy-MM-dd   HH:mm:ss   z", Locale.US).parse(time).getTime() / 1000;
        assertEquals(Instant.now().getEpochSecond() + ahead, t, 5);
        // Expected latitude and longitude are recomputed from the served orbit for that very
        // second.
        double[] p = OrbitServer.position(t);
        assertEquals(p[0], Double.parseDouble(text(a, R.id.lat)), 1e-4);
        assertEquals(p[1], Double.parseDouble(text(a, R.id.lon)), 1e-4);
        assertEquals("7.66 420.0", text(a, R.id.v) + " " + text(a, R.id.h));
        Marker m = map.getMarkers().get(0);
        // The marker's title is the zone description and its snippet the shown time.
        assertEquals("America/Antigua (AST) GMT-4" + time, m.getTitle() + m.getSnippet());
        assertEquals(500000, map.getCircles().get(0).getRadius(), 0);
        assertEquals(4.2f, map.getCameraPosition().zoom, 0);
        assertEquals(p[0], map.getCameraPosition().target.latitude, 1e-4);
        assertEquals(p[1], m.getPosition().longitude, 1e-4);
        return p;
    }

    /** A 404 and a body without orbitData each close the dialog and leave the values as they were. */
    static void keepsValuesOnErrors(Activity a, ProgressDialog d, int period) throws Exception {
        // Time and latitude text that must survive each failing reply.
        String shown = text(a, R.id.timet) + text(a, R.id.lat);
        for (String url : new String[] {System.getProperty("iss.orbit.url") + "x",
                System.getProperty("weather.base.url") + "weather?lat=0&lon=0&appid=x"}) {
            System.setProperty("iss.orbit.url", url);
            // Showing the dialog first lets its closing mark that the reply after one refresh
            // period was handled.
            d.show();
            AppHost.run(period);
            AppHost.awaitMainLoop(() -> !d.isShowing());
            assertFalse(url, d.isShowing());
            assertEquals(shown, text(a, R.id.timet) + text(a, R.id.lat));
        }
    }

    @Test
    public void showsEntryTenOnMapAndGraphEveryThreeSecondsWhileInFront() throws Exception {
        long started = SystemClock.uptimeMillis();
        ActivityController<SampleActivity> c = Robolectric.buildActivity(SampleActivity.class).setup();
        long posted = SystemClock.uptimeMillis();
        SampleActivity a = c.get();
        awaitAnswer(a.progressDialog);
        long next = shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime().toMillis();
        // The refresh period is 3 s here, bracketed as in MainActivityTest.
        assertTrue(next >= started + 3000 && next <= posted + 3000);
        // This screen shows the entry 600 s ahead of now.
        showsEntry(a, a.map, 600);

        a.latitudeText.setText("x");
        AppHost.run(3000);
        AppHost.awaitMainLoop(() -> !text(a, R.id.lat).equals("x"));
        assertNotEquals("x", text(a, R.id.lat));
        assertEquals(1, a.graphView.getSeries().size());
        Iterator<?> it = a.graphView.getSeries().get(0).getValues(-1e9, 1e9);
        Viewport v = a.graphView.getViewport();
        // After two answers the single series holds two points of velocity 7.66 and height 420,
        // each inside the viewport's current x and y bounds.
        for (double[] xy : new double[][] {{7.66, 420}, {7.66, 420}}) {
            DataPointInterface p = (DataPointInterface) it.next();
            assertEquals(xy[0] + " " + xy[1], p.getX() + " " + p.getY());
            assertTrue(p.getX() >= v.getMinX(false) && p.getX() <= v.getMaxX(false));
            assertTrue(p.getY() >= v.getMinY(false) && p.getY() <= v.getMaxY(false));
        }

        c.pause();
        assertFalse(a.handler.hasCallbacks(a.refreshTask));
    }

    @Test
    public void serverErrorOrBodyWithoutOrbitDataKeepsTheValuesShown() throws Exception {
        SampleActivity a = Robolectric.buildActivity(SampleActivity.class).setup().get();
        awaitAnswer(a.progressDialog);
        keepsValuesOnErrors(a, a.progressDialog, 3000);
    }

    @Test
    public void sortPointsOrdersByVelocityKeepingEachHeight() {
        SampleActivity a = Robolectric.buildActivity(SampleActivity.class).setup().get();
        ArrayList<GraphPoint> points = new ArrayList<>();
        // Mixed velocities with a duplicate; the sort must order by x ascending and keep each y
        // with its x, duplicates included.
        for (double[] xy : new double[][] {{7.7, 1}, {7.6, 2}, {0, 3}, {7.6, 2}, {7.65, 5}}) {
            points.add(new GraphPoint(xy[0], xy[1]));
        }
        // sortPoints is private, so it is called by reflection; it sorts the list in place.
        ReflectionHelpers.callInstanceMethod(a, "sortPoints", ReflectionHelpers.ClassParameter.from(ArrayList.class, points));
        String got = "";
        for (GraphPoint g : points) {
            got += g.getX() + ":" + g.getY() + " ";
        }
        assertEquals("0.0:3.0 7.6:2.0 7.6:2.0 7.65:5.0 7.7:1.0 ", got);
    }

    @Test
    public void locationButtonOpensMyLocationAfterTheAd() {
        SampleActivity a = Robolectric.buildActivity(SampleActivity.class).setup().get();
        a.findViewById(R.id.gotomy).performClick();
        // Nothing starts at the click; the location screen starts once 100 ms have run.
        assertNull(shadowOf(a).getNextStartedActivity());
        AppHost.run(100);
        assertEquals(CurrentLocationActivity1.class.getName(),
                shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void linkExtraOpensTheWebViewWhichLoadsItOrClosesOnAnEmptyOne() {
        Intent intent = new Intent().putExtra("LINK", "https://example.com/iss");
        SampleActivity a = Robolectric.buildActivity(SampleActivity.class, intent).setup().get();
        // A LINK extra makes the screen start the web view and finish.
        Intent web = shadowOf(a).getNextStartedActivity();
        assertTrue(a.isFinishing());
        WebViewActivity w = Robolectric.buildActivity(WebViewActivity.class, web).setup().get();
        assertEquals("https://example.com/iss", shadowOf((WebView) w.findViewById(R.id.webView)).getLastLoadedUrl());
        web.putExtra("link", "");
        // The same intent with an empty link extra makes the web view close at once.
        assertTrue(Robolectric.buildActivity(WebViewActivity.class, web).setup().get().isFinishing());
    }

    @Test
    public void startCreatesTheNotificationChannel() {
        SampleActivity a = Robolectric.buildActivity(SampleActivity.class).setup().get();
        // The channel exists once the screen has started, with high importance.
        assertEquals(NotificationManager.IMPORTANCE_HIGH, a.getSystemService(NotificationManager.class)
                .getNotificationChannel("ISSDetectorChannelid").getImportance());
    }
}
