/*
 * Runs the exit screen: the user can confirm leaving, go back to the front screen, rate the app,
 * open the developer page or follow one of three store links. onCreate sets the layout, loads the
 * interstitial and banner ads, then wires the listeners. Each listener finds its view through
 * findViewCached, so each id is looked up once per activity. Pressing back does not close the
 * screen; it returns to FrontActivity through startAfterAd.
 */
package com.evvaren.iss.satellite.detector.live.space.view.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;

import com.google.android.gms.ads.InterstitialAd;
import com.evvaren.iss.satellite.detector.live.space.view.R;
import com.evvaren.iss.satellite.detector.live.space.view.ResourceIds;

import java.util.HashMap;

public final class ExitActivity extends BaseAdActivity {

    private InterstitialAd interstitialAd;


    private HashMap viewCache;



    @Override
    protected int getLayoutId() {
        return R.layout.activity_exit;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        interstitialAd = loadInterstitialAd();
        loadBannerAd();
        // Listeners are wired after setContentView, because findViewCached needs the inflated
        // layout to find anything.
        setupClickListeners();
    }

    private final void setupClickListeners() {
        findViewCached(ResourceIds.ViewId.textView_yes).setOnClickListener(new OnClickListener() {
            public final void onClick(View view) {
                // Yes only finishes this activity and starts nothing new.
                finish();
            }
        });
        findViewCached(ResourceIds.ViewId.textView_no).setOnClickListener(new OnClickListener() {
            public final void onClick(View view) {
                // No starts a fresh FrontActivity and finishes this one, so going back from there
                // does not land here.
                startActivity(new Intent(ExitActivity.this, FrontActivity.class));
                finish();
            }
        });
        findViewCached(ResourceIds.ViewId.layout_rateUs).setOnClickListener(new OnClickListener() {
            public final void onClick(View view) {
                openRatingPage();
            }
        });
        // Each of the three app images opens its own store link.
        findViewCached(ResourceIds.ViewId.imageView_app01).setOnClickListener(new OnClickListener() {
            public final void onClick(View view) {
                openUrl("https://play.google.com/store/apps/details?id=com.liveearthview.satelliteview.currentweather");
            }
        });
        findViewCached(ResourceIds.ViewId.imageView_app02).setOnClickListener(new OnClickListener() {
            public final void onClick(View view) {
                openUrl("https://play.google.com/store/apps/details?id=com.okulstar.issdetectorfree.worldstreetview.liveadressmaps");
            }
        });
        findViewCached(ResourceIds.ViewId.imageView_app03).setOnClickListener(new OnClickListener() {
            public final void onClick(View view) {
                openUrl("https://play.google.com/store/apps/details?id=com.skymap.android.solartracker.moonphases");
            }
        });
        findViewCached(ResourceIds.ViewId.textView_moreApps).setOnClickListener(new OnClickListener() {
            public final void onClick(View view) {
                openDeveloperPage();
            }
        });
    }

    @Override
    public final void onBackPressed() {
        // The FrontActivity intent goes to startAfterAd from BaseAdActivity rather than being
        // started directly.
        startAfterAd(new Intent(this, FrontActivity.class));
    }

    private final void openUrl(String url) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(url));
            // Only start the intent if some app can handle it
            if (intent.resolveActivity(this.getPackageManager()) != null) {
                this.startActivity(intent);
            }
        } catch (Exception e) {
        }

    }

    // Looks up a view by id once and caches it
    public View findViewCached(int id) {
        // The map is created lazily on the first lookup.
        if (viewCache == null) {
            viewCache = new HashMap();
        }

        // The raw HashMap autoboxes the int id into an Integer key and needs the View cast on the
        // way out.
        View cached = (View)viewCache.get(id);
        // A null from findViewById is stored, but get returns null for it too, so a missing view
        // is looked up again on each call.
        if (cached == null) {
            View view = this.findViewById(id);

            viewCache.put(id, view);
            return view;
        } else {
            return cached;
        }
    }
}
