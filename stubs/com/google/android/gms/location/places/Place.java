// Stand-in for Google Places' Place (play-services-places), which is not served here.
package com.google.android.gms.location.places;

import com.google.android.gms.maps.model.LatLng;

/**
 * A place the user picked.
 */
public interface Place {
    CharSequence getName();

    LatLng getLatLng();
}
