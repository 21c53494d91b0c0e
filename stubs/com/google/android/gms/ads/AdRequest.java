// Stand-in for Google Mobile Ads' AdRequest (play-services-ads), which is not served here.
package com.google.android.gms.ads;

/**
 * A request for one ad. The app asks for no targeting, so it carries nothing.
 */
public class AdRequest {
    private AdRequest() {
    }

    /** Builds an AdRequest. */
    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
