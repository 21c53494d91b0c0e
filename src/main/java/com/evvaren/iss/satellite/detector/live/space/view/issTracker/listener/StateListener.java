package com.evvaren.iss.satellite.detector.live.space.view.issTracker.listener;

/**
 * Hears when the menu starts moving and where it comes to rest.
 */
public interface StateListener {

    /**
     * The menu started moving (dragged or animated).
     */
    void onDragStart();

    /**
     * The menu came to rest.
     * @param isMenuOpened true when it rests opened, false when closed
     */
    void onDragEnd(boolean isMenuOpened);
}
