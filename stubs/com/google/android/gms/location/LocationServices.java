// Stand-in for Google Play services' LocationServices (play-services-location), which only works
// through the Google Play services app.
package com.google.android.gms.location;

import android.app.Activity;
import android.content.Context;

/**
 * Entry point to the location APIs.
 */
public final class LocationServices {
    private LocationServices() {
    }

    public static FusedLocationProviderClient getFusedLocationProviderClient(Activity activity) {
        return new FusedLocationProviderClient(activity);
    }

    public static FusedLocationProviderClient getFusedLocationProviderClient(Context context) {
        return new FusedLocationProviderClient(context);
    }
}
