// Stand-in for Google Maps' OnMapReadyCallback (play-services-maps), whose renderer needs Google
// Play services.
package com.google.android.gms.maps;

/**
 * Receives a map once it can be used.
 */
public interface OnMapReadyCallback {
    void onMapReady(GoogleMap googleMap);
}
