package com.evvaren.iss.satellite.detector.live.space.view.issTracker.transform;

import android.view.View;

/**
 * Moves the content down by up to endTranslation pixels as the menu opens.
 */
public class TranslationTransformation implements RootTransformation {

    private float endTranslation;

    public TranslationTransformation(float endTranslation) {
        this.endTranslation = endTranslation;
    }

    @Override
    public void transform(float dragProgress, View rootView) {
        // The move is linear: endTranslation 200 at progress 0.25 moves the content 50 pixels
        // down.
        rootView.setTranslationY(endTranslation * dragProgress);
    }
}
