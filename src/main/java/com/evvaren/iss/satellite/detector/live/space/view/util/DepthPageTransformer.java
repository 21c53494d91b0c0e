package com.evvaren.iss.satellite.detector.live.space.view.util;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * Pager transition with depth: a page moving away from the centre shrinks toward MIN_SCALE and
 * fades toward MIN_ALPHA, a page moving to the centre grows back to full size and opacity. Pages
 * more than one page away are invisible.
 */
public class DepthPageTransformer implements ViewPager.PageTransformer {
    private static final float MIN_SCALE = 0.75f;
    private static final float MIN_ALPHA = 0.5f;

    @Override
    public void transformPage(View page, float position) {
        // The pager counts position from its left padding; count it from where the page rests.
        ViewPager pager = (ViewPager) page.getParent();
        // Example: left padding 160 and content width 760 give 160 / 760 ≈ 0.21, so a page the
        // pager reports at 0.21 becomes 0, the centre.
        position -= (float) pager.getPaddingLeft() / (pager.getWidth() - pager.getPaddingLeft() - pager.getPaddingRight());
        if (position < -1 || position > 1) {
            // Only alpha is set out here; scale keeps whatever the last in-range call gave it.
            page.setAlpha(0f);
            return;
        }
        // 1 at the centre, 0 one page away on either side.
        float nearness = 1 - Math.abs(position);
        // Example: position 0.5 gives nearness 0.5, scale 0.875 and alpha 0.75.
        float scale = MIN_SCALE + (1 - MIN_SCALE) * nearness;
        page.setAlpha(MIN_ALPHA + (1 - MIN_ALPHA) * nearness);
        page.setScaleX(scale);
        page.setScaleY(scale);
    }
}
