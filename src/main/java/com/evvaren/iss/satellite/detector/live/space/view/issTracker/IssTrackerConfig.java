package com.evvaren.iss.satellite.detector.live.space.view.issTracker;

import android.Manifest;

public class IssTrackerConfig {
    /**
     * Both location permission levels, coarse and fine.
     */
    public static final String[] PERMISSIONS = {Manifest.permission.ACCESS_COARSE_LOCATION,Manifest.permission.ACCESS_FINE_LOCATION};

    /**
     * The orbit data server. The system property "iss.orbit.url" points the trackers at another
     * one, as the start and the tests do.
     */
    public static String orbitUrl() {
        // The property is read on every call, so a change takes effect on the next request.
        return System.getProperty("iss.orbit.url", "http://astroviewer-sat2a.appspot.com/orbit");
    }
}
