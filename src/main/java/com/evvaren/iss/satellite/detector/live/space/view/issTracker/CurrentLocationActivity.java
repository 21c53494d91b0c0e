/*
 * Shows the device's own position on a map. onCreate inflates the layout, loads a banner and
 * requests the map asynchronously. When onMapReady fires, selectProvider picks a location
 * provider, and requestLocation draws the last known fix and subscribes this activity to further
 * fixes. Each fix flows through updateLocation to showPosition, which replaces the previous marker
 * and circle, and the camera is then recentred. onDestroy removes the updates.
 */
package com.evvaren.iss.satellite.detector.live.space.view.issTracker;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.location.LocationProvider;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentActivity;
import android.util.Log;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.Circle;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.evvaren.iss.satellite.detector.live.space.view.R;

public class CurrentLocationActivity extends FragmentActivity implements LocationListener,
        OnMapReadyCallback {

    /**
     * Obtained in selectProvider, so it stays null if the map never became ready; onDestroy checks
     * for that case.
     */
    private LocationManager locationManager = null;
    /**
     * Name of the chosen provider. updateLocation ignores every fix while it is null.
     */
    private String provider = null;
    private GoogleMap map;
    /**
     * Marker and circle from the last fix, kept so showPosition can remove them before drawing new
     * ones.
     */
    private Marker marker = null;
    private Circle circle = null;

    /**
     * Redraws the position, keeping only the newest circle and marker.
     */
    private void showPosition(double lat, double lng) {

        MarkerOptions markerOptions = new MarkerOptions();
        markerOptions.position(new LatLng(lat, lng));
        markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.loc));

        // Centres the icon on the position instead of using the default bottom-centre anchor.
        markerOptions.anchor(0.5f, 0.5f);
        // The radius is in metres, so the circle marks a 500 m area around the fix.
        CircleOptions circleOptions = new CircleOptions()
                .center(new LatLng(lat, lng)).radius(500).strokeColor(0x110000ff)
                .strokeWidth(1.0f).fillColor(0x110000ff);

        // Removing before adding keeps a single circle on the map; otherwise every fix would leave
        // another circle behind.
        if (circle != null) {
            circle.remove();
        }
        if (map != null) {
            circle = map.addCircle(circleOptions);
        }

        if (marker != null) {
            marker.remove();
        }
        if (map != null) {
            marker = map.addMarker(markerOptions);
        }

    }

    private void updateLocation(Location loc) {
        // A null fix comes from onProviderDisabled, or from getLastKnownLocation when nothing is
        // cached. Both cases only log and leave the map as it was.
        if (loc == null || provider == null) {

            Log.d("Location error", "Something went wrong");
        } else {
            double lng = loc.getLongitude();
            double lat = loc.getLatitude();
            showPosition(lat, lng);

            // Zoom 15 is applied on every fix, so any zoom the user sets is reset by the next
            // update.
            CameraPosition cameraPosition = new CameraPosition.Builder()
                    .target(new LatLng(lat, lng)).zoom(15).build();

            if (map != null) {
                map.moveCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
            }
        }
    }

    private void requestLocation() {

        // Returns silently only when both the fine and the coarse permission are missing. No
        // permission request is made here, so the map then shows no position.
        if (ActivityCompat.checkSelfPermission(this,
                Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && ActivityCompat
                .checkSelfPermission(
                        this,
                        Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }

        // The cached fix is drawn first so the map has a position before the first update arrives.
        updateLocation(locationManager.getLastKnownLocation(provider));
        locationManager.requestLocationUpdates(provider, 5 * 1000, 5, this); // Here,
        // we will update the GPS for every 5 seconds or if the device moves for 5 meters.
    }

    /**
     * Sets locationManager and provider and returns whether a provider was found. Network wins
     * when it is enabled, then GPS. The criteria result, limited to enabled providers, is kept
     * only when neither is enabled. Example: with network off and GPS on, the provider is GPS
     * whatever getBestProvider returned.
     */
    private boolean selectProvider() {
        locationManager = (LocationManager) this
                .getSystemService(Context.LOCATION_SERVICE);

        Criteria criteria = new Criteria();
        criteria.setAccuracy(Criteria.ACCURACY_COARSE); // Low Accuracy
        criteria.setAltitudeRequired(false);
        criteria.setBearingRequired(false);
        criteria.setCostAllowed(true);
        criteria.setPowerRequirement(Criteria.POWER_LOW); // Low Power
        provider = locationManager.getBestProvider(criteria, true);

        if (locationManager
                .isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
            provider = LocationManager.NETWORK_PROVIDER;
            return true;
        }

        if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            provider = LocationManager.GPS_PROVIDER;
            return true;
        }

        if (provider != null) {

            return true;

        }

        return false;
    }

    @Override
    public void onLocationChanged(Location loc) {
        updateLocation(loc);
    }

    @Override
    public void onProviderDisabled(String provider) {
        // Passing null makes updateLocation log an error and keep the last drawn position.
        updateLocation(null);
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
        switch (status) {
            case LocationProvider.AVAILABLE:
                break;
            case LocationProvider.OUT_OF_SERVICE:
                break;
            case LocationProvider.TEMPORARILY_UNAVAILABLE:
                break;
        }

    }

    private void loadAd() {
    try
    {
        // Any failure, such as no adView in the layout, is swallowed, leaving the screen without a
        // banner.
        AdView adView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
    }
    catch (Exception e){}
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

    try
    {
        // The call is only a hint to the VM; nothing below depends on it.
        System.gc();
    }
    catch (Exception e){}

        super.onCreate(savedInstanceState);
        setContentView(R.layout.mylocation_);
        loadAd();
        SupportMapFragment mapFragment = ((SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.map));
        if (mapFragment != null) {
            // Provider selection and location requests start in onMapReady, not here.
            mapFragment.getMapAsync(this);

        }

    }

    @Override
    public void onMapReady(GoogleMap gmap) {
        this.map = gmap;
        if (this.map != null) {
            this.map.setMapType(GoogleMap.MAP_TYPE_NORMAL);
        }

        // When no provider is found nothing happens: no fix is drawn and no updates are requested.
        if (!selectProvider() || provider == null) {

        } else {
            requestLocation();
        }
    }

    @Override
    protected void onDestroy() {
        // Stops the updates requested in requestLocation, so the closed screen no longer gets fixes.
        if (locationManager != null) {
            locationManager.removeUpdates(this);
        }
        super.onDestroy();
    }
}
