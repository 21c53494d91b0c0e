/*
 * Checks the alpha and vertical scale that DepthPageTransformer gives a page at several positions,
 * inside a 1000-pixel ViewPager with 100-pixel side padding.
 */
package com.evvaren.iss.satellite.detector.live.space.view.util;

import static org.junit.Assert.assertEquals;

import android.support.v4.view.ViewPager;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;

@RunWith(RobolectricTestRunner.class)
public class DepthPageTransformerTest {

    @Test
    public void recedesFromRestVanishesPastOnePage() {
        ViewPager pager = new ViewPager(RuntimeEnvironment.getApplication());
        View page = new View(pager.getContext());
        pager.addView(page);
        pager.setPadding(100, 0, 100, 0);
        pager.layout(0, 0, 1000, 500);
        // A resting page is reported at 100/800 = 0.125.
        float[][] cases = {{0.125f, 1, 1}, {-0.375f, .75f, .875f}, {0.625f, .75f, .875f}, {1.125f, .5f, .75f}, {-0.95f, 0, .75f}};
        for (float[] c : cases) {
            // A fresh transformer for each case keeps every result independent of earlier calls.
            new DepthPageTransformer().transformPage(page, c[0]);
            assertEquals(c[1], page.getAlpha(), 1e-4);
            assertEquals(c[2], page.getScaleY(), 1e-4);
        }
    }
}
