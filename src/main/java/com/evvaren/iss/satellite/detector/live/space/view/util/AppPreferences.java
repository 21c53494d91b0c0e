package com.evvaren.iss.satellite.detector.live.space.view.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The purchase and subscription state, kept in SharedPreferences so it survives restarts. Every
 * value reads as "" until something has been saved; ads show only while the states are "".
 */
public class AppPreferences {
    /**
     * Every instance opens this same file, so a value saved through one instance is read by any
     * other, in any screen.
     */
    private static final String PREFS_NAME = "app_preferences";
    private static final String KEY_PURCHASE_DETAILS = "purchase_details";
    private static final String KEY_PRODUCT_ID = "product_id";
    // Nothing writes the subscription keys yet, so they stay "".
    private static final String KEY_SUBSCRIPTION_STATE = "subscription_state";
    private static final String KEY_SUBSCRIPTION_ID = "subscription_id";

    private final SharedPreferences prefs;

    public AppPreferences(Context context) {
        prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public void savePurchaseDetails(String details) {
        // apply() updates the in-memory value at once, so the getters see it straight away; the
        // write to disk follows in the background.
        prefs.edit().putString(KEY_PURCHASE_DETAILS, details).apply();
    }

    public void saveProductId(String productId) {
        // Overwrites the previous id; only the last call counts.
        prefs.edit().putString(KEY_PRODUCT_ID, productId).apply();
    }

    /**
     * Returns what savePurchaseDetails stored last.
     */
    public String getPurchaseState() {
        return prefs.getString(KEY_PURCHASE_DETAILS, "");
    }

    /**
     * Returns what saveProductId stored last.
     */
    public String getPurchaseId() {
        return prefs.getString(KEY_PRODUCT_ID, "");
    }

    public String getSubscriptionState() {
        return prefs.getString(KEY_SUBSCRIPTION_STATE, "");
    }

    public String getSubscriptionId() {
        return prefs.getString(KEY_SUBSCRIPTION_ID, "");
    }
}
