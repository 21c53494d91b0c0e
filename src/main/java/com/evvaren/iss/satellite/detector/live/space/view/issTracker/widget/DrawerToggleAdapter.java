/*
 * Each override ignores its gravity argument and forwards to the adaptee, so setAdaptee must run
 * before the toggle calls any of them.
 */
package com.evvaren.iss.satellite.detector.live.space.view.issTracker.widget;

import android.content.Context;
import android.support.v4.widget.DrawerLayout;

import com.evvaren.iss.satellite.detector.live.space.view.issTracker.SlidingRootLayout;

/**
 * The DrawerLayout that ActionBarDrawerToggle drives: it passes the toggle's calls on to a SlidingRootLayout.
 */
public class DrawerToggleAdapter extends DrawerLayout {

    private SlidingRootLayout adaptee;

    public DrawerToggleAdapter(Context context) {
        super(context);
    }

    public void setAdaptee(SlidingRootLayout adaptee) {
        this.adaptee = adaptee;
    }

    @Override
    public void openDrawer(int gravity) {
        adaptee.openMenu();
    }

    @Override
    public void closeDrawer(int gravity) {
        adaptee.closeMenu();
    }

    @Override
    public boolean isDrawerOpen(int drawerGravity) {
        return adaptee.isMenuOpened();
    }

    @Override
    public boolean isDrawerVisible(int drawerGravity) {
        // Visible means not fully closed, so a half-opened menu is visible but not open.
        return !adaptee.isMenuClosed();
    }

    @Override
    public int getDrawerLockMode(int edgeGravity) {
        if (!adaptee.isMenuLocked()) {
            return LOCK_MODE_UNLOCKED;
        }
        // The locked mode follows where the menu rests; a menu locked partway open reports
        // LOCKED_OPEN because it is not closed.
        return adaptee.isMenuClosed() ? LOCK_MODE_LOCKED_CLOSED : LOCK_MODE_LOCKED_OPEN;
    }
}
