// Stand-in for Google Maps' Circle (play-services-maps), whose renderer needs Google Play services.
package com.google.android.gms.maps.model;

import java.util.List;

/**
 * A circle on a map, drawn as the options it was added with say. It stays in its map's circle
 * list until removed.
 */
public final class Circle {
    private final CircleOptions options;
    private final List<Circle> mapCircles;

    /** Made by GoogleMap.addCircle, which passes its own circle list. */
    public Circle(CircleOptions options, List<Circle> mapCircles) {
        this.options = options;
        this.mapCircles = mapCircles;
    }

    /** Takes the circle off its map. */
    public void remove() {
        mapCircles.remove(this);
    }

    public LatLng getCenter() {
        return options.getCenter();
    }

    public double getRadius() {
        return options.getRadius();
    }
}
