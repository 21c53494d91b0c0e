package com.evvaren.iss.satellite.detector.live.space.view.issTracker;

import android.support.v4.widget.ViewDragHelper;

/**
 * Which edge the menu slides from. Each constant builds its own offset math.
 */
public enum DrawerPosition {
    LEFT {
        @Override
        DragOffsets createOffsets() {
            return new LeftOffsets();
        }
    },

    RIGHT {
        @Override
        DragOffsets createOffsets() {
            return new RightOffsets();
        }
    };

    abstract DragOffsets createOffsets();


    static interface DragOffsets {

        /**
         * Clamp view host offset between its minimum and maximum value
         * @param offset - proposed offset
         * @param maxOffset - maximum offset, attribute of the root view
         * @return adjusted offset
         */
        int clampOffset(int offset, int maxOffset);

        /**
         * Normalize absolute offset to a fraction in the range of [0;1], using maxOffset as the maximum offset.
         */
        float toFraction(int offset, int maxOffset);

        /**
         * Return open offset for the root view depending on the current progress and maximum offset value
         * @param fraction progress (in fraction)
         * @param maxOffset maximum offset
         * @return open offset
         */
        int getOpenOffset(float fraction, int maxOffset);

        /**
         * Return close offset for the root view depending on the current progress and maximum offset value
         * @param fraction progress (in fraction)
         * @param maxOffset maximum offset
         * @return close offset
         */
        int getCloseOffset(float fraction, int maxOffset);

        /**
         * Return scroll offset for the current progress
         * @param fraction current progress offset
         * @param maxOffset maximum offset
         * @return scroll offset
         */
        int getScrollOffset(float fraction, int maxOffset);

        /**
         * Apply gravity to the dragHelper. It tells the dragHelper whether it scrolls from right to left or from
         * left to right
         * @param dragHelper left or right dragHelper
         */
        void applyGravity(ViewDragHelper dragHelper);
    }


    /**
     * For a right drawer the content moves left, so offsets run from 0 (closed) to -maxOffset
     * (open). toFraction uses the absolute value: -90 with max 180 gives 0.5.
     */
    static class RightOffsets implements DragOffsets {

        @Override
        public int clampOffset(int offset, int maxOffset) {
            // Clamps to [-maxOffset, 0]: 30 becomes 0, and -250 with max 180 becomes -180.
            return Math.max(-maxOffset, Math.min(offset, 0));
        }

        @Override
        public float toFraction(int offset, int maxOffset) {
            return Math.abs(offset) / (float) maxOffset;
        }

        @Override
        public int getOpenOffset(float offset, int maxOffset) {
            // Any value above 0 gives 0; 0 or below gives -maxOffset.
            return offset > 0 ? 0 : -maxOffset;
        }

        @Override
        public int getCloseOffset(float offset, int maxOffset) {
            // Above 0.5 gives -maxOffset; exactly 0.5 or less gives 0.
            return offset > 0.5 ? -maxOffset : 0;
        }

        @Override
        public void applyGravity(ViewDragHelper dragHelper) {
            dragHelper.setEdgeTrackingEnabled(ViewDragHelper.EDGE_RIGHT);

        }

        @Override
        public int getScrollOffset(float fraction, int maxOffset) {
            // The result is negative: 0.5 × 180 gives -90. The cast truncates toward zero.
            return (int) -(fraction * maxOffset);
        }

    }


    /**
     * For a left drawer, offsets run from 0 (closed) to maxOffset (open).
     */
    static class LeftOffsets implements DragOffsets {

        @Override
        public int clampOffset(int offset, int maxOffset) {
            // Clamps to [0, maxOffset]: 250 with max 180 becomes 180, and -20 becomes 0.
            return Math.max(0, Math.min(offset, maxOffset));
        }

        @Override
        public float toFraction(int offset, int maxOffset) {
            // A maxOffset of 0 divides by float zero and gives NaN or Infinity, not an exception.
            return offset / (float) maxOffset;
        }

        @Override
        public int getOpenOffset(float offset, int maxOffset) {
            return offset > 0 ? maxOffset : 0;
        }

        @Override
        public int getCloseOffset(float offset, int maxOffset) {
            // Above 0.5 gives maxOffset; exactly 0.5 or less gives 0.
            return offset > 0.5 ? maxOffset : 0;
        }

        @Override
        public void applyGravity(ViewDragHelper dragHelper) {
            dragHelper.setEdgeTrackingEnabled(ViewDragHelper.EDGE_LEFT);

        }

        @Override
        public int getScrollOffset(float fraction, int maxOffset) {
            return (int) (fraction * maxOffset);
        }
    }
}
