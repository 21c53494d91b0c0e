// Stand-in for Google Maps' StreetViewPanoramaLocation (play-services-maps), whose Street View
// imagery needs Google Play services.
package com.google.android.gms.maps.model;

/**
 * A panorama that was found: where it is and the panoramas it links to.
 */
public final class StreetViewPanoramaLocation {
    public final StreetViewPanoramaLink[] links;
    public final LatLng position;

    public StreetViewPanoramaLocation(StreetViewPanoramaLink[] links, LatLng position) {
        this.links = links;
        this.position = position;
    }
}
