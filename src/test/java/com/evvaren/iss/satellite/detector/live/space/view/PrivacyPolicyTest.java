/*
 * Starts the privacy policy screen and checks that its text view shows the policy string resource
 * word for word, so the layout id and the resource must stay wired together.
 */
package com.evvaren.iss.satellite.detector.live.space.view;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;

@RunWith(RobolectricTestRunner.class)
public class PrivacyPolicyTest {

    @Test
    public void showsThePolicyText() {
        PrivacyPolicy a = Robolectric.buildActivity(PrivacyPolicy.class).setup().get();
        TextView text = a.findViewById(R.id.privacy_text);
        assertEquals(a.getString(R.string.privacy_policy_text), text.getText().toString());
    }
}
