/*
 * Tests the home screen's no-ads purchase against the billing service that AppHost binds. An
 * unpaid start keeps ads, and tapping no-ads asks the store for the product. Billing errors toast
 * for some codes only. An owned product saves the purchase to AppPreferences, so every later
 * screen drops its ads. Billing starts off the main thread, so each test waits for its first toast
 * before asserting.
 */
package com.evvaren.iss.satellite.detector.live.space.view.activities;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.os.Bundle;
import android.view.View;

import com.evvaren.iss.satellite.detector.live.space.view.AppHost;
import com.evvaren.iss.satellite.detector.live.space.view.R;
import com.evvaren.iss.satellite.detector.live.space.view.issTracker.IssTrackerConfig;
import com.evvaren.iss.satellite.detector.live.space.view.util.AppPreferences;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import standin.PlayStoreBilling;

/** The no-ads purchase of the home screen, against the store's stand-in. */
@RunWith(RobolectricTestRunner.class)
public class NoAdsPurchaseTest {
    /**
     * The sku the home screen asks the store for. It differs from the package name, which is what
     * gets saved in the preferences.
     */
    private static final String PRODUCT = "com.evvaren.satellite.iss.detector.live";
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Reads the same preferences file the app writes, so the tests can see what billing saved.
     */
    private final AppPreferences prefs = new AppPreferences(app);
    /**
     * Set by the overriding getBuyIntent to the sku it was asked for.
     */
    private String askedToBuy;

    @Before
    public void setUp() throws Exception {
        AppHost.setUp();
        // With permissions already held, home shows no permission toast, so the first toast is
        // billing's.
        shadowOf(app).grantPermissions(IssTrackerConfig.PERMISSIONS);
    }

    /** Starts home and waits until billing has initialized (it toasts the restored history first). */
    private FrontActivity startHome() throws Exception {
        FrontActivity home = Robolectric.buildActivity(FrontActivity.class).setup().get();
        // Waits up to 100 rounds of 50 ms of real time for the first toast, which must be the
        // restored-history one.
        AppHost.awaitMainLoop(() -> ShadowToast.shownToastCount() > 0);
        assertEquals("onPurchaseHistoryRestored", ShadowToast.getTextOfLatestToast());
        return home;
    }

    @Test
    public void unpaidStartKeepsTheButtonAndTheAds() throws Exception {
        FrontActivity home = startHome();
        assertEquals(View.VISIBLE, home.findViewById(R.id.ivNoAds).getVisibility());
        assertEquals(View.VISIBLE, home.findViewById(R.id.adView).getVisibility());
        assertTrue(FrontActivity.getInterstitialAd(home).isLoaded());
        assertEquals("", prefs.getPurchaseState());
        assertEquals("", prefs.getPurchaseId());
    }

    @Test
    public void tappingNoAdsAsksTheStoreWhichDeclinesSilently() throws Exception {
        // Binds a recording billing service in place of the one AppHost.setUp bound. This must
        // happen before home starts, because home binds to billing when it starts.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(PlayStoreBilling.bindIntent(),
                new ComponentName("com.android.vending", "PlayStoreBilling"), new PlayStoreBilling() {
                    @Override
                    public Bundle getBuyIntent(int v, String pkg, String sku, String type, String payload) {
                        askedToBuy = sku;
                        return super.getBuyIntent(v, pkg, sku, type, payload);
                    }
                });
        FrontActivity home = startHome();
        home.findViewById(R.id.ivNoAds).performClick();
        AppHost.run(100);
        assertEquals(PRODUCT, askedToBuy);
        // The only toast is the history one, so a declined purchase shows nothing and leaves the
        // ads and preferences as they were.
        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals(View.VISIBLE, home.findViewById(R.id.ivNoAds).getVisibility());
        assertTrue(FrontActivity.getInterstitialAd(home).isLoaded());
        assertEquals("", prefs.getPurchaseState());
    }

    @Test
    public void billingErrorsShowTheirMessageOrNone() {
        // Billing is not awaited here, so toasts are counted from this point on.
        FrontActivity home = Robolectric.buildActivity(FrontActivity.class).setup().get();
        int shown = ShadowToast.shownToastCount();
        home.onBillingError(1, null);
        assertEquals("Transaction cancel!", ShadowToast.getTextOfLatestToast());
        home.onBillingError(2, null);
        home.onBillingError(4, null);
        assertEquals("Transaction cancel!", ShadowToast.getTextOfLatestToast());
        home.onBillingError(6, null);
        home.onBillingError(101, null);
        // Five codes give three toasts in all; adding or removing a message for any of these codes
        // changes the count.
        assertEquals(shown + 3, ShadowToast.shownToastCount());
    }

    @Test
    public void ownedProductRemovesAdsFromThenOn() throws Exception {
        // The store now reports PRODUCT as owned, so restoring history on start records the
        // purchase.
        AppHost.store.setOwnedForTest(PRODUCT);
        FrontActivity home = startHome();
        // Both saved values are the package name, not PRODUCT.
        assertEquals(app.getPackageName(), prefs.getPurchaseState());
        assertEquals(app.getPackageName(), prefs.getPurchaseId());
        assertEquals(View.GONE, home.findViewById(R.id.ivNoAds).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.adView).getVisibility());
        assertFalse(FrontActivity.getInterstitialAd(home).isLoaded());

        // Later screens read the same preferences: the splash loads no interstitial and the map
        // hides its banner.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        LiveEarthMapActivity map = Robolectric.buildActivity(LiveEarthMapActivity.class).setup().get();
        AppHost.run(100);
        assertFalse(SplashActivity.getInterstitialAd(splash).isLoaded());
        assertEquals(View.GONE, map.findViewById(R.id.adView).getVisibility());
    }
}
