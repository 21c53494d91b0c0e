/*
 * Wraps an activity's existing content view in a sliding drawer. build() detaches the single child
 * of android.R.id.content, wraps it in a SlidingRootLayout configured from the builder's fields,
 * adds the inflated menu beside it, and puts the new layout back into the container. The setters
 * only store values and return the builder, so they must all be called before build(), which reads
 * each field once. When a toolbar is set, an ActionBarDrawerToggle is driven by the root layout's
 * state and position callbacks. The returned SlidingRootLayout is what callers use as the
 * MenuController.
 */
package com.evvaren.iss.satellite.detector.live.space.view.issTracker;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evvaren.iss.satellite.detector.live.space.view.R;
import com.evvaren.iss.satellite.detector.live.space.view.issTracker.listener.PositionListener;
import com.evvaren.iss.satellite.detector.live.space.view.issTracker.listener.StateListener;
import com.evvaren.iss.satellite.detector.live.space.view.issTracker.transform.CompositeTransformation;
import com.evvaren.iss.satellite.detector.live.space.view.issTracker.transform.RootTransformation;
import com.evvaren.iss.satellite.detector.live.space.view.issTracker.transform.ScaleTransformation;
import com.evvaren.iss.satellite.detector.live.space.view.issTracker.transform.TranslationTransformation;
import com.evvaren.iss.satellite.detector.live.space.view.issTracker.widget.DrawerToggleAdapter;
import com.evvaren.iss.satellite.detector.live.space.view.issTracker.widget.DrawerToggleListener;
import com.evvaren.iss.satellite.detector.live.space.view.issTracker.widget.MenuView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class DrawerMenuBuilder {

    private Activity activity;
    /**
     * When this stays empty, createTransformation falls back to a default scale plus translation
     * pair.
     */
    private List<RootTransformation>transformations;
    /**
     * Copied onto the root layout in createRootLayout, before any toggle listener is added.
     */
    private List<StateListener>stateListeners;
    private List<PositionListener> positionListeners;
    private DrawerPosition position;
    /**
     * Stored in pixels: 180 dp becomes 360 px at density 2.0.
     */
    private int maxDragDistance;
    private boolean contentClickable;
    private boolean closeOnStart;
    private boolean menuLocked;
    private Toolbar toolbar;
    private View menuView;
    private int menuLayoutId;
    private Bundle savedState;

    private ViewGroup contentContainer;

    public DrawerMenuBuilder(Activity activity, DrawerPosition position){
        this.activity = activity;
        transformations = new ArrayList<>();
        stateListeners = new ArrayList<>();
        positionListeners = new ArrayList<>();
        this.position= position;
        // Needs activity to be assigned first, because dpToPx reads the display density through
        // it.
        this.maxDragDistance = dpToPx(180);
        this.contentClickable = true;
    }

    /**
     * A menuView already set wins; otherwise menuLayoutId must be nonzero or this throws.
     * Inflating with the parent but attachToRoot false gives the menu the right layout params and
     * leaves the adding to build().
     */
    private View inflateMenu(SlidingRootLayout parent){
        if(menuView == null){
            if(menuLayoutId == 0){
                throw new IllegalStateException(activity.getString(R.string.srn_ex_no_menu_view));
            }
            menuView = LayoutInflater.from(activity)
                    .inflate(menuLayoutId, parent, false);
        }


        return menuView;
    }

    private SlidingRootLayout createRootLayout(View contentView){
        SlidingRootLayout rootLayout = new SlidingRootLayout(activity);
        rootLayout.setId(R.id.srn_root_layout);
        rootLayout.setRootTransformation(createTransformation());
        rootLayout.setMaxDragDistance(this.maxDragDistance);
        rootLayout.setGravity(position);
        rootLayout.setRootView(contentView);
        rootLayout.setContentClickableWhenMenuOpened(contentClickable);
        for(StateListener stateListener : stateListeners){
            rootLayout.addStateListener(stateListener);
        }
        for (PositionListener positionListener : positionListeners){
            rootLayout.addPositionListener(positionListener);
        }
        return rootLayout;
    }

    /**
     * Rounds density times dp to the nearest pixel, e.g. 8 dp at density 2.625 is 21 px.
     */
    private int dpToPx(int dp){
        return Math.round(activity.getResources().getDisplayMetrics().density * dp);
    }

    /**
     * The container is looked up once and cached. It must hold exactly one child, so
     * setContentView has to run before build().
     */
    private ViewGroup getContentContainer(){
        if (contentContainer == null){
            contentContainer = (ViewGroup) activity.findViewById(android.R.id.content);
        }

        if (contentContainer.getChildCount() != 1){
            throw new IllegalStateException(activity.getString(R.string.srn_ex_bad_content_view));
        }

        return contentContainer;
    }

    /**
     * Default: shrink the content to 65% and shift it by 8 dp, combined in one
     * CompositeTransformation.
     */
    private RootTransformation createTransformation() {
        if (transformations.isEmpty()) {
            List<RootTransformation> transformations = Arrays.asList(
                    new ScaleTransformation(0.65f),
                    new TranslationTransformation(dpToPx(8))
            );

            return new CompositeTransformation(transformations);
        } else {
            return new CompositeTransformation(transformations);
        }
    }


    /**
     * The content view is removed from its container before being added to rootLayout, because a
     * view can have only one parent. Children are added as menu, MenuView, then content, so the
     * content is drawn on top of the menu.
     */
    public MenuController build() {
        ViewGroup contentContainer = getContentContainer();
        View contentView = contentContainer.getChildAt(0);
        contentContainer.removeAllViews();
        SlidingRootLayout rootLayout = createRootLayout(contentView);
        View inflatedMenu = inflateMenu(rootLayout);
        setupDrawerToggle(rootLayout, inflatedMenu);
        MenuView menuView = new MenuView(activity);
        menuView.setMenuHost(rootLayout);


        rootLayout.addView(inflatedMenu);
        rootLayout.addView(menuView);
        rootLayout.addView(contentView);
        contentContainer.addView(rootLayout);
        // A forced close happens only on a fresh start, so a restored instance keeps its saved
        // drawer state.
        if (savedState == null && closeOnStart) {
            rootLayout.closeMenu(false);
        }
        rootLayout.setMenuLocked(menuLocked);


        return rootLayout;
    }


    public DrawerMenuBuilder setMenuLayout(int menuLayout) {
        this.menuLayoutId = menuLayout;
        return this;
    }

    public DrawerMenuBuilder setSavedState(Bundle savedState) {
        this.savedState = savedState;
        return this;
    }

    public DrawerMenuBuilder setToolbar(Toolbar toolbar) {
        this.toolbar = toolbar;
        return this;
    }

    /**
     * Decide whether drawer should be closed in every activity launch.
     *
     * @param closeOnStart flag indicated whether drawer should be closed when activity is created
     * @return builder object to allow for chaining of calls to setters
     */
    public DrawerMenuBuilder setCloseOnStart(boolean closeOnStart) {
        this.closeOnStart = closeOnStart;
        return this;
    }

    /**
     * Only runs when a toolbar was given. The adapter lets the support toggle treat rootLayout as
     * its drawer, and syncState sets the icon's initial state. The listener is registered for both
     * state and position so the icon follows the drag.
     */
    protected void setupDrawerToggle(SlidingRootLayout rootLayout, View inflatedMenu) {
        if (toolbar != null) {
            DrawerToggleAdapter drawerToggleAdapter = new DrawerToggleAdapter(activity);
            drawerToggleAdapter.setAdaptee(rootLayout);
            android.support.v7.app.ActionBarDrawerToggle drawerToggle = new android.support.v7.app.ActionBarDrawerToggle(
                    activity,
                    drawerToggleAdapter,
                    toolbar,
                    R.string.srn_drawer_open,
                    R.string.srn_drawer_close
            );
            drawerToggle.syncState();
            DrawerToggleListener toggleListener = new DrawerToggleListener(drawerToggle, inflatedMenu);

            rootLayout.addStateListener(toggleListener);
            rootLayout.addPositionListener(toggleListener);

        }
    }

    /**
     * @param contentClickable default value is True. If value is False, when menu is opened no click listener will be called on views inside contents.
     * @return builder builder to allow for chaining commands
     */
    public DrawerMenuBuilder setContentClickable(boolean contentClickable) {
        this.contentClickable = contentClickable;
        return this;
    }


}
