package com.evvaren.iss.satellite.detector.live.space.view;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;

import com.evvaren.iss.satellite.detector.live.space.view.activities.SplashActivity;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The start (not a test): runs the app in Robolectric from its launcher activity with what it needs
 * from stubs/ running, lets the splash run out and prints which screen is then showing.
 * Run it with: mvn -q test-compile exec:exec@start
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    public static void main(String[] args) {
        // Going through JUnitCore lets the Robolectric runner set up Android before start() runs.
        Result result = new JUnitCore().run(AppStart.class);
        result.getFailures().forEach(f -> System.out.println(f.getTrace()));
        // Exit code 0 on success and 1 otherwise, after printing every failure's trace.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void start() throws Exception {
        AppHost.setUp();
        // Granted up front so the home screen does not stop at a permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        Activity screen = Robolectric.buildActivity(SplashActivity.class).setup().get();
        System.out.println("Started: " + screen.getClass().getSimpleName());
        // 4000 ms covers the splash's three seconds with room to spare.
        AppHost.run(4000);
        Intent next = shadowOf(screen).getNextStartedActivity();
        // Follows each started screen until one starts no other, giving each 500 ms to do so.
        while (next != null) {
            screen = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
                    .asSubclass(Activity.class), next).setup().get();
            AppHost.run(500);
            next = shadowOf(screen).getNextStartedActivity();
        }
        System.out.println("Showing: " + screen.getClass().getSimpleName() + " ("
                + screen.getTitle() + ")");
    }
}
