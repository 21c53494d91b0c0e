/*
 * Runs when the app process starts, before any activity is created: it does the base Application
 * setup, then calls AppInitializer.init, then starts the Mobile Ads SDK.
 */
package com.evvaren.iss.satellite.detector.live.space.view;

import android.app.Application;

import com.evvaren.iss.satellite.detector.live.space.view.util.AppInitializer;

public class MApplication extends Application {
    @Override
    public void onCreate() {
        // Runs the base Application setup before any of the app's own startup work.
        super.onCreate();
        AppInitializer.init(this);
        // Reads the app id from the app_id string resource and passes it with this context to
        // MobileAds.initialize; this happens only after AppInitializer.init has returned.
        com.google.android.gms.ads.MobileAds.initialize(this, getString(R.string.app_id));
    }
}
