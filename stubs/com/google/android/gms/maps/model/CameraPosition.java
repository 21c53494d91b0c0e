// Stand-in for Google Maps' CameraPosition (play-services-maps), whose renderer needs Google Play
// services.
package com.google.android.gms.maps.model;

/**
 * Where the camera looks: its target and zoom level.
 */
public final class CameraPosition {
    public final LatLng target;
    public final float zoom;

    private CameraPosition(LatLng target, float zoom) {
        this.target = target;
        this.zoom = zoom;
    }

    /** Builds a CameraPosition; zoom defaults to 0. */
    public static final class Builder {
        private LatLng target;
        private float zoom;

        public Builder target(LatLng target) {
            this.target = target;
            return this;
        }

        public Builder zoom(float zoom) {
            this.zoom = zoom;
            return this;
        }

        public CameraPosition build() {
            // A null target is kept here; Maps rejects it.
            return new CameraPosition(target, zoom);
        }
    }
}
