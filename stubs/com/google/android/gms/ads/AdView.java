// Stand-in for Google Mobile Ads' AdView banner (play-services-ads), which is not served here.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;

/**
 * A banner view. Each load succeeds and is reported to the listener set when the report runs,
 * on a later turn of the main loop; a destroyed banner loads no more.
 */
public class AdView extends View {
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private AdListener adListener;
    private boolean destroyed;

    public AdView(Context context) {
        super(context);
    }

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdListener(AdListener listener) {
        adListener = listener;
    }

    /**
     * The SDK needs an ad size and unit id set and can fail; this load ignores the request and
     * always succeeds.
     */
    public void loadAd(AdRequest request) {
        if (destroyed) {
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!destroyed && adListener != null) {
                    adListener.onAdLoaded();
                }
            }
        });
    }

    /** No refresh cycle runs here, so pausing has nothing to stop. */
    public void pause() {
    }

    /** Counterpart of pause(); nothing to restart. */
    public void resume() {
    }

    /** Drops a load still to be reported and ignores later loads. */
    public void destroy() {
        destroyed = true;
        mainHandler.removeCallbacksAndMessages(null);
    }
}
