// Stand-in for Google Maps' OnStreetViewPanoramaReadyCallback (play-services-maps), whose Street
// View needs Google Play services.
package com.google.android.gms.maps;

/**
 * Receives a Street View panorama once it can be used.
 */
public interface OnStreetViewPanoramaReadyCallback {
    void onStreetViewPanoramaReady(StreetViewPanorama panorama);
}
