/*
 * Lets callers close the drawer without knowing its layout class.
 */
package com.evvaren.iss.satellite.detector.live.space.view.issTracker;

public interface MenuController {

    /**
     * Explicitly close menu
     */
    void closeMenu();


}
