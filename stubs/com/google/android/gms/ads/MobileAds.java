// Stand-in for Google Mobile Ads' MobileAds (play-services-ads), which is not served here.
package com.google.android.gms.ads;

import android.content.Context;

/**
 * Entry point of the ads SDK. No ad server can be reached here, so there is nothing to start.
 */
public class MobileAds {
    private MobileAds() {
    }

    /** Starts the SDK for the given app id; the stand-in ads need no setup. */
    public static void initialize(Context context, String applicationId) {
    }
}
