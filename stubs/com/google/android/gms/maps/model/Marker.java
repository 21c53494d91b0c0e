// Stand-in for Google Maps' Marker (play-services-maps), whose renderer needs Google Play services.
package com.google.android.gms.maps.model;

import java.util.List;

/**
 * A marker on a map, drawn as the options it was added with say. It stays in its map's marker
 * list until removed.
 */
public final class Marker {
    private final MarkerOptions options;
    private final List<Marker> mapMarkers;

    /** Made by GoogleMap.addMarker, which passes its own marker list. */
    public Marker(MarkerOptions options, List<Marker> mapMarkers) {
        this.options = options;
        this.mapMarkers = mapMarkers;
    }

    /** Takes the marker off its map. */
    public void remove() {
        mapMarkers.remove(this);
    }

    /** The info window is drawn by the renderer, which is not here. */
    public void showInfoWindow() {
    }

    public LatLng getPosition() {
        return options.getPosition();
    }

    public String getTitle() {
        return options.getTitle();
    }

    public String getSnippet() {
        return options.getSnippet();
    }

    public BitmapDescriptor getIcon() {
        return options.getIcon();
    }

    public float getAnchorU() {
        return options.getAnchorU();
    }

    public float getAnchorV() {
        return options.getAnchorV();
    }
}
