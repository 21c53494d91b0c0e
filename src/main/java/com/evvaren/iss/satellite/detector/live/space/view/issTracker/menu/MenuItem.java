package com.evvaren.iss.satellite.detector.live.space.view.issTracker.menu;

import android.view.View;

/**
 * One row of the drawer menu: names its row layout and fills it in.
 */
public abstract class MenuItem {

    /**
     * This is false until set. MenuAdapter keeps at most one item checked once a row has been
     * tapped.
     */
    private boolean checked;

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    /**
     * @return the layout resource of this item's row
     */
    public abstract int getLayoutId();

    /**
     * Shows this item in a row inflated from {@link #getLayoutId()}.
     */
    public abstract void bindView(View row);
}
