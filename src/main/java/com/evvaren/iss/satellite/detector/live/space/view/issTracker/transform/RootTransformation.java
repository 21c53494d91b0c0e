package com.evvaren.iss.satellite.detector.live.space.view.issTracker.transform;

import android.view.View;

/**
 * Changes the content view as the menu opens.
 */
public interface RootTransformation {

    /**
     * @param dragProgress how far the menu is open, from 0 to 1
     * @param rootView the content view to change
     */
    void transform(float dragProgress, View rootView);
}
