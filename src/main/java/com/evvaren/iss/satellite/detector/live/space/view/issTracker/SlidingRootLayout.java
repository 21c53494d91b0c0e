/*
 * Moves a single content view (rootView) sideways over a menu, using ViewDragHelper to track
 * touches and settle the view. Every movement goes through onProgressChanged, which stores
 * dragProgress, applies the optional RootTransformation, tells the PositionListeners and redraws.
 * startMoving and endMoving wrap each movement so the StateListeners hear one start and one end.
 * The DrawerPosition offsets turn progress into a left offset and back again. setRootView and
 * setMaxDragDistance must be called before layout or any move, because both values are read there.
 */
package com.evvaren.iss.satellite.detector.live.space.view.issTracker;

import android.content.Context;
import android.graphics.Rect;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.ViewDragHelper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.evvaren.iss.satellite.detector.live.space.view.issTracker.listener.PositionListener;
import com.evvaren.iss.satellite.detector.live.space.view.issTracker.listener.StateListener;
import com.evvaren.iss.satellite.detector.live.space.view.issTracker.transform.RootTransformation;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the menu under the content view (the root view) and drags the content aside to show the menu.
 */
public class SlidingRootLayout extends FrameLayout implements MenuController {

    /**
     * Created in the constructor with DragCallback; it captures, clamps and settles rootView.
     */
    private final ViewDragHelper dragHelper;
    private final List<PositionListener> positionListeners = new ArrayList<>();
    private final List<StateListener> stateListeners = new ArrayList<>();
    /**
     * Reused on each ACTION_DOWN by blocksContent, so the hit test allocates nothing per touch.
     */
    private final Rect hitRect = new Rect();

    /**
     * Starts as LEFT; setGravity replaces it and applies the new gravity to the drag helper again.
     */
    private DrawerPosition.DragOffsets offsets = DrawerPosition.LEFT.createOffsets();
    private RootTransformation rootTransformation;
    private View rootView;
    /**
     * Pixel width of a fully opened menu; it stays 0 until setMaxDragDistance is called.
     */
    private int maxDragDistance;
    /**
     * 0 means closed and 1 means opened; onLayout applies it again, so a relayout keeps the
     * content where it was.
     */
    private float dragProgress;
    /**
     * Guards startMoving and endMoving so listeners hear a single start and end per movement, even
     * though onViewPositionChanged calls startMoving on every step.
     */
    private boolean moving;
    private boolean menuLocked;
    private boolean contentClickableWhenMenuOpened = true;
    /**
     * Decided once at ACTION_DOWN and kept for the whole gesture, so intercepting and tap-to-close
     * give the same answer.
     */
    private boolean downOnBlockedContent;
    private float downX, downY;

    public SlidingRootLayout(Context context) {
        super(context);
        dragHelper = ViewDragHelper.create(this, new DragCallback());
        offsets.applyGravity(dragHelper);
    }

    @Override
    public void closeMenu() {
        closeMenu(true);
    }

    public void closeMenu(boolean animated) {
        moveMenu(0f, animated);
    }

    public void openMenu() {
        openMenu(true);
    }

    public void openMenu(boolean animated) {
        moveMenu(1f, animated);
    }

    public boolean isMenuOpened() {
        // Exact comparison: a partly opened menu counts as neither opened nor closed.
        return dragProgress == 1f;
    }

    public boolean isMenuClosed() {
        return dragProgress == 0f;
    }

    public boolean isMenuLocked() {
        return menuLocked;
    }

    /**
     * A locked menu stays where it is: it can be neither dragged nor opened or closed.
     */
    public void setMenuLocked(boolean menuLocked) {
        this.menuLocked = menuLocked;
    }

    public void setMaxDragDistance(int maxDragDistance) {
        this.maxDragDistance = maxDragDistance;
    }

    public void setGravity(DrawerPosition gravity) {
        offsets = gravity.createOffsets();
        offsets.applyGravity(dragHelper);
    }

    public void setRootView(View rootView) {
        this.rootView = rootView;
    }

    public void setRootTransformation(RootTransformation rootTransformation) {
        this.rootTransformation = rootTransformation;
    }

    /**
     * @param contentClickable false: while opened, the content takes no touches and a tap on it closes the menu
     */
    public void setContentClickableWhenMenuOpened(boolean contentClickable) {
        this.contentClickableWhenMenuOpened = contentClickable;
    }

    public void addStateListener(StateListener listener) {
        stateListeners.add(listener);
    }

    public void addPositionListener(PositionListener listener) {
        positionListeners.add(listener);
    }

    /**
     * Moves the content to the given progress: through the drag helper when animated, at once otherwise.
     */
    private void moveMenu(float progress, boolean animated) {
        // The lock blocks moves made from code as well; tryCaptureView blocks drags.
        if (menuLocked) {
            return;
        }
        int left = offsets.getScrollOffset(progress, maxDragDistance);
        if (animated) {
            // smoothSlideViewTo returns true while there is distance left; the slide then
            // continues frame by frame in computeScroll, and onViewPositionChanged reports each
            // step.
            if (dragHelper.smoothSlideViewTo(rootView, left, rootView.getTop())) {
                ViewCompat.postInvalidateOnAnimation(this);
            }
        } else {
            // Cancels any running slide so it does not keep moving the view after the jump.
            dragHelper.abort();
            startMoving();
            // offsetLeftAndRight shifts by a delta, so the current left is subtracted: a left of 0
            // and a target of 600 shift the view by 600.
            rootView.offsetLeftAndRight(left - rootView.getLeft());
            onProgressChanged(progress);
            // Runs after onProgressChanged, so onDragEnd already sees the new dragProgress.
            endMoving();
        }
    }

    private void onProgressChanged(float progress) {
        dragProgress = progress;
        if (rootTransformation != null) {
            rootTransformation.transform(progress, rootView);
        }
        for (PositionListener listener : positionListeners) {
            listener.onDragProgress(progress);
        }
        invalidate();
    }

    private void startMoving() {
        if (!moving) {
            moving = true;
            for (StateListener listener : stateListeners) {
                listener.onDragStart();
            }
        }
    }

    private void endMoving() {
        if (moving) {
            moving = false;
            for (StateListener listener : stateListeners) {
                listener.onDragEnd(isMenuOpened());
            }
        }
    }

    /** True when the touch is on the content while the menu is opened and the content must take no clicks. */
    private boolean blocksContent(MotionEvent event) {
        // The hit test is skipped when the content stays clickable or the menu is not fully
        // opened.
        if (contentClickableWhenMenuOpened || !isMenuOpened()) {
            return false;
        }
        rootView.getHitRect(hitRect);
        return hitRect.contains((int) event.getX(), (int) event.getY());
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = event.getX();
            downY = event.getY();
            downOnBlockedContent = blocksContent(event);
        }
        // Intercepting a down on blocked content sends the whole gesture to onTouchEvent, so the
        // content's children never receive it.
        return dragHelper.shouldInterceptTouchEvent(event) || downOnBlockedContent;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        dragHelper.processTouchEvent(event);
        // A tap counts only when the finger moved less than the touch slop between down and up: a
        // down at (100,200) and an up at (103,204) move 5 px, which closes the menu whenever the
        // slop exceeds 5.
        if (event.getActionMasked() == MotionEvent.ACTION_UP && downOnBlockedContent
                && Math.hypot(event.getX() - downX, event.getY() - downY) < dragHelper.getTouchSlop()) {
            closeMenu();
        }
        // Returning true keeps the rest of the gesture coming to this view, so the drag helper
        // sees every move.
        return true;
    }

    @Override
    public void computeScroll() {
        // continueSettling moves the captured view one step; true means more frames are needed.
        if (dragHelper.continueSettling(true)) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // super.onLayout puts rootView back at its laid-out position, so the offset for the
        // current progress is applied again; without this, an opened menu would look closed after
        // a relayout while dragProgress still says 1.
        rootView.offsetLeftAndRight(offsets.getScrollOffset(dragProgress, maxDragDistance));
    }

    /**
     * Lets the drag helper move the root view between its closed and opened offsets.
     */
    private class DragCallback extends ViewDragHelper.Callback {

        @Override
        public boolean tryCaptureView(View child, int pointerId) {
            return !menuLocked && child == rootView;
        }

        @Override
        public int getViewHorizontalDragRange(View child) {
            // A nonzero range lets the drag helper treat horizontal movement of rootView as a
            // drag.
            return child == rootView ? maxDragDistance : 0;
        }

        @Override
        public int clampViewPositionHorizontal(View child, int left, int dx) {
            return offsets.clampOffset(left, maxDragDistance);
        }

        @Override
        public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
            // Turns the new left back into progress; when the progress is unchanged, for example
            // after purely vertical movement, nothing is fired.
            float progress = offsets.toFraction(left, maxDragDistance);
            if (progress != dragProgress) {
                startMoving();
                onProgressChanged(progress);
            }
        }

        @Override
        public void onViewReleased(View releasedChild, float xvel, float yvel) {
            // On a slow release, below the minimum fling velocity, the target comes from the
            // current progress; on a fling, it comes from the velocity.
            int left = Math.abs(xvel) < dragHelper.getMinVelocity()
                    ? offsets.getCloseOffset(dragProgress, maxDragDistance)
                    : offsets.getOpenOffset(xvel, maxDragDistance);
            // The settle animation runs on in computeScroll; the movement ends in
            // onViewDragStateChanged.
            dragHelper.settleCapturedViewAt(left, rootView.getTop());
            invalidate();
        }

        @Override
        public void onViewDragStateChanged(int state) {
            // The movement ends only when the helper goes idle, after the settle animation
            // finishes rather than at release.
            if (state == ViewDragHelper.STATE_IDLE) {
                endMoving();
            }
        }
    }
}
