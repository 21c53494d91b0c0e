// Stand-in for Google Maps' StreetViewPanorama (play-services-maps), whose Street View imagery
// needs Google Play services.
package com.google.android.gms.maps;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.StreetViewPanoramaLocation;

/**
 * A Street View panorama that keeps the position asked for and its gesture and street-name
 * switches. No imagery can be had here, so every search for a panorama finds none.
 */
public final class StreetViewPanorama {
    /** Hears where the panorama moved to; null means no panorama was found. */
    public interface OnStreetViewPanoramaChangeListener {
        void onStreetViewPanoramaChange(StreetViewPanoramaLocation location);
    }

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private OnStreetViewPanoramaChangeListener changeListener;
    private LatLng position;
    private int radius;
    private boolean panningGesturesEnabled = true;
    private boolean zoomGesturesEnabled = true;
    private boolean streetNamesEnabled = true;

    /** Made by the panorama fragment, which owns it. */
    StreetViewPanorama() {
    }

    public void setOnStreetViewPanoramaChangeListener(OnStreetViewPanoramaChangeListener listener) {
        changeListener = listener;
    }

    /**
     * Looks for a panorama within radius metres of position; the listener hears on a later turn
     * of the main loop that none was found.
     */
    public void setPosition(LatLng position, int radius) {
        this.position = position;
        this.radius = radius;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (changeListener != null) {
                    changeListener.onStreetViewPanoramaChange(null);
                }
            }
        });
    }

    public LatLng getPosition() {
        return position;
    }

    public int getRadius() {
        return radius;
    }

    public void setPanningGesturesEnabled(boolean enabled) {
        panningGesturesEnabled = enabled;
    }

    public boolean isPanningGesturesEnabled() {
        return panningGesturesEnabled;
    }

    public void setZoomGesturesEnabled(boolean enabled) {
        zoomGesturesEnabled = enabled;
    }

    public boolean isZoomGesturesEnabled() {
        return zoomGesturesEnabled;
    }

    public void setStreetNamesEnabled(boolean enabled) {
        streetNamesEnabled = enabled;
    }

    public boolean isStreetNamesEnabled() {
        return streetNamesEnabled;
    }
}
