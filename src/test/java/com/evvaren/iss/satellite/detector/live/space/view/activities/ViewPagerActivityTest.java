/*
 * Tests the feature pager. It covers opening on the page named by the "position" extra (page 0
 * when it is absent), each page's image loaded through Picasso, and the depth transform while
 * dragging. It also checks each page's tap, which opens its feature screen, the first only after
 * an ad.
 */
package com.evvaren.iss.satellite.detector.live.space.view.activities;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import com.evvaren.iss.satellite.detector.live.space.view.*;
import com.evvaren.iss.satellite.detector.live.space.view.issTracker.SampleActivity;
import com.evvaren.iss.satellite.detector.live.space.view.moonPhases.MoonPhase;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.annotation.Config;

/** Phone-sized: the pager pads in pixels. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class ViewPagerActivityTest {
    ViewPagerActivity a;
    ViewPager vp;

    @Before
    public void setUp() throws Exception {
        AppHost.setUp();
    }

    void open(Intent intent) {
        a = Robolectric.buildActivity(ViewPagerActivity.class, intent).setup().get();
        vp = a.findViewById(R.id.viewPager);
        // 500 ms of clock lets layout and the first image requests run.
        AppHost.run(500);
    }

    /** The page `offset` right of the current. */
    View page(int offset) {
        // A child is the wanted page when its left edge, minus the scroll, sits at the left
        // padding plus offset page widths. Offset -1 is the page just left of the current one, and
        // null means that page is not laid out.
        for (int i = 0; i < vp.getChildCount(); i++) {
            View c = vp.getChildAt(i);
            if (c.getLeft() - vp.getScrollX() == vp.getPaddingLeft() + offset * c.getWidth()) return c;
        }
        return null;
    }

    /** Its image, once Picasso has loaded it. */
    int image(int offset) throws Exception {
        ImageView v = page(offset).findViewById(R.id.iv_image);
        // Each round runs 300 ms of main loop and sleeps 50 ms of real time, so Picasso's
        // background decode can post back. There are at most 100 rounds.
        AppHost.awaitMainLoop(() -> { AppHost.run(300); return v.getDrawable() != null; });
        // The resource id the bitmap was decoded from identifies the image.
        return shadowOf(((BitmapDrawable) v.getDrawable()).getBitmap()).getCreatedFromResId();
    }

    @Test
    public void opensOnNamedPageWithImagesAndDepth() throws Exception {
        int[] images = {R.drawable.vp_iss_tracker, R.drawable.vp_lunar_phase, R.drawable.vp_weather_forecst,
                R.drawable.vp_moon_calendar, R.drawable.vp_live_earth};
        open(new Intent());
        // With no extra the pager opens on page 0, and only pages 0 and 1 are laid out.
        for (int p = 0; p < 2; p++) assertEquals(images[p], image(p));
        open(new Intent().putExtra("position", 3));
        // Opening on page 3 lays out pages 2, 3 and 4 around it.
        for (int p = -1; p < 2; p++) assertEquals(images[3 + p], image(p));
        // The left and right padding together add up to 320 px at this screen size.
        assertEquals(320, vp.getPaddingLeft() + vp.getPaddingRight());

        View leaving = page(0), arriving = page(1);
        vp.beginFakeDrag();
        // Dragging 200 px left moves the current page away from the centre and the next one toward
        // it. The leaving page shrinks and fades, and the arriving one grows above the
        // transformer's minimum 0.75 scale and 0.5 alpha.
        vp.fakeDragBy(-200);
        assertTrue(leaving.getScaleX() < 1 && leaving.getAlpha() < 1);
        assertTrue(arriving.getScaleX() > 0.75f && arriving.getAlpha() > 0.5f);
    }

    @Test
    public void pagesOpenFeaturesAfterAd() {
        open(new Intent());
        Class[] screens = {SampleActivity.class, MoonPhase.class, WeatherActivity.class, MoonCalenderActivity.class, LiveEarthMapActivity.class};
        for (int p = 0; p < 5; p++) {
            // Jumping without a smooth scroll makes page(0) the page at index p.
            vp.setCurrentItem(p, false);
            AppHost.run(100);
            page(0).findViewById(R.id.iv_image).performClick();
            // Only the first tap waits for the ad; the later pages open at once.
            if (p == 0) {
                assertNull(shadowOf(a).getNextStartedActivity());
                AppHost.run(100);
            }
            assertEquals(screens[p].getName(), FrontActivityTest.next(a));
        }
        // Once the ad has been shown, back finishes the screen at once.
        a.onBackPressed();
        assertTrue(a.isFinishing());
    }

    @Test
    public void backClosesAfterAd() {
        open(new Intent());
        a.onBackPressed();
        // On a fresh screen, back waits for the ad to close before finishing.
        assertFalse(a.isFinishing());
        AppHost.run(100);
        assertTrue(a.isFinishing());
    }
}
