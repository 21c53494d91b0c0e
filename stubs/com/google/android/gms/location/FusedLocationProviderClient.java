// Stand-in for Google Play services' FusedLocationProviderClient (play-services-location), which
// only works through the Google Play services app.
package com.google.android.gms.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Fuses the device's own providers: while a callback's updates are requested, every fix that the
 * LocationManager delivers from any of its providers (but the passive one, which only repeats the
 * others' fixes) reaches the callback as a result of that one fix.
 */
public class FusedLocationProviderClient {
    private final LocationManager locationManager;
    private final Map<LocationCallback, List<LocationListener>> listeners = new HashMap<>();

    FusedLocationProviderClient(Context context) {
        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    /**
     * Starts (or replaces) the callback's updates, at most one per fastest interval from each
     * provider, on the given looper or the main looper when null. Throws SecurityException when
     * the LocationManager refuses every provider, as it does without location permission.
     */
    public void requestLocationUpdates(LocationRequest request, final LocationCallback callback, Looper looper) {
        removeLocationUpdates(callback);
        // Null gives the main looper here; the SDK calls back on the calling thread's looper.
        Looper target = looper != null ? looper : Looper.getMainLooper();
        List<LocationListener> registered = new ArrayList<>();
        SecurityException refused = null;
        for (String provider : locationManager.getAllProviders()) {
            if (LocationManager.PASSIVE_PROVIDER.equals(provider)) {
                continue;
            }
            LocationListener listener = new LocationListener() {
                @Override
                public void onLocationChanged(Location location) {
                    callback.onLocationResult(LocationResult.create(Collections.singletonList(location)));
                }
            };
            try {
                // Each provider runs at the fastest interval; the SDK aims at the interval.
                locationManager.requestLocationUpdates(provider, request.getFastestInterval(), 0f, listener, target);
                registered.add(listener);
            } catch (SecurityException e) {
                refused = e;
            }
        }
        if (registered.isEmpty() && refused != null) {
            throw refused;
        }
        listeners.put(callback, registered);
    }

    /** Stops the callback's updates. */
    public void removeLocationUpdates(LocationCallback callback) {
        List<LocationListener> registered = listeners.remove(callback);
        if (registered != null) {
            for (LocationListener listener : registered) {
                locationManager.removeUpdates(listener);
            }
        }
    }
}
