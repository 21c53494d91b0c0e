/*
 * Drives the weather screen under Robolectric: each test opens the activity, feeds it a GPS fix, a
 * picked place or a typed city, waits on the main loop, then checks texts, the loading dialog,
 * toasts and the shared weatherUpdated flag in AppInitializer. setUp prepares the app host, grants
 * fine location and replaces Picasso's static singleton with one whose handler answers
 * openweathermap.org icon requests with a 1x1 bitmap and records the asked URL. tearDown nulls the
 * static Retrofit client and Picasso singleton so the next test builds them afresh, which serverAt
 * relies on to send requests to another base URL.
 */
package com.evvaren.iss.satellite.detector.live.space.view.activities;

import static com.google.android.gms.location.places.ui.PlaceAutocomplete.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.location.Location;
import android.location.LocationManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.evvaren.iss.satellite.detector.live.space.view.AppHost;
import com.evvaren.iss.satellite.detector.live.space.view.R;
import com.evvaren.iss.satellite.detector.live.space.view.util.AppInitializer;
import com.evvaren.iss.satellite.detector.live.space.view.weather.api.RetrofitClient;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Request;
import com.squareup.picasso.RequestHandler;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.net.ServerSocket;

import okhttp3.OkHttpClient;

@RunWith(RobolectricTestRunner.class)
public class WeatherActivityTest {
    /**
     * Written by the Picasso handler on each icon load and never cleared between tests, so it only
     * means something after the current test has waited for its own icon.
     */
    private static String iconAsked;
    /**
     * Activity under test, set by open(); every view helper reads from it.
     */
    private WeatherActivity a;

    @Before
    public void setUp() throws Exception {
        AppHost.setUp();
        // Granted before any test opens the activity, so the screen may ask for location updates.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.ACCESS_FINE_LOCATION");
        // Weather icons come from this handler instead of openweathermap.org.
        set(Picasso.class, "singleton", new Picasso.Builder(RuntimeEnvironment.getApplication()).addRequestHandler(new RequestHandler() {
            @Override
            public boolean canHandleRequest(Request r) {
                // Only icon requests to that host are answered here; any other URL falls through
                // to Picasso's own handlers.
                return "openweathermap.org".equals(r.uri.getHost());
            }

            @Override
            public Result load(Request r, int policy) {
                iconAsked = r.uri.toString();
                // A 1x1 bitmap is enough for the icon view to get a drawable, which is what the
                // first test waits for.
                return new Result(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888), Picasso.LoadedFrom.NETWORK);
            }
        }).build());
    }

    /**
     * The static clients outlive the test instance; clearing them keeps one test's base URL or
     * Picasso handler from reaching the next.
     */
    @After
    public void tearDown() throws Exception {
        set(RetrofitClient.class, "client", null);
        set(Picasso.class, "singleton", null);
    }

    /**
     * Writes a private static field by reflection; the null target works only because the field is
     * static, and a wrong name throws NoSuchFieldException.
     */
    private static void set(Class<?> c, String name, Object value) throws Exception {
        Field f = c.getDeclaredField(name);
        f.setAccessible(true);
        f.set(null, value);
    }

    /** Points a new Retrofit client at the url. */
    private static void serverAt(String url) throws Exception {
        set(RetrofitClient.class, "client", null);
        // Nulling the client first makes the next use build a new one, so the new base URL takes
        // effect.
        System.setProperty("weather.base.url", url);
    }

    private void open() {
        // setup() runs create, start and resume, so the activity is in front and has begun its
        // first work before the test continues.
        a = Robolectric.buildActivity(WeatherActivity.class).setup().get();
    }

    private String text(int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private boolean shown() {
        // isShown is true only when the panel and all its ancestors are visible, so it tells
        // whether a result has been rendered.
        return a.findViewById(R.id.rlWeather).isShown();
    }

    private static boolean waiting() {
        // Reads the latest dialog of the whole run, which is the activity's loading dialog as long
        // as nothing else has opened one since.
        return ShadowDialog.getLatestDialog().isShowing();
    }

    private void fix(double lat, double lon, long time) {
        Location l = new Location(LocationManager.GPS_PROVIDER);
        l.setLatitude(lat);
        l.setLongitude(lon);
        // The elapsed-realtime stamp separates fixes in time; the first test sends 0 and then
        // 5,000,000,000 ns, which is 5 s later.
        l.setElapsedRealtimeNanos(time);
        shadowOf(a.getSystemService(LocationManager.class)).simulateLocation(l);
        // Delivers the location callback queued on the main looper before the test goes on.
        ShadowLooper.idleMainLooper();
    }

    private void search(String city) {
        ((TextView) a.findViewById(R.id.editText_cityName)).setText(city);
        a.findViewById(R.id.imageView_search).performClick();
    }

    private static boolean flag() {
        // The flag lives in the app-wide AppInitializer and so outlives one opening; tests check
        // that a result sets it and that each failure clears it.
        return AppInitializer.getInstance().getFlag("weatherUpdated");
    }

    @Test
    public void firstFixOfEachOpeningShowsItsWeather() throws Exception {
        // Set beforehand to show that a true flag left behind does not stop a fresh opening from
        // fetching for its first fix.
        AppInitializer.getInstance().setFlag("weatherUpdated", true); // left by an earlier opening
        open();
        // The loading dialog is up from opening until the first answer arrives.
        assertTrue(waiting());
        fix(51.5, -0.12, 0);
        AppHost.awaitMainLoop(() -> { // Picasso's dispatcher hands results over 200 ms later
            AppHost.run(200);
            return ((ImageView) a.findViewById(R.id.imageView_weatherIcon)).getDrawable() != null;
        });
        assertFalse(waiting());
        assertTrue(shown());
        assertEquals("Current Location , GB", text(R.id.textView_cityName));
        assertEquals("11.2° C", text(R.id.textView_currentTemperature));
        assertEquals("light rain", text(R.id.textView_description));
        assertFalse(text(R.id.textView_lastUpdate).isEmpty());
        assertTrue(iconAsked.endsWith("/img/w/10d.png"));
        // The result is also stored in AppInitializer under the activity's local class name.
        assertEquals("11.2° C", AppInitializer.getInstance().getWeather(a.getLocalClassName()).getTemperature());

        fix(48.86, 2.35, 5000000000L); // Paris, 5 s later: not fetched again
        // The Retrofit call factory is the OkHttpClient; waiting for its dispatcher to have no
        // running calls and then idling the looper means any reply to the second fix would already
        // be shown when the name is checked.
        OkHttpClient http = (OkHttpClient) RetrofitClient.getClient().callFactory();
        AppHost.awaitMainLoop(() -> http.dispatcher().runningCallsCount() == 0);
        ShadowLooper.idleMainLooper();
        assertEquals("Current Location , GB", text(R.id.textView_cityName));
    }

    @Test
    public void pickedPlaceFillsTheFieldAndIsSearched() throws Exception {
        open();
        a.findViewById(R.id.editText_cityName).performClick();
        // Clicking the city field starts the place picker; the shadow records that intent instead
        // of running it.
        Intent pick = shadowOf(a).getNextStartedActivity();
        assertEquals(ACTION_PLACE_AUTOCOMPLETE, pick.getAction());
        // Answers as if the picker returned Tokyo with its coordinates.
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra(EXTRA_PLACE_NAME, "Tokyo")
                .putExtra(EXTRA_PLACE_LATITUDE, 35.68).putExtra(EXTRA_PLACE_LONGITUDE, 139.69));
        assertEquals("Tokyo", text(R.id.editText_cityName));
        a.findViewById(R.id.imageView_search).performClick();
        // shown() turning true marks that the reply has been rendered.
        AppHost.awaitMainLoop(this::shown);
        assertEquals("Tokyo , JP", text(R.id.textView_cityName));
        assertEquals("few clouds", text(R.id.textView_description));
    }

    @Test
    public void pickerErrorShowsItsStatusMessage() {
        open();
        a.findViewById(R.id.editText_cityName).performClick();
        // RESULT_ERROR is the picker's own result code from the static import; its status message
        // goes straight to a toast.
        shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivity(), RESULT_ERROR,
                new Intent().putExtra(EXTRA_STATUS_MESSAGE, "Quota exceeded"));
        assertEquals("Quota exceeded", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void searchWithoutPickAsksAtZeroZeroAndNoResultsClearsFlag() throws Exception {
        open();
        fix(51.5, -0.12, 0);
        AppHost.awaitMainLoop(this::shown);
        assertTrue(flag());
        search("London"); // not the fix's coordinates: 0,0, where the server knows no place
        AppHost.awaitMainLoop(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("No Results", ShadowToast.getTextOfLatestToast());
        // The empty reply clears the flag that the earlier fix had set.
        assertFalse(flag());
    }

    @Test
    public void failedRequestShowsItsMessageAndClearsFlag() throws Exception {
        int port;
        // Port 0 binds a free port, and closing the socket leaves it unbound, so a connection to
        // it is refused.
        try (ServerSocket s = new ServerSocket(0)) {
            port = s.getLocalPort();
        }
        serverAt("http://127.0.0.1:" + port + "/data/2.5/");
        open();
        AppInitializer.getInstance().setFlag("weatherUpdated", true);
        search("London");
        AppHost.awaitMainLoop(() -> !waiting());
        // The toast carries the failure's message, which names the port.
        assertTrue(ShadowToast.getTextOfLatestToast().contains(":" + port));
        assertFalse(flag());
    }

    @Test
    public void httpErrorStatusShowsNoResultsAndClearsFlag() throws Exception {
        // Same host with the path segment 2.5 swapped for 9, so the server answers with an error
        // status instead of data.
        serverAt(System.getProperty("weather.base.url").replace("2.5", "9"));
        open();
        AppInitializer.getInstance().setFlag("weatherUpdated", true);
        search("London");
        AppHost.awaitMainLoop(() -> !waiting());
        assertEquals("No Results", ShadowToast.getTextOfLatestToast());
        assertFalse(flag());
        // After an error status the weather panel stays hidden.
        assertFalse(shown());
    }
}
