/*
 * Checks both sides of the permission helper. hasPermissions turns true only once every listed
 * permission is granted to the app. isResultGranted accepts a result only for the request code the
 * helper was built with, and only when every entry is granted.
 */
package com.evvaren.iss.satellite.detector.live.space.view;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;

@RunWith(RobolectricTestRunner.class)
public class PermissionHelperTest {

    @Test
    public void everyPermissionMustBeHeldOrGranted() {
        Application app = RuntimeEnvironment.getApplication();
        PermissionHelper helper = new PermissionHelper(app, 7, new String[]{"p1", "p2"});
        // Granting one of the two listed permissions is not enough for hasPermissions.
        shadowOf(app).grantPermissions("p1");
        assertFalse(helper.hasPermissions());
        shadowOf(app).grantPermissions("p2");
        assertTrue(helper.hasPermissions());

        assertTrue(helper.isResultGranted(7, new int[]{0, 0}));
        assertFalse(helper.isResultGranted(8, new int[]{0, 0}));
        // 0 is PERMISSION_GRANTED and -1 is PERMISSION_DENIED, so one denied entry makes the whole
        // result fail.
        assertFalse(helper.isResultGranted(7, new int[]{0, -1}));
        // An empty result array also fails, so a request that returns no answers is never taken as
        // consent.
        assertFalse(helper.isResultGranted(7, new int[0]));
    }
}
