/*
 * Base activity for ad-supported screens. It reads purchase settings in onCreate, lets a subclass
 * load a banner and an interstitial once its layout is set, and ties the banner to the activity
 * lifecycle. Ads load only when both the subscription and the purchase state are empty strings.
 * startAfterAd sends navigation through the interstitial when one has loaded. The other helpers
 * launch share, privacy policy, store rating and developer page intents.
 */
package com.evvaren.iss.satellite.detector.live.space.view.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.evvaren.iss.satellite.detector.live.space.view.PrivacyPolicy;
import com.evvaren.iss.satellite.detector.live.space.view.R;
import com.evvaren.iss.satellite.detector.live.space.view.util.AdLauncher;
import com.evvaren.iss.satellite.detector.live.space.view.util.AppPreferences;

/**
 * Base for ad-supported screens. Subclasses call loadBannerAd and loadInterstitialAd after
 * setting their layout, since the banner is looked up by view id.
 */
public abstract class BaseAdActivity extends AppCompatActivity {
    /**
     * Stays null unless loadBannerAd ran with ads enabled, which is why each lifecycle hook checks
     * it before use.
     */
    private AdView adView;
    /**
     * Set by loadInterstitialAd. When ads are disabled it can exist without ever being loaded, so
     * callers test isLoaded and not only null.
     */
    private InterstitialAd interstitialAd;

    /**
     * Created in onCreate, so loadBannerAd and loadInterstitialAd must run after super.onCreate or
     * they read a null field.
     */
    public AppPreferences settings;

    /**
     * Layout resource the subclass supplies. This class never calls it; subclasses pass it to
     * setContentView themselves.
     */
    protected abstract int getLayoutId();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        settings = new AppPreferences(this);
    }

    @Override
    public void onBackPressed() {
        // The interstitial may be null when loadInterstitialAd was never called.
        AdLauncher.handleBackPressed(this, interstitialAd);
    }

    /**
     * Opens the intent and finishes this activity, either after the interstitial closes when one
     * is loaded or at once otherwise. Example: with ads disabled the interstitial exists but
     * isLoaded is false, so the else branch runs.
     */
    protected void startAfterAd(Intent intent) {

        // show the interstitial first when it is ready, then open the target
        if (interstitialAd != null && interstitialAd.isLoaded()) {
            interstitialAd.show();
            // On this path the target is started only from onAdClosed, not right after show.
            interstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    startActivity(intent);
                    finish();
                }
            });
        } else {
            startActivity(intent);
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        if (adView != null) {
            adView.pause();
        }
        super.onPause();
    }

    @Override
    protected void onResume() {
        if (adView != null) {
            adView.resume();
        }

        super.onResume();
    }

    protected void loadBannerAd() {
        // Both states must be empty strings. Any recorded subscription or purchase leaves adView
        // null, and the lifecycle hooks then skip it.
        if (settings.getSubscriptionState().equals("") && settings.getPurchaseState().equals("")) {
            // The layout must already be set, or findViewById returns null here.
            adView = (AdView) findViewById(R.id.adView);
            AdLauncher.loadBanner(adView);
        }
    }

    protected InterstitialAd loadInterstitialAd() {

        // A fresh instance is made on every call, replacing any earlier one, even when ads are
        // disabled. In that case it has no unit id and is never loaded.
        interstitialAd = new InterstitialAd(this);

        if (settings.getSubscriptionState().equals("") && settings.getPurchaseState().equals("")) {

            interstitialAd.setAdUnitId(getString(R.string.interstitial_ad_id));

            AdLauncher.loadInterstitial(interstitialAd);
        }

        return interstitialAd;
    }

    protected void shareApp() {
        Intent shareIntent = new Intent("android.intent.action.SEND");
        shareIntent.setType("text/plain");

        shareIntent.putExtra(Intent.EXTRA_SUBJECT, this.getString(R.string.app_name));
        shareIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=" + this.getPackageName());

        // Sharing is skipped silently when no installed app can handle the SEND intent.
        if (shareIntent.resolveActivity(getPackageManager()) != null) {
            startActivity(Intent.createChooser(shareIntent, "Share via"));
        }
    }

    protected void openPrivacyPolicy() {
        startActivity(new Intent(this, PrivacyPolicy.class));
    }

    protected void openRatingPage() {
        // Any failure while building or starting the store intent is swallowed, so the call then
        // does nothing.
        try
        {
            Intent intent = new Intent("android.intent.action.VIEW");
            intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + this.getPackageName()));
            if (intent.resolveActivity(getPackageManager()) != null) {
                startActivity(intent);
            }
        }
        catch (Exception e){}
    }

    protected void openDeveloperPage() {
        // Follows the same pattern as openRatingPage: it resolves the intent before starting it
        // and swallows any exception.
        try
        {
            Intent intent = new Intent("android.intent.action.VIEW");
            intent.setData(Uri.parse("https://play.google.com/store/apps/developer?id=Example+Developer"));
            if (intent.resolveActivity(getPackageManager()) != null) {
                startActivity(intent);
            }
        }
        catch (Exception e){}
    }

}
