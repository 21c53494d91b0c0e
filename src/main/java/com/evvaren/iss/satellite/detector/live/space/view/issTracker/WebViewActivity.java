/*
 * Shows the page named by the "link" extra in a WebView, with file and content access turned off.
 */
package com.evvaren.iss.satellite.detector.live.space.view.issTracker;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.webkit.WebView;

import com.evvaren.iss.satellite.detector.live.space.view.R;

public class WebViewActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            System.gc();
        }catch (Exception ignored){
        }

        super.onCreate(savedInstanceState);
        setContentView(R.layout.notif_web);
        WebView web = (WebView)findViewById(R.id.webView);
        web.getSettings().setAllowFileAccess(false);
        web.getSettings().setAllowContentAccess(false);
        web.setVisibility(View.VISIBLE);

        // With no extras, nothing is loaded and the WebView stays blank.
        Bundle extras = getIntent().getExtras();
        if(extras != null) {
            String data = extras.getString("link", ""); // retrieve the link passed in the extras
            // A missing key falls back to the empty default, so an absent link and an empty one
            // both close the activity.
            if(data.equals("")){
                finish();
            }else{
                web.loadUrl(data);
            }
        }
    }
}
