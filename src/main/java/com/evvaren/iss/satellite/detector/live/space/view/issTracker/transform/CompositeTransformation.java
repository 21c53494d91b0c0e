/*
 * Runs the transformations in list order on the same view and progress, so a later one can
 * overwrite a property that an earlier one set.
 */
package com.evvaren.iss.satellite.detector.live.space.view.issTracker.transform;

import android.view.View;

import java.util.List;

/**
 * Applies several transformations one after another.
 */
public class CompositeTransformation implements RootTransformation {

    private List<RootTransformation> transformations;

    public CompositeTransformation(List<RootTransformation> transformations) {
        this.transformations = transformations;
    }

    @Override
    public void transform(float dragProgress, View rootView) {
        // The stored list is read on each call, so changes made to it show on the next transform.
        for (RootTransformation transformation : transformations) {
            transformation.transform(dragProgress, rootView);
        }
    }
}
