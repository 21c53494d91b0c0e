/*
 * Shows a map that follows the device. While the screen is in the foreground, high-accuracy
 * location fixes move a single marker and the camera to the newest position. onCreate builds the
 * location client and request, wires the map-type and traffic buttons, and asks for the map
 * asynchronously; onMapReady stores the map, and until then every map change and marker update is
 * skipped. onResume starts location updates and onPause and onDestroy remove them, so fixes only
 * arrive between resume and pause. When nothing has been purchased, a banner and an interstitial
 * are loaded, and a loaded interstitial is shown before a button's change is applied and before
 * leaving on back.
 */
package com.evvaren.iss.satellite.detector.live.space.view.activities;

import android.Manifest;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.evvaren.iss.satellite.detector.live.space.view.R;
import com.evvaren.iss.satellite.detector.live.space.view.util.AppPreferences;

import java.util.List;

public class LiveEarthMapActivity extends AppCompatActivity implements View.OnClickListener, OnMapReadyCallback {

    /**
     * Null until onMapReady runs; every use checks it, so clicks and location fixes that arrive
     * earlier change nothing on screen.
     */
    private GoogleMap map;
    /**
     * Its selected flag is the only record of whether traffic is on; each toggle flips it together
     * with the map's traffic layer.
     */
    private ImageView trafficButton;
    FusedLocationProviderClient mFusedLocationClient;
    private LocationRequest mLocationRequest;
    /**
     * Both ad fields stay null when a purchase or subscription id is stored, which is why the
     * lifecycle, click and back code checks them before use.
     */
    private AdView mAdView;
    private InterstitialAd mInterstitialAd;

    @Override public void onMapReady(GoogleMap googleMap) {
        this.map = googleMap;
        // The map starts in the normal type, the same state the ivNormal button sets.
        if (map != null) {
            map.setMapType(GoogleMap.MAP_TYPE_NORMAL);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            System.gc();
        } catch (Exception ignored) {
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live_earth_map);

        // Client and request must exist before onResume calls requestLocationUpdates, which uses
        // both.
        mFusedLocationClient = LocationServices.getFusedLocationProviderClient(this);
        // Updates every 2 s, but no faster than every 1 s.
        mLocationRequest = LocationRequest.create().setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY).setInterval(2000L).setFastestInterval(1000L);

        AppPreferences appPreferences = new AppPreferences(this);

        // Ads are only shown when nothing has been purchased
        if (appPreferences.getPurchaseId().equals("") && appPreferences.getSubscriptionId().equals("")) {

            // Loading starts now so an ad can be ready by the first button press; onClick only
            // shows it once isLoaded is true.
            mInterstitialAd = new InterstitialAd(this);
            mInterstitialAd.setAdUnitId(getString(R.string.interstitial_ad_id));
            mInterstitialAd.loadAd(new AdRequest.Builder().build());

            // The banner view is looked up only inside this branch, so mAdView remains null for
            // purchasers.
            mAdView = findViewById(R.id.adView);
            mAdView.loadAd(new AdRequest.Builder().build());
            // The banner is made visible only after an ad has loaded into it.
            mAdView.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    mAdView.setVisibility(View.VISIBLE);
                }
            });

        }


        findViewById(R.id.ivNormal).setOnClickListener(this);
        findViewById(R.id.ivSatellite).setOnClickListener(this);
        findViewById(R.id.ivTerrain).setOnClickListener(this);
        findViewById(R.id.ivHybrid).setOnClickListener(this);

        // Traffic is off on a new map, so the button's selected state starts false to match.
        trafficButton = (ImageView) findViewById(R.id.ivTraffic);
        trafficButton.setSelected(false);
        trafficButton.setOnClickListener(this);
        // getMapAsync later calls onMapReady on this activity; if the fragment is missing, the map
        // is never set and every map action stays a no-op.
        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
        if (mapFragment != null) {
            mapFragment.getMapAsync(this);
        }

    }

    /**
     * Each map button follows one pattern: if an interstitial is loaded, show it and apply the
     * change only when it closes, requesting a new ad for the next press; otherwise apply the
     * change at once. Example: with an ad loaded, pressing Satellite shows the ad, and the map
     * turns satellite only after the user closes it.
     */
    @Override public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivNormal: {
                if (mInterstitialAd != null && mInterstitialAd.isLoaded()) {
                    mInterstitialAd.show();
                    // The listener is attached right after show and replaced by every later click,
                    // so only the most recent button's change runs on close.
                    mInterstitialAd.setAdListener(new AdListener() {
                        @Override
                        public void onAdClosed() {
                            super.onAdClosed();
                            // A new ad is requested on close so that isLoaded can become true
                            // again before the next press.
                            mInterstitialAd.loadAd(new AdRequest.Builder().build());
                            if (map != null) {
                                map.setMapType(GoogleMap.MAP_TYPE_NORMAL);
                            }
                        }
                    });
                } else {
                    if (map != null) {
                        map.setMapType(GoogleMap.MAP_TYPE_NORMAL);
                    }
                }
                break;
            }
            case R.id.ivSatellite: {
                if (mInterstitialAd != null && mInterstitialAd.isLoaded()) {
                    mInterstitialAd.show();
                    mInterstitialAd.setAdListener(new AdListener() {
                        @Override
                        public void onAdClosed() {
                            super.onAdClosed();
                            mInterstitialAd.loadAd(new AdRequest.Builder().build());
                            if (map != null) {
                                map.setMapType(GoogleMap.MAP_TYPE_SATELLITE);
                            }
                        }
                    });
                } else {
                    if (map != null) {
                        map.setMapType(GoogleMap.MAP_TYPE_SATELLITE);
                    }
                }
                break;
            }
            case R.id.ivTerrain: {
                if (mInterstitialAd != null && mInterstitialAd.isLoaded()) {
                    mInterstitialAd.show();
                    mInterstitialAd.setAdListener(new AdListener() {
                        @Override
                        public void onAdClosed() {
                            super.onAdClosed();
                            mInterstitialAd.loadAd(new AdRequest.Builder().build());
                            if (map != null) {
                                map.setMapType(GoogleMap.MAP_TYPE_TERRAIN);
                            }
                        }
                    });
                } else {
                    if (map != null) {
                        map.setMapType(GoogleMap.MAP_TYPE_TERRAIN);
                    }
                }
                break;
            }
            case R.id.ivHybrid: {
                if (mInterstitialAd != null && mInterstitialAd.isLoaded()) {
                    mInterstitialAd.show();
                    mInterstitialAd.setAdListener(new AdListener() {
                        @Override
                        public void onAdClosed() {
                            super.onAdClosed();
                            mInterstitialAd.loadAd(new AdRequest.Builder().build());
                            if (map != null) {
                                map.setMapType(GoogleMap.MAP_TYPE_HYBRID);
                            }
                        }
                    });
                } else {
                    if (map != null) {
                        map.setMapType(GoogleMap.MAP_TYPE_HYBRID);
                    }
                }
                break;
            }
            case R.id.ivTraffic: {
                if (mInterstitialAd != null && mInterstitialAd.isLoaded()) {
                    mInterstitialAd.show();
                    mInterstitialAd.setAdListener(new AdListener() {
                        @Override
                        public void onAdClosed() {
                            super.onAdClosed();
                            mInterstitialAd.loadAd(new AdRequest.Builder().build());
                            // As in the map-type cases, nothing changes before onMapReady has run.
                            if (map == null) {
                                return;
                            }
                            // The selected flag is read as the current traffic state: selected
                            // means on, so a press turns traffic off and clears the flag, and the
                            // reverse.
                            if (trafficButton.isSelected()) {
                                map.setTrafficEnabled(false);
                                trafficButton.setSelected(false);
                                Toast.makeText(LiveEarthMapActivity.this, "Traffic info disabled", Toast.LENGTH_SHORT).show();
                            } else {
                                trafficButton.setSelected(true);
                                map.setTrafficEnabled(true);
                                Toast.makeText(LiveEarthMapActivity.this, "Traffic info enabled", Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
                } else if (map != null) {
                    // The same toggle is applied at once when no ad is ready; with no map yet, the
                    // press changes neither the map nor the button state.
                    if (trafficButton.isSelected()) {
                        map.setTrafficEnabled(false);
                        trafficButton.setSelected(false);
                        Toast.makeText(LiveEarthMapActivity.this, "Traffic info disabled", Toast.LENGTH_SHORT).show();
                    } else {
                        trafficButton.setSelected(true);
                        map.setTrafficEnabled(true);
                        Toast.makeText(LiveEarthMapActivity.this, "Traffic info enabled", Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            }
        }
    }

    /**
     * Called from both onPause and onDestroy; the null checks keep it from failing if the client
     * was never created.
     */
    protected void removeLocationUpdates() {
        if (locationCallback != null && mFusedLocationClient != null) {
            mFusedLocationClient.removeLocationUpdates(locationCallback);
        }
    }

    /**
     * Starts updates only if fine or coarse location permission is already granted; with neither,
     * it returns without asking, so the map never moves. The null Looper delivers fixes on the
     * calling thread's looper, which is the main thread when called from onResume.
     */
    protected void requestLocationUpdates() {
        try {

            if (locationCallback != null) {

                if (ActivityCompat.checkSelfPermission(this,
                        Manifest.permission.ACCESS_FINE_LOCATION) !=
                        PackageManager.PERMISSION_GRANTED &&
                        ActivityCompat.checkSelfPermission(this,
                                Manifest.permission.ACCESS_COARSE_LOCATION) !=
                                PackageManager.PERMISSION_GRANTED) {
                    return;
                }

                mFusedLocationClient.requestLocationUpdates(mLocationRequest,
                        locationCallback,
                        null /* Looper */);

            }
        } catch (SecurityException e) {
        }
    }

    /**
     * Initialised along with the activity, so it is non-null before onResume first requests
     * updates.
     */
    LocationCallback locationCallback = new LocationCallback() {
        @Override
        public void onLocationResult(LocationResult locationResult) {
            if (locationResult == null) {
                return;
            }
            List<Location> locationList = locationResult.getLocations();
            if (locationList.size() > 0) {
                // Only the last fix in the batch is used; for a batch of three fixes, index 2 is
                // shown and the other two are dropped.
                Location location = locationList.get(locationList.size() - 1);
                if (location != null) {
                    if (map != null) {
                        // clear removes the previous marker, so exactly one marker shows the
                        // latest fix; it also removes anything else drawn on the map.
                        map.clear();
                        map.addMarker(new MarkerOptions().position(new LatLng(location.getLatitude(), location.getLongitude())));
                        // moveCamera jumps without animation to zoom level 13 on every fix, so
                        // each new fix re-centres the view over any pan or zoom by the user.
                        map.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(location.getLatitude(), location.getLongitude()), 13));
                    }
                }
            }
        }
    };

    @Override
    protected void onResume() {
        super.onResume();

        if (mAdView != null) {
            mAdView.resume();
        }

        // Updates restart on every resume, pairing with their removal in onPause.
        requestLocationUpdates();
    }

    @Override
    protected void onPause() {
        super.onPause();

        if (mAdView != null) {
            mAdView.pause();
        }

        removeLocationUpdates();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (mAdView != null) {
            mAdView.destroy();
        }

        removeLocationUpdates();
    }

    /**
     * With a loaded interstitial, back shows it and finishes the activity when it closes;
     * otherwise back behaves normally. No new ad is requested here because the activity ends.
     */
    @Override
    public void onBackPressed() {
        if (mInterstitialAd != null && mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
            mInterstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                    finish();
                }
            });
        } else {
            super.onBackPressed();
        }

    }
}
