// Stand-in for Google Maps' CircleOptions (play-services-maps), whose renderer needs Google Play
// services.
package com.google.android.gms.maps.model;

/**
 * Where a circle is to be drawn; its colours and outline are left to the renderer, which is not
 * here.
 */
public final class CircleOptions {
    private LatLng center;
    private double radius;

    public CircleOptions center(LatLng center) {
        this.center = center;
        return this;
    }

    /** Radius in metres. */
    public CircleOptions radius(double radius) {
        this.radius = radius;
        return this;
    }

    /**
     * Colour and width are dropped here; Maps keeps them.
     */
    public CircleOptions strokeColor(int color) {
        return this;
    }

    public CircleOptions strokeWidth(float width) {
        return this;
    }

    public CircleOptions fillColor(int color) {
        return this;
    }

    public LatLng getCenter() {
        return center;
    }

    public double getRadius() {
        return radius;
    }
}
