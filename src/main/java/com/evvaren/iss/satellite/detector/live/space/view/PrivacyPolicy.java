/*
 * Activity that only shows the activity_privacy_policy layout, with no logic beyond inflating that
 * screen.
 */
package com.evvaren.iss.satellite.detector.live.space.view;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

public class PrivacyPolicy extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Comes after super.onCreate so the AppCompat window setup exists before the layout is
        // attached.
        setContentView(R.layout.activity_privacy_policy);

    }
}
