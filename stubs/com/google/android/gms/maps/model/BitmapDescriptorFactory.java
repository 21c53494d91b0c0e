// Stand-in for Google Maps' BitmapDescriptorFactory (play-services-maps), whose renderer needs
// Google Play services.
package com.google.android.gms.maps.model;

/**
 * Makes marker images.
 */
public final class BitmapDescriptorFactory {
    private BitmapDescriptorFactory() {
    }

    /**
     * Needs no Maps initialisation here, unlike Maps.
     */
    public static BitmapDescriptor fromResource(int resourceId) {
        return new BitmapDescriptor(resourceId);
    }
}
