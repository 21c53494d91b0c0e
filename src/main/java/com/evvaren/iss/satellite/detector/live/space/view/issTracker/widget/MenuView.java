package com.evvaren.iss.satellite.detector.live.space.view.issTracker.widget;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

import com.evvaren.iss.satellite.detector.live.space.view.issTracker.SlidingRootLayout;

/**
 * Lies between the menu and the content and takes every touch while the menu is not opened,
 * so that the hidden menu gets none.
 */
public class MenuView extends View {

    private SlidingRootLayout menuHost;

    public MenuView(Context context) {
        super(context);
    }

    public void setMenuHost(SlidingRootLayout menuHost) {
        this.menuHost = menuHost;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Returning true takes the touch and passes it to nothing below. While the menu is opened
        // the view returns false, so touches reach the menu. Without a host, it takes no touches.
        return menuHost != null && !menuHost.isMenuOpened();
    }
}
