// Stand-in for Google Maps' StreetViewPanoramaLink (play-services-maps), whose Street View
// imagery needs Google Play services.
package com.google.android.gms.maps.model;

/**
 * A link from one panorama to a neighbouring one.
 */
public final class StreetViewPanoramaLink {
    public final String panoId;
    public final float bearing;

    public StreetViewPanoramaLink(String panoId, float bearing) {
        this.panoId = panoId;
        this.bearing = bearing;
    }
}
