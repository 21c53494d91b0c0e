/*
 * Displays the device's location on a map with no ad view. onCreate sets the layout and asks for
 * the map asynchronously, and onMapReady selects a provider and starts location requests.
 * requestLocation shows the cached fix, then registers this activity for updates that arrive in
 * onLocationChanged. updateLocation hands each fix to showPosition, which swaps in a new marker
 * and circle, and then recentres the camera. onDestroy unregisters the listener.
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

public class CurrentLocationActivity1 extends FragmentActivity implements LocationListener,
        OnMapReadyCallback {

    /**
     * Assigned in selectProvider, so it is still null if onMapReady never ran; onDestroy guards
     * against that.
     */
    private LocationManager locationManager = null;
    /**
     * updateLocation drops every fix while no provider name has been chosen.
     */
    private String provider = null;
    private GoogleMap map;
    /**
     * The shapes drawn for the previous fix, held so showPosition can take them off the map before
     * adding new ones.
     */
    private Marker marker = null;
    private Circle circle = null;

    /**
     * Only the latest circle and marker are kept.
     */
    private void showPosition(double lat, double lng) {

        MarkerOptions markerOptions = new MarkerOptions();
        markerOptions.position(new LatLng(lat, lng));
        markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.loc));

        // Places the icon's centre, not its bottom edge, on the coordinates.
        markerOptions.anchor(0.5f, 0.5f);
        // The 500 is in metres and gives a small ring around the fix.
        CircleOptions circleOptions = new CircleOptions()
                .center(new LatLng(lat, lng)).radius(500).strokeColor(0x110000ff)
                .strokeWidth(1.0f).fillColor(0x110000ff);

        // Without this removal each update would stack one more circle on the map.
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
        // getLastKnownLocation with no cached fix and onProviderDisabled both arrive here as null;
        // the only effect is a log line.
        if (loc == null || provider == null) {

            Log.d("Location error", "Something went wrong");
        } else {
            double lng = loc.getLongitude();
            double lat = loc.getLatitude();
            showPosition(lat, lng);

            // Zoom is forced to 15 on each fix, overriding any zoom change by the user.
            CameraPosition cameraPosition = new CameraPosition.Builder()
                    .target(new LatLng(lat, lng)).zoom(15).build();

            if (map != null) {
                map.moveCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
            }
        }
    }

    private void requestLocation() {

        // Exits without drawing or subscribing only when neither location permission is granted;
        // permission is not requested from here.
        if (ActivityCompat.checkSelfPermission(this,
                Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && ActivityCompat
                .checkSelfPermission(
                        this,
                        Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }

        // Shows the cached position before the first live update arrives.
        updateLocation(locationManager.getLastKnownLocation(provider));
        locationManager.requestLocationUpdates(provider, 5 * 1000, 5, this); // Here,
        // we will update the GPS for every 5 seconds or if the device moves for 5 meters.
    }

    /**
     * Fills locationManager and provider and reports success. An enabled network provider is
     * preferred, then GPS. The coarse, low-power criteria decide the provider only when both are
     * off. Example: with both off and no enabled provider matching, provider is null and false is
     * returned.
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
        // A disabled provider is handled as a missing fix, so only a log entry results.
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

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        try
        {
            // Only a hint to the VM; nothing later relies on it.
            System.gc();
        }
        catch (Exception e){}
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mylocation_);
        SupportMapFragment mapFragment = ((SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.map));
        if (mapFragment != null) {
            // Location work is deferred to onMapReady.
            mapFragment.getMapAsync(this);

        }

    }

    @Override
    public void onMapReady(GoogleMap gmap) {
        this.map = gmap;
        if (this.map != null) {
            this.map.setMapType(GoogleMap.MAP_TYPE_NORMAL);
        }

        // Without a provider the method ends here, with no fix drawn and no updates requested.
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
