/*
 * Registered on a SlidingRootLayout as both a position and a state listener, it turns progress,
 * start and end into the drawer callbacks the toggle expects, passing the same menu view each
 * time.
 */
package com.evvaren.iss.satellite.detector.live.space.view.issTracker.widget;

import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.view.View;

import com.evvaren.iss.satellite.detector.live.space.view.issTracker.listener.PositionListener;
import com.evvaren.iss.satellite.detector.live.space.view.issTracker.listener.StateListener;

/**
 * Tells an ActionBarDrawerToggle how the sliding menu moves, as a DrawerLayout would.
 */
public class DrawerToggleListener implements PositionListener, StateListener {

    private ActionBarDrawerToggle toggle;
    private View menu;

    public DrawerToggleListener(ActionBarDrawerToggle toggle, View menu) {
        this.toggle = toggle;
        this.menu = menu;
    }

    @Override
    public void onDragProgress(float progress) {
        // The 0-to-1 progress is passed on as the drawer's slide offset.
        toggle.onDrawerSlide(menu, progress);
    }

    @Override
    public void onDragStart() {
        // An animated open or close is also reported as dragging, because no separate settling
        // state is sent.
        toggle.onDrawerStateChanged(DrawerLayout.STATE_DRAGGING);
    }

    @Override
    public void onDragEnd(boolean isMenuOpened) {
        if (isMenuOpened) {
            toggle.onDrawerOpened(menu);
        } else {
            toggle.onDrawerClosed(menu);
        }
        // Sent after opened or closed, so the toggle learns the final position before the idle
        // state.
        toggle.onDrawerStateChanged(DrawerLayout.STATE_IDLE);
    }
}
