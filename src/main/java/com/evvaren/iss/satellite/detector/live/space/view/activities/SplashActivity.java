/*
 * Full-screen launch screen that waits three seconds, then either shows an interstitial or opens
 * FrontActivity and closes. onCreate sets up the window and creates the interstitial, which it
 * loads only when no purchase or subscription id is stored. It then starts Firebase, subscribes to
 * a messaging topic named after the package, and schedules the timer. If the ad is shown, the
 * splash stays open until the ad closes, when its listener opens FrontActivity and finishes.
 */
package com.evvaren.iss.satellite.detector.live.space.view.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.Window;
import android.view.WindowManager;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.firebase.FirebaseApp;
import com.google.firebase.messaging.FirebaseMessaging;
import com.evvaren.iss.satellite.detector.live.space.view.R;
import com.evvaren.iss.satellite.detector.live.space.view.util.AppPreferences;

import kotlin.jvm.internal.Intrinsics;

public final class SplashActivity extends AppCompatActivity {
    // Nothing sets it, so it stays false.
    private boolean adClosed;

    private InterstitialAd interstitialAd;

    /**
     * Static accessor that lets other code read the activity's interstitial; it returns the field
     * as set in onCreate.
     */
    public static final InterstitialAd getInterstitialAd(SplashActivity activity) {
        return activity.interstitialAd;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            System.gc();
        } catch (Exception ignored) {
        }

        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, hence this order.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        this.setContentView(R.layout.activity_splash);

        AppPreferences appPreferences = new AppPreferences(this);

        // Created even for purchasers so getInterstitialAd never returns null; for them it never
        // loads, so the timer path opens FrontActivity.
        this.interstitialAd = new InterstitialAd(this);
        if (Intrinsics.areEqual((Object)appPreferences.getPurchaseId(), (Object)"") && Intrinsics.areEqual((Object)appPreferences.getSubscriptionId(), (Object)"")) {
            this.interstitialAd.setAdUnitId(this.getString(R.string.interstitial_ad_id));
            this.interstitialAd.loadAd(new AdRequest.Builder().build());

            this.interstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                    SplashActivity.this.startActivity(new Intent(SplashActivity.this, FrontActivity.class));
                    SplashActivity.this.finish();
                }
            });
        }

        FirebaseApp.initializeApp(this);
        // The topic name is the app's package name, so every install of this package subscribes to
        // the same topic.
        FirebaseMessaging.getInstance().subscribeToTopic(this.getPackageName());
        new Handler().postDelayed(new Runnable() {
            @Override
            public final void run() {
                // Back during the wait finishes the splash; then neither the ad nor the next screen opens.
                if (!adClosed && !SplashActivity.this.isFinishing()) {
                    // When the ad is shown, the return skips finish, so the splash stays under the
                    // ad until onAdClosed moves on; if the ad has not loaded within 3 s,
                    // FrontActivity opens at once.
                    if (interstitialAd.isLoaded()) {
                        interstitialAd.show();
                        return;
                    }

                    SplashActivity.this.startActivity(new Intent(SplashActivity.this, FrontActivity.class));

                }
                SplashActivity.this.finish();
            }
        }, 3000L);
    }
}
