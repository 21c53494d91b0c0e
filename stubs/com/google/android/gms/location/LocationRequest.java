// Stand-in for Google Play services' LocationRequest (play-services-location), which only works
// through the Google Play services app.
package com.google.android.gms.location;

/**
 * How often updates are wanted: an hour apart unless set; the fastest interval, unless set, is a
 * sixth of the interval. The priority is left to the device's providers.
 */
public final class LocationRequest {
    public static final int PRIORITY_HIGH_ACCURACY = 100;

    private long interval = 3600000L;
    private long fastestInterval = -1L;

    private LocationRequest() {
    }

    public static LocationRequest create() {
        return new LocationRequest();
    }

    public LocationRequest setPriority(int priority) {
        return this;
    }

    public LocationRequest setInterval(long millis) {
        this.interval = millis;
        return this;
    }

    public LocationRequest setFastestInterval(long millis) {
        // The SDK throws on negatives; here they mean interval/6.
        this.fastestInterval = millis;
        return this;
    }

    public long getFastestInterval() {
        return fastestInterval >= 0 ? fastestInterval : interval / 6;
    }
}
