// Stand-in for Google Mobile Ads' AdListener (play-services-ads), which is not served here.
package com.google.android.gms.ads;

/**
 * Hears what happens to an ad; override the events of interest.
 */
public abstract class AdListener {
    public void onAdClosed() {
    }

    public void onAdLoaded() {
    }

    public void onAdOpened() {
    }
}
