package com.evvaren.iss.satellite.detector.live.space.view.issTracker;

import android.Manifest;

public class IssTrackerConfig {
    public static final String[] permissions = {Manifest.permission.ACCESS_COARSE_LOCATION,Manifest.permission.ACCESS_FINE_LOCATION};
}
