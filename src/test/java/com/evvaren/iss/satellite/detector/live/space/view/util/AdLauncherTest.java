/*
 * Checks two AdLauncher paths that end without showing an interstitial, using a plain Robolectric
 * activity.
 */
package com.evvaren.iss.satellite.detector.live.space.view.util;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.ads.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;

@RunWith(RobolectricTestRunner.class)
public class AdLauncherTest {
    /**
     * JUnit makes a new instance for each test, so each test gets its own activity.
     */
    Activity a = Robolectric.buildActivity(Activity.class).setup().get();

    @Test
    public void startsAtOnceWhenAdsArePaidOff() {
        AppPreferences prefs = new AppPreferences(a);
        Intent next = new Intent("next");
        InterstitialAd ad = new InterstitialAd(a);
        ad.setAdUnitId("unit");
        ad.loadAd(new AdRequest.Builder().build());
        // With purchase details saved, the launcher must start the intent directly.
        prefs.savePurchaseDetails("paid");
        AdLauncher.showAdAndStart(a, ad, next, prefs);
        assertSame(next, shadowOf(a).getNextStartedActivity());
        // The ad is still loaded, so show() was never called, because showing clears the loaded
        // flag.
        assertTrue(ad.isLoaded());
    }

    @Test
    public void backFinishesAtOnceWithoutAnAd() {
        // With no ad to show, the activity must start finishing at once.
        AdLauncher.handleBackPressed(a, null);
        assertTrue(a.isFinishing());
    }
}
