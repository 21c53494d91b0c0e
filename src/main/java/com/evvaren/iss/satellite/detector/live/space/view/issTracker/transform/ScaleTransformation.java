package com.evvaren.iss.satellite.detector.live.space.view.issTracker.transform;

import android.view.View;

/**
 * Scales the content down from full size to endScale as the menu opens.
 */
public class ScaleTransformation implements RootTransformation {

    private float endScale;

    public ScaleTransformation(float endScale) {
        this.endScale = endScale;
    }

    @Override
    public void transform(float dragProgress, View rootView) {
        // For example, endScale 0.8 at progress 0.5 gives 1 - 0.2 * 0.5 = 0.9. Progress 0 always
        // gives full size.
        float scale = 1f - (1f - endScale) * dragProgress;
        rootView.setScaleX(scale);
        rootView.setScaleY(scale);
    }
}
