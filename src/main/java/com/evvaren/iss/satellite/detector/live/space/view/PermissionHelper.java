/*
 * Wraps one set of runtime permissions and one request code for an Activity. hasPermissions checks
 * the current grant state, requestPermissions asks the system for every permission in the set, and
 * isResultGranted reads the result that comes back. The request code ties a request to its result,
 * so the caller should pass the code it receives in onRequestPermissionsResult straight to
 * isResultGranted.
 */
package com.evvaren.iss.satellite.detector.live.space.view;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

public class PermissionHelper {

    private int requestCode;
    private Context context;
    private String permissions[];

    /**
     * The context must be an Activity if requestPermissions will be called, because that method
     * casts it. The array is stored as given, not copied, so later changes by the caller show up
     * here.
     */
    public PermissionHelper(Context context, int requestCode, String[] permissions) {
        this.context = context;
        this.requestCode = requestCode;
        this.permissions = permissions;
    }

    /**
     * Returns false at the first permission reported as PERMISSION_DENIED and true otherwise. An
     * empty array therefore yields true, and a null array throws NullPointerException in the loop.
     */
    public boolean hasPermissions() {
        for (String p : permissions) {
            if (android.support.v4.content.ContextCompat.checkSelfPermission(context, p) == PackageManager.PERMISSION_DENIED)
                return false;
        }

        return true;
    }

    /**
     * Accepts a result only if it carries this helper's request code and at least one entry, all
     * granted. The length check matters because allGranted returns true for an empty array. For
     * example, a matching code with results {GRANTED, DENIED} gives false, and a matching code
     * with an empty array also gives false.
     */
    public boolean isResultGranted(int code, int[] grantResults) {
        return code == requestCode && grantResults.length > 0
                && allGranted(grantResults);
    }

    /**
     * True when every entry equals PERMISSION_GRANTED, including the empty-array case.
     */
    private boolean allGranted(int[] results) {
        for (int g : results) {
            if (g != PackageManager.PERMISSION_GRANTED)
                return false;
        }

        return true;
    }

    /**
     * Casts context to Activity, so a non-Activity context throws ClassCastException here. The
     * outcome arrives later through the activity's onRequestPermissionsResult, carrying this
     * helper's request code.
     */
    public void requestPermissions() {
        android.support.v4.app.ActivityCompat.requestPermissions((Activity)context, permissions, requestCode);
    }
}
