// Stand-in for Google Maps' Circle (play-services-maps), whose renderer needs Google Play services.
package com.google.android.gms.maps.model;

/**
 * A circle on a map, drawn as the options it was added with say.
 */
public final class Circle {
    private final CircleOptions options;

    /** Made by GoogleMap.addCircle. */
    public Circle(CircleOptions options) {
        this.options = options;
    }

    public LatLng getCenter() {
        return options.getCenter();
    }

    public double getRadius() {
        return options.getRadius();
    }
}
