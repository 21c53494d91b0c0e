// Stand-in for Google Play services' LocationCallback (play-services-location), which only works
// through the Google Play services app.
package com.google.android.gms.location;

/**
 * Receives location updates; override onLocationResult.
 */
public abstract class LocationCallback {
    public void onLocationResult(LocationResult result) {
    }
}
