// Stand-in for Google Maps' StreetViewPanorama (play-services-maps), whose Street View imagery
// needs Google Play services.
package com.google.android.gms.maps;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.StreetViewPanoramaLocation;

/**
 * A Street View panorama that keeps the position asked for. No imagery can be had here, so every search for a panorama finds none.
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

    /**
     * The SDK's panorama has no position or radius getter; it reports getLocation instead.
     */
    public LatLng getPosition() {
        return position;
    }

    public int getRadius() {
        return radius;
    }

    /** Gestures and street names belong to the renderer, which is not here. */
    public void setPanningGesturesEnabled(boolean enabled) {
    }

    public void setZoomGesturesEnabled(boolean enabled) {
    }

    public void setStreetNamesEnabled(boolean enabled) {
    }
}
