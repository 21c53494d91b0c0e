package com.evvaren.iss.satellite.detector.live.space.view.issTracker.menu;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evvaren.iss.satellite.detector.live.space.view.R;

/**
 * A menu row with an icon and a title; drawn in the highlight colour while checked.
 */
public class TitledMenuItem extends MenuItem {

    private int icon;
    private String title;
    /**
     * These colours are ARGB ints and stay 0 until set by the with methods.
     */
    private int primaryColor;
    private int secondaryColor;
    private int highlightColor;

    public TitledMenuItem(int icon, String title) {
        this.icon = icon;
        this.title = title;
    }

    /**
     * @param color colour of the icon while not checked
     */
    public TitledMenuItem withSecondaryColor(int color) {
        // Each with method returns this, so the calls can be chained after the constructor.
        this.secondaryColor = color;
        return this;
    }

    /**
     * @param color colour of the title while not checked
     */
    public TitledMenuItem withPrimaryColor(int color) {
        this.primaryColor = color;
        return this;
    }

    /**
     * @param color colour of the icon and title while checked
     */
    public TitledMenuItem withHighlightColor(int color) {
        this.highlightColor = color;
        return this;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_titled_menu;
    }

    @Override
    public void bindView(View row) {
        ImageView iconView = (ImageView) row.findViewById(R.id.menu_item_icon);
        TextView titleView = (TextView) row.findViewById(R.id.menu_item_title);
        iconView.setImageResource(icon);
        // Every property is set again on each bind because the row may come recycled from another
        // item.
        iconView.setColorFilter(isChecked() ? highlightColor : secondaryColor);
        titleView.setText(title);
        titleView.setTextColor(isChecked() ? highlightColor : primaryColor);
    }
}
