// Stand-in for Google Play services' LocationResult (play-services-location), which only works
// through the Google Play services app.
package com.google.android.gms.location;

import android.location.Location;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A batch of fixes, oldest first.
 */
public final class LocationResult {
    private final List<Location> locations;

    private LocationResult(List<Location> locations) {
        this.locations = locations;
    }

    public static LocationResult create(List<Location> locations) {
        return new LocationResult(Collections.unmodifiableList(new ArrayList<>(locations)));
    }

    public List<Location> getLocations() {
        return locations;
    }
}
