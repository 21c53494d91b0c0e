/*
 * Checks that AppPreferences keeps purchase and product values beyond one instance, and that
 * AdLauncher's no-ads button follows those saved values.
 */
package com.evvaren.iss.satellite.detector.live.space.view.util;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppPreferencesTest {
    private final Context app = RuntimeEnvironment.getApplication();

    @Test
    public void readsEmptyUntilSavedAndKeepsWhatIsSavedForLaterInstances() {
        AppPreferences prefs = new AppPreferences(app);
        // Joining both getters reads "" only if each returns an empty string; a null would show up
        // as "null".
        assertEquals("", prefs.getPurchaseState() + prefs.getPurchaseId());
        prefs.savePurchaseDetails("details");
        prefs.saveProductId("product");
        // A second instance over the same context reads what the first one saved.
        AppPreferences later = new AppPreferences(app);
        assertEquals("details", later.getPurchaseState());
        assertEquals("product", later.getPurchaseId());
        // Saving purchase values leaves the subscription values empty.
        assertEquals("", later.getSubscriptionState() + later.getSubscriptionId());
    }

    @Test
    public void noAdsButtonShowsOnlyWhileNothingIsPaid() {
        ImageView button = new ImageView(app);
        // The button starts hidden, so the first setup call is seen to show it.
        button.setVisibility(View.GONE);
        AdLauncher.setupNoAdsButton(button);
        assertEquals(View.VISIBLE, button.getVisibility());
        // Saving any purchase details, here the package name, hides the button when
        // setupNoAdsButton runs again.
        new AppPreferences(app).savePurchaseDetails(app.getPackageName());
        AdLauncher.setupNoAdsButton(button);
        assertEquals(View.GONE, button.getVisibility());
    }
}
