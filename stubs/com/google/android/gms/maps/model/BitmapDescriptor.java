// Stand-in for Google Maps' BitmapDescriptor (play-services-maps), whose renderer needs Google
// Play services.
package com.google.android.gms.maps.model;

/**
 * An image for a marker, named by its drawable resource id.
 */
public final class BitmapDescriptor {
    private final int resourceId;

    BitmapDescriptor(int resourceId) {
        this.resourceId = resourceId;
    }

    public int getResourceId() {
        return resourceId;
    }
}
