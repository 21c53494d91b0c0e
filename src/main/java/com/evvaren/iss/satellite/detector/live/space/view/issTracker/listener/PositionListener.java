package com.evvaren.iss.satellite.detector.live.space.view.issTracker.listener;

/**
 * Hears every step of the menu's movement.
 */
public interface PositionListener {

    /**
     * @param progress how far the menu is open, from 0 (closed) to 1 (opened)
     */
    void onDragProgress(float progress);
}
