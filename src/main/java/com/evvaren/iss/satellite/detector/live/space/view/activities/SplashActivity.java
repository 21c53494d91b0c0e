package com.evvaren.iss.satellite.detector.live.space.view.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.firebase.FirebaseApp;
import com.google.firebase.messaging.FirebaseMessaging;
import com.evvaren.iss.satellite.detector.live.space.view.R;
import com.evvaren.iss.satellite.detector.live.space.view.util.AppPreferences;

import kotlin.jvm.internal.Intrinsics;

/**
 * Entry screen: waits 3 s, then shows an interstitial if one loaded, otherwise opens FrontActivity
 * directly.
 */
public final class SplashActivity extends AppCompatActivity {
    private boolean adClosed;

    private InterstitialAd interstitialAd;

    /**
     * adClosed is never set in this class, so this always returns false and the delayed runnable
     * takes the ad/start path unless the splash is finishing.
     */
    public static final boolean getAdClosed(SplashActivity activity) {
        return activity.adClosed;
    }

    public static final InterstitialAd getInterstitialAd(SplashActivity activity) {
        InterstitialAd ad = activity.interstitialAd;
        if (ad == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mInterstitialAd");
        }

        return ad;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            System.gc();
        } catch (Exception ignored) {
        }

        super.onCreate(savedInstanceState);
        // Feature 1 is no-title; flag 1024 is fullscreen.
        this.requestWindowFeature(1);
        this.getWindow().setFlags(1024, 1024);
        this.setContentView(R.layout.activity_splash);

        AppPreferences appPreferences = new AppPreferences(this);

        // Created even for purchasers so getInterstitialAd never throws; for them it never loads,
        // so the timer path opens FrontActivity.
        this.interstitialAd = new InterstitialAd(this);
        if (Intrinsics.areEqual((Object)appPreferences.getPurchaseId(), (Object)"") && Intrinsics.areEqual((Object)appPreferences.getSubscriptionId(), (Object)"")) {
            InterstitialAd ad = this.interstitialAd;
            if (ad == null) {
                Intrinsics.throwUninitializedPropertyAccessException("mInterstitialAd");
            }

            ad.setAdUnitId(this.getString(R.string.interstitial_ad_id));
            ad = this.interstitialAd;
            if (ad == null) {
                Intrinsics.throwUninitializedPropertyAccessException("mInterstitialAd");
            }

            ad.loadAd((new AdRequest.Builder()).build());
            ad = this.interstitialAd;
            if (ad == null) {
                Intrinsics.throwUninitializedPropertyAccessException("mInterstitialAd");
            }

            // When the ad closes, the next screen opens; the delayed runnable returns without
            // finishing after show() so this listener does both steps.
            ad.setAdListener((AdListener)(new AdListener() {
                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                    SplashActivity.this.startActivity(new Intent((Context)SplashActivity.this, FrontActivity.class));
                    SplashActivity.this.finish();
                }
            }));
        }

        FirebaseApp.initializeApp((Context)this);
        // Subscribes to a topic named after the app package so messages can target every install.
        FirebaseMessaging.getInstance().subscribeToTopic(this.getPackageName());
        (new Handler()).postDelayed((Runnable)(new Runnable() {
            @Override
            public final void run() {
                // Back during the wait finishes the splash; then neither the ad nor the next screen opens.
                if (!SplashActivity.getAdClosed(SplashActivity.this) && !SplashActivity.this.isFinishing()) {
                    if (SplashActivity.getInterstitialAd(SplashActivity.this).isLoaded()) {
                        SplashActivity.getInterstitialAd(SplashActivity.this).show();
                        return;
                    }

                    SplashActivity.this.startActivity(new Intent((Context)SplashActivity.this, FrontActivity.class));

                }
                SplashActivity.this.finish();
            }
        }), 3000L);
    }
}
