// Stand-in for Google Maps' Marker (play-services-maps), whose renderer needs Google Play services.
package com.google.android.gms.maps.model;

import java.util.List;

/**
 * A marker on a map, fixed to the options it was added with. It stays in its map's marker list
 * until removed.
 */
public final class Marker {
    private final LatLng position;
    private final String title;
    private final String snippet;
    private final boolean visible;
    private final BitmapDescriptor icon;
    private final float anchorU;
    private final float anchorV;
    private final List<Marker> mapMarkers;
    private boolean infoWindowShown;

    /** Made by GoogleMap.addMarker, which passes its own marker list. */
    public Marker(MarkerOptions options, List<Marker> mapMarkers) {
        position = options.getPosition();
        title = options.getTitle();
        snippet = options.getSnippet();
        visible = options.isVisible();
        icon = options.getIcon();
        anchorU = options.getAnchorU();
        anchorV = options.getAnchorV();
        this.mapMarkers = mapMarkers;
    }

    /** Takes the marker off its map. */
    public void remove() {
        mapMarkers.remove(this);
        infoWindowShown = false;
    }

    public void showInfoWindow() {
        infoWindowShown = true;
    }

    public boolean isInfoWindowShown() {
        return infoWindowShown;
    }

    public LatLng getPosition() {
        return position;
    }

    public String getTitle() {
        return title;
    }

    public String getSnippet() {
        return snippet;
    }

    public boolean isVisible() {
        return visible;
    }

    public BitmapDescriptor getIcon() {
        return icon;
    }

    public float getAnchorU() {
        return anchorU;
    }

    public float getAnchorV() {
        return anchorV;
    }
}
