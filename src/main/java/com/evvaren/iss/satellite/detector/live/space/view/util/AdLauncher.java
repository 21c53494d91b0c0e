package com.evvaren.iss.satellite.detector.live.space.view.util;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

/**
 * Shared ad steps of the screens: loading banners and interstitials, and showing an interstitial
 * before leaving or opening a screen.
 */
public final class AdLauncher {

    private AdLauncher() {
    }

    /**
     * Finishes the activity, after the interstitial when one is loaded; a null ad finishes at once.
     */
    public static void handleBackPressed(final Activity activity, InterstitialAd interstitialAd) {
        if (interstitialAd != null && interstitialAd.isLoaded()) {
            interstitialAd.show();
            // setAdListener replaces any listener the ad had before. Finishing waits until the ad
            // is closed.
            interstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    activity.finish();
                }
            });
        } else {
            activity.finish();
        }
    }

    public static void loadBanner(AdView adView) {
        adView.loadAd(new AdRequest.Builder().build());
    }

    public static void loadInterstitial(InterstitialAd interstitialAd) {
        interstitialAd.loadAd(new AdRequest.Builder().build());
    }

    /**
     * Shows the no-ads button only while neither a purchase nor a subscription is stored.
     */
    public static void setupNoAdsButton(ImageView button) {
        AppPreferences prefs = new AppPreferences(button.getContext());
        // An empty string means nothing is stored. Any other stored value counts as paid.
        boolean paid = !prefs.getPurchaseState().equals("") || !prefs.getSubscriptionState().equals("");
        button.setVisibility(paid ? View.GONE : View.VISIBLE);
    }

    /**
     * Starts the intent, after the loaded interstitial has been closed when ads are not paid off.
     * The calling activity stays open.
     */
    public static void showAdAndStart(final Activity activity, InterstitialAd interstitialAd, final Intent intent, AppPreferences prefs) {
        // This is the opposite of paid in setupNoAdsButton; keep both tests alike.
        boolean adsOn = prefs.getPurchaseState().equals("") && prefs.getSubscriptionState().equals("");
        if (adsOn && interstitialAd != null && interstitialAd.isLoaded()) {
            interstitialAd.show();
            interstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    // The intent starts only once the ad is closed.
                    activity.startActivity(intent);
                }
            });
        } else {
            activity.startActivity(intent);
        }
    }
}
