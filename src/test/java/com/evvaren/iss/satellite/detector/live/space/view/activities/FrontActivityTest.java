/*
 * Tests the home screen. It covers the permission request on start, the five tiles that open the
 * pager at their own index, and the menu with its options and store links. It also checks that
 * back leads to the exit screen after an ad. Its static helpers (STORE, browser, tap, next) are
 * imported by other screen tests. Each test builds a new home after AppHost.setUp.
 */
package com.evvaren.iss.satellite.detector.live.space.view.activities;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static com.evvaren.iss.satellite.detector.live.space.view.issTracker.IssTrackerConfig.PERMISSIONS;

import android.app.Activity;
import android.content.*;
import android.view.View;
import android.widget.ImageView;

import com.evvaren.iss.satellite.detector.live.space.view.*;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;

@RunWith(RobolectricTestRunner.class)
public class FrontActivityTest {
    /**
     * Prefix of every store link the screens build, such as STORE + "details?id=" + package.
     */
    static final String STORE = "https://play.google.com/store/apps/";
    FrontActivity a;

    @Before
    public void setUp() throws Exception {
        AppHost.setUp();
    }

    /** An app for https VIEW and text SEND. */
    static void browser(Activity a) throws Exception {
        // Registers one activity with two filters, https VIEW and text/plain SEND, both in
        // CATEGORY_DEFAULT, which implicit startActivity resolution requires. Before this runs,
        // links resolve to nothing.
        ShadowPackageManager pm = shadowOf(a.getPackageManager());
        ComponentName c = new ComponentName("web", "web.Browser");
        pm.addActivityIfNotPresent(c);
        IntentFilter f = new IntentFilter(Intent.ACTION_VIEW), s = new IntentFilter(Intent.ACTION_SEND, "text/plain");
        f.addDataScheme("https");
        for (IntentFilter x : new IntentFilter[]{f, s}) {
            x.addCategory(Intent.CATEGORY_DEFAULT);
            pm.addIntentFilterForActivity(c, x);
        }
    }

    /**
     * With held true, PERMISSIONS are granted before the screen is built, so it never asks. The
     * screen is also kept in the field a.
     */
    FrontActivity home(boolean held) {
        if (held) shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSIONS);
        return a = Robolectric.buildActivity(FrontActivity.class).setup().get();
    }

    /**
     * Returns the intent the click started, or null. Reading it removes it from the shadow's
     * queue, so the next call sees only later starts.
     */
    static Intent tap(Activity a, int id) {
        a.findViewById(id).performClick();
        return shadowOf(a).getNextStartedActivity();
    }

    /**
     * Throws NullPointerException when nothing was started, so call it only where a start is
     * expected.
     */
    static String next(Activity a) {
        return shadowOf(a).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void asksPermissionsThenWorksOrCloses() {
        home(false);
        // Without permissions, creating the screen asks for exactly PERMISSIONS.
        assertArrayEquals(PERMISSIONS, shadowOf(a).getLastRequestedPermission().requestedPermissions);
        // 101 is the request code the screen uses, and both answers are granted.
        a.onRequestPermissionsResult(101, PERMISSIONS, new int[]{0, 0});
        assertEquals("All permissions granted", ShadowToast.getTextOfLatestToast());
        assertNotNull(tap(a, R.id.ivPrivacyPolicy));

        // One denied answer gives a toast and closes the screen.
        home(false).onRequestPermissionsResult(101, PERMISSIONS, new int[]{0, -1});
        assertEquals("Permission denied", ShadowToast.getTextOfLatestToast());
        assertTrue(a.isFinishing());
    }

    @Test
    public void tilesOpenPagerAfterAd() {
        home(true);
        int[] tiles = {R.id.skyMap, R.id.moonPhases, R.id.weather, R.id.moonCalender, R.id.liveEarthMap};
        // The first tile starts nothing until its ad closes. After 100 ms the pager starts with
        // position 0, and the later tiles start it at once.
        assertNull(tap(a, tiles[0]));
        AppHost.run(100);
        for (int i = 0; i < 5; i++) {
            Intent next = i == 0 ? shadowOf(a).getNextStartedActivity() : tap(a, tiles[i]);
            assertEquals(ViewPagerActivity.class.getName(), next.getComponent().getClassName());
            // The "position" extra equals the tile's index; -1 would mean the extra is missing.
            assertEquals(i, next.getIntExtra("position", -1));
        }
    }

    @Test
    public void menuAndItsOptions() throws Exception {
        home(true);
        assertNull(shadowOf(a).getLastRequestedPermission());
        ImageView menu = a.findViewById(R.id.ivMenu);
        View options = a.findViewById(R.id.llOptions);
        tap(a, R.id.ivMenu);
        assertEquals(View.VISIBLE, options.getVisibility());
        // Opening the options swaps the menu icon to the down arrow.
        assertEquals(R.drawable.ic_arrow_down, shadowOf(menu.getDrawable()).getCreatedFromResId());
        tap(a, R.id.ivMenu);
        assertEquals(View.GONE, options.getVisibility());
        tap(a, R.id.ivMenu);
        // Back while the options are open closes them and restores the menu icon instead of
        // leaving the screen.
        a.onBackPressed();
        assertEquals(View.GONE, options.getVisibility());
        assertEquals(R.drawable.ic_menu, shadowOf(menu.getDrawable()).getCreatedFromResId());
        assertEquals(PrivacyPolicy.class.getName(), tap(a, R.id.ivPrivacyPolicy).getComponent().getClassName());
        // Rate and more-apps start nothing while no browser exists.
        assertNull(tap(a, R.id.ivRateUs));
        assertNull(tap(a, R.id.ivMoreApps));

        browser(a);
        String page = STORE + "details?id=" + a.getPackageName();
        // Share starts a chooser whose EXTRA_INTENT holds the SEND intent carrying the store page
        // as text.
        Intent share = tap(a, R.id.ivShareApp).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(page, share.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals(page, tap(a, R.id.ivRateUs).getDataString());
        assertEquals(STORE + "developer?id=Example+Developer", tap(a, R.id.ivMoreApps).getDataString());
    }

    @Test
    public void backOpensExitAfterAd() {
        // Back shows an ad first; the exit screen starts only after 100 ms of clock.
        home(true).onBackPressed();
        assertNull(shadowOf(a).getNextStartedActivity());
        AppHost.run(100);
        assertEquals(ExitActivity.class.getName(), next(a));
    }
}
