/*
 * Exercises the sliding drawer menu of SampleActivity: toggling from the toolbar button, dragging
 * the content layer with synthetic touches, which layer takes taps, the eight rows and what each
 * does, the offset arithmetic of left and right drawers, and the builder's failure messages. setUp
 * keeps the root layout, its third child as the sliding content, the toolbar and the menu list.
 * Touch helpers share one clock so each event is 20 ms after the last, giving the layout a
 * velocity; frames() then runs the loop and draws so settling advances. Open puts the content's
 * left edge at 180, closed at 0.
 */
package com.evvaren.iss.satellite.detector.live.space.view.issTracker;

import static android.view.MotionEvent.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.*;
import android.graphics.*;
import android.support.v7.graphics.drawable.DrawerArrowDrawable;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.*;

import com.evvaren.iss.satellite.detector.live.space.view.AppHost;
import com.evvaren.iss.satellite.detector.live.space.view.R;
import com.evvaren.iss.satellite.detector.live.space.view.issTracker.listener.StateListener;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.*;

@RunWith(RobolectricTestRunner.class)
public class DrawerMenuTest {
    private SampleActivity a;
    private SlidingRootLayout root;
    private View content;
    private Toolbar bar;
    private RecyclerView list;
    /**
     * Event clock in ms; it only grows, so each event is later than the one before, and release()
     * adds a long pause to make the lift slow.
     */
    private long time;

    @Before
    public void setUp() throws Exception {
        AppHost.setUp();
        a = Robolectric.buildActivity(SampleActivity.class).setup().get();
        root = a.findViewById(R.id.srn_root_layout);
        // Child index 2 is the sliding content whose left edge the tests read.
        content = root.getChildAt(2);
        bar = a.findViewById(R.id.toolbar);
        list = a.findViewById(R.id.list);
        frames();
    }

    /** Runs the main loop and draws the window as a device does (a settling drawer moves when drawn). */
    private void frames() {
        // Six rounds of 100 ms of loop, each followed by a draw into a 320x470 canvas, give a
        // settling drawer 600 ms to finish.
        var canvas = new Canvas(Bitmap.createBitmap(320, 470, Bitmap.Config.ARGB_8888));
        for (int i = 0; i < 6; i++) {
            AppHost.run(100);
            a.getWindow().getDecorView().draw(canvas);
        }
    }

    private void toggle() {
        int i = 0;
        while (!(bar.getChildAt(i) instanceof ImageButton)) i++;
        bar.getChildAt(i).performClick();
        frames();
    }

    private void touch(int action, float x, float y) {
        // The event goes straight to the root layout, so coordinates are relative to it; each call
        // moves the clock 20 ms on.
        root.dispatchTouchEvent(obtain(0, time += 20, action, x, y, 0));
    }

    private void drag(int to) {
        // For example drag(100) sends a down at x=20 and moves at 30 through 100, nine events in
        // all, at y=200.
        for (int x = 20; x <= to; x += 10) touch(x == 20 ? ACTION_DOWN : ACTION_MOVE, x, 200);
    }

    /** Finger held still, then lifted. */
    private void release(int x) {
        // A 1 s pause before the last move brings the velocity to about zero, so the drawer
        // settles by its position alone.
        time += 1000;
        touch(ACTION_MOVE, x, 200);
        touch(ACTION_UP, x, 200);
        frames();
    }

    /** Taps the view where the window shows it now. */
    private void tap(View v) {
        int[] at = new int[2], o = new int[2];
        v.getLocationInWindow(at);
        root.getLocationInWindow(o);
        // Converts the view's window position to root-relative and touches 9 px inside its
        // top-left corner.
        for (int action : new int[] {ACTION_DOWN, ACTION_UP}) touch(action, at[0] - o[0] + 9, at[1] - o[1] + 9);
        frames();
    }

    private String started() {
        var i = shadowOf(a).getNextStartedActivity();
        // Gives the started component's class name, or for an implicit intent its data URI, or
        // null when nothing was started.
        return i == null ? null : i.getComponent() != null ? i.getComponent().getClassName() : i.getDataString();
    }

    private TextView title(int row) {
        return list.getChildAt(row).findViewById(R.id.menu_item_title);
    }

    private void pick(int row) {
        toggle();
        // Opens the drawer first so the row is on the layer that takes input, then clicks it
        // directly.
        list.getChildAt(row).performClick();
    }

    /** Drawer closed, only this row highlighted, its title in the container. */
    private void assertPicked(int row) {
        frames();
        assertEquals(0, content.getLeft());
        for (int i = 0; i < 8; i++) {
            // Exactly the picked row's title is yellow; every other row has another colour.
            assertEquals(i == row, title(i).getCurrentTextColor() == a.getColor(R.color.yellowText));
        }
        assertEquals(title(row).getText(), ((TextView) a.findViewById(R.id.container).findViewById(R.id.content_title)).getText());
    }

    @Test
    public void toggleOpensAndClosesTheDrawer_lockedItStays() {
        toggle();
        assertEquals(180, content.getLeft());
        assertEquals("Close menu", bar.getNavigationContentDescription());
        toggle();
        assertEquals(0, content.getLeft());
        // With the menu locked neither the toggle nor a drag past half way opens it.
        root.setMenuLocked(true);
        toggle();
        drag(150);
        release(150);
        assertEquals(0, content.getLeft());
    }

    @Test
    public void dragSettlesOpenPastHalfWayElseBack_listenersHearEachStep() {
        var steps = new ArrayList<Float>();
        var states = new StringBuilder();
        root.addPositionListener(steps::add);
        root.addStateListener(new StateListener() {
            public void onDragStart() {
                states.append('S');
            }

            public void onDragEnd(boolean opened) {
                states.append(opened ? 'O' : 'C');
            }
        });
        drag(100);
        // drag(100) moves the finger 80 px and the content follows part of that, between 0.3 and
        // 0.5 of 180; the same fraction p must reach the position listener, the arrow icon, the
        // content's scale 1 - 0.35p and its downward shift 8p.
        float p = content.getLeft() / 180f;
        assertTrue(p > .3f && p < .5f);
        assertEquals(p, steps.get(steps.size() - 1), 0);
        assertEquals(p, ((DrawerArrowDrawable) bar.getNavigationIcon()).getProgress(), 1e-4);
        assertEquals(1 - .35f * p, content.getScaleY(), 1e-4);
        assertEquals(8 * p, content.getTranslationY(), 1e-4);
        // Short of half way a slow lift closes it, while drag(150) passes half of 180 and opens
        // it, giving the states drag start S, close C, start S, open O.
        release(100);
        assertEquals(0, content.getLeft());
        drag(150);
        release(150);
        assertEquals(180, content.getLeft());
        assertEquals("SCSO", states.toString());
    }

    @Test
    public void touchesReachOnlyTheLayerInView() {
        var locate = a.findViewById(R.id.gotomy);
        // With the drawer closed the tap lands on the content layer, not row 1, and the map type
        // afterwards is 4; once open, the same spot reaches row 1 and sets type 2.
        tap(list.getChildAt(1));
        assertEquals(4, a.map.getMapType());
        toggle();
        tap(list.getChildAt(1));
        assertEquals(2, a.map.getMapType());
        toggle();
        // After closing, the first tap on the location button starts nothing and the second starts
        // CurrentLocationActivity1.
        tap(locate);
        assertNull(started());
        tap(locate);
        assertEquals(CurrentLocationActivity1.class.getName(), started());
    }

    @Test
    public void rowsShowTitlesIconsColours_rows0To3SetMapType() {
        var titles = a.getResources().getStringArray(R.array.ld_activityScreenTitles);
        int[] icons = {R.drawable.map_normal, R.drawable.map_satelite, R.drawable.map_hybrid, R.drawable.map_train,
                R.drawable.street_view, R.drawable.like_us, R.drawable.share_app, R.mipmap.more_apps};
        for (int i = 0; i < 8; i++) {
            assertEquals(titles[i], title(i).getText().toString());
            assertEquals(a.getColor(R.color.textColorPrimary), title(i).getCurrentTextColor());
            ImageView icon = list.getChildAt(i).findViewById(R.id.menu_item_icon);
            assertEquals(icons[i], shadowOf(icon.getDrawable()).getCreatedFromResId());
            assertEquals(new PorterDuffColorFilter(a.getColor(R.color.textColorSecondary), PorterDuff.Mode.SRC_ATOP), icon.getColorFilter());
        }
        // Map types expected for rows 0 to 3 in order.
        int[] types = {1, 2, 4, 3};
        for (int i = 0; i < 4; i++) {
            pick(i);
            assertPicked(i);
            assertEquals(types[i], a.map.getMapType());
        }
    }

    @Test
    public void rows4To7OpenTrackerAfterAdAndStorePages() throws Exception {
        var pm = shadowOf(a.getPackageManager());
        var web = new ComponentName("web", "Web");
        // A fake activity accepting https views and plain-text sends lets the store links and the
        // share chooser resolve.
        pm.addActivityIfNotPresent(web);
        IntentFilter view = new IntentFilter(Intent.ACTION_VIEW), send = new IntentFilter(Intent.ACTION_SEND);
        view.addDataScheme("https");
        send.addDataType("text/plain");
        for (IntentFilter f : new IntentFilter[] {view, send}) {
            f.addCategory(Intent.CATEGORY_DEFAULT);
            pm.addIntentFilterForActivity(web, f);
        }
        pick(4);
        // Row 4 starts nothing at once; MainActivity starts only after assertPicked has run
        // frames.
        assertNull(started());
        assertPicked(4);
        assertEquals(MainActivity.class.getName(), started());
        var store = "https://play.google.com/store/apps/details?id=" + a.getPackageName();
        pick(5);
        assertPicked(5);
        assertEquals(store, started());
        pick(6);
        assertPicked(6);
        // Row 6 starts a chooser whose wrapped intent carries the store link as its text.
        Intent shared = shadowOf(a).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(store, shared.getStringExtra(Intent.EXTRA_TEXT));
        pick(7);
        assertPicked(7);
        assertTrue(started().contains("/store/apps/developer?id="));
    }

    @Test
    public void offsetsOfLeftAndRightDrawers() {
        DrawerPosition.DragOffsets l = DrawerPosition.LEFT.createOffsets(), r = DrawerPosition.RIGHT.createOffsets();
        int m = 180;
        // For m = 180, a left drawer is clamped into 0..m and a right one into -m..0, and half
        // progress scrolls to 90 or -90.
        assertArrayEquals(new int[] {0, 90, m, 90, 0, -90, -m, -90},
                new int[] {l.clampOffset(-5, m), l.clampOffset(90, m), l.clampOffset(250, m), l.getScrollOffset(.5f, m),
                        r.clampOffset(5, m), r.clampOffset(-90, m), r.clampOffset(-250, m), r.getScrollOffset(.5f, m)});
        // toFraction divides the offset by the signed range, so 90 of 180 and -90 of 180 both give
        // 0.5.
        assertArrayEquals(new float[] {.5f, .5f}, new float[] {l.toFraction(90, m), r.toFraction(-90, m)}, 0);
        // let go slowly: past half way it opens, short of it it closes; flung: the direction decides
        assertArrayEquals(new int[] {m, 0, m, 0, -m, 0, -m, 0},
                new int[] {l.getCloseOffset(.6f, m), l.getCloseOffset(.4f, m), l.getOpenOffset(500, m), l.getOpenOffset(-500, m),
                        r.getCloseOffset(.6f, m), r.getCloseOffset(.4f, m), r.getOpenOffset(-500, m), r.getOpenOffset(500, m)});
    }

    @Test
    public void buildFailsWithoutMenuOrWithBadContent() {
        Activity plain = Robolectric.buildActivity(Activity.class).setup().get();
        // A plain Activity's content gives the bad-content message; once a bare View is set as
        // content, menu layout 0 gives the no-menu message.
        assertBuildFails(plain, R.layout.menu_left_drawer, R.string.srn_ex_bad_content_view);
        plain.setContentView(new View(plain));
        assertBuildFails(plain, 0, R.string.srn_ex_no_menu_view);
    }

    /**
     * Passes only when build throws IllegalStateException with exactly the given string resource;
     * if it builds, fail() ends the test.
     */
    private static void assertBuildFails(Activity activity, int menu, int message) {
        try {
            new DrawerMenuBuilder(activity, DrawerPosition.LEFT).setMenuLayout(menu).build();
            fail();
        } catch (IllegalStateException e) {
            assertEquals(activity.getString(message), e.getMessage());
        }
    }
}
