package com.evvaren.iss.satellite.detector.live.space.view;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;

import com.squareup.picasso.PicassoProvider;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import standin.OrbitServer;
import standin.PlayStoreBilling;
import standin.WeatherServer;

/**
 * What a device and the outside world give the app, brought up inside Robolectric for the start and
 * the tests: the orbit and weather servers' stand-ins on 127.0.0.1 (the app pointed at them through
 * its settings), the Play Store's billing service, and Picasso's content provider.
 */
public final class AppHost {
    private static OrbitServer orbitServer;
    private static WeatherServer weatherServer;

    /** The store of this run; a test may make it report a product owned. */
    public static PlayStoreBilling store;

    public static void setUp() throws IOException {
        // The servers start once and are reused by every later setUp; only the first call pays for
        // starting them.
        if (orbitServer == null) {
            orbitServer = OrbitServer.start();
            weatherServer = WeatherServer.start();
        }
        // The app reads its server addresses from these properties, so they must be set before any
        // screen is built.
        System.setProperty("iss.orbit.url", orbitServer.url());
        System.setProperty("weather.base.url", weatherServer.baseUrl());
        Application app = RuntimeEnvironment.getApplication();
        // A fresh store on every call, so an owned product set by one test does not carry into the
        // next.
        store = new PlayStoreBilling();
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(PlayStoreBilling.bindIntent(),
                new ComponentName("com.android.vending", "PlayStoreBilling"), store);
        // Picasso.get() takes its context from this provider, so image loads need it registered
        // first.
        Robolectric.setupContentProvider(PicassoProvider.class, app.getPackageName() + ".com.squareup.picasso");
    }

    /** Lets the main loop run for the given time, in short steps, as the device's clock would. */
    public static void run(long millis) {
        // Runs in whole 100 ms steps, rounding up: run(50) runs 100 ms and run(2900) runs 29
        // steps.
        for (long t = 0; t < millis; t += 100) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
    }

    /** Waits, on the real clock, for work on other threads (HTTP calls) to post back, then runs it. */
    public static void awaitMainLoop(java.util.function.BooleanSupplier done) throws InterruptedException {
        // Gives up after 100 tries, about 5 s, without failing; the caller's next assertion then
        // reports the wait.
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
    }
}
