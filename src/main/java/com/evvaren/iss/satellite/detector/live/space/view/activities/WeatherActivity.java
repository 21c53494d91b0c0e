/*
 * Shows the weather either for the device's current location or for a place the user picks on a
 * place-search screen. onCreate resets a shared flag, loads ads, builds and shows a progress
 * dialog, creates the location request and wires the two controls; onResume starts location
 * updates and onPause and onDestroy remove them. The first location fix after the flag reset asks
 * the WeatherLoader for weather, and a search press asks it for the picked place. onWeatherLoaded
 * fills the views with a model and saves it.
 */
package com.evvaren.iss.satellite.detector.live.space.view.activities;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.afollestad.materialdialogs.MaterialDialog;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.places.AutocompleteFilter;
import com.google.android.gms.location.places.Place;
import com.google.android.gms.location.places.ui.PlaceAutocomplete;
import com.evvaren.iss.satellite.detector.live.space.view.R;
import com.evvaren.iss.satellite.detector.live.space.view.ResourceIds;
import com.evvaren.iss.satellite.detector.live.space.view.util.AppInitializer;
import com.evvaren.iss.satellite.detector.live.space.view.weather.WeatherLoader;
import com.evvaren.iss.satellite.detector.live.space.view.weather.api.WeatherCallback;
import com.evvaren.iss.satellite.detector.live.space.view.weather.api.WeatherModel;
import com.squareup.picasso.Picasso;

import java.util.HashMap;
import java.util.List;

public final class WeatherActivity extends BaseAdActivity implements WeatherCallback {
    /**
     * Coordinates of the last place picked in search; both stay 0.0 until a pick succeeds, and a
     * search press sends them as they are.
     */
    private double latitude;
    private double longitude;
    private InterstitialAd interstitialAd;

    /**
     * Builds and shows a new dialog each call, replacing the stored one; horizontal picks the
     * horizontal style of the indeterminate progress.
     */
    private final void showProgress(boolean horizontal) {
        // Only onCreate calls this, so the dialog is already on screen while the first location
        // fix is awaited, and it is the instance every fetchWeather call receives.
        progressDialog = new MaterialDialog.Builder(this).title(R.string.app_name).cancelable(false).content(R.string.content).progress(true, 0).progressIndeterminateStyle(horizontal).build();
        progressDialog.show();
    }

    private MaterialDialog progressDialog;
    /**
     * Lazily created map from view id to view, filled by findCachedView.
     */
    private HashMap viewCache;
    private final int requestCode;
    /**
     * Built in the constructor with this activity passed in both arguments; it is final, so every
     * fetch goes through this one instance.
     */
    private final WeatherLoader presenter;

    private FusedLocationProviderClient mFusedLocationClient;
    private LocationRequest mLocationRequest;


    /**
     * Unlike registration, this skips the null check on the client; it relies on onCreate having
     * set mFusedLocationClient, which happens before onPause and onDestroy can run.
     */
    protected final void unregisterLocationUpdates() {
        if (locationCallback != null) {
            mFusedLocationClient.removeLocationUpdates(locationCallback);
        }

    }

    /**
     * Registers only when fine or coarse location permission is already granted; without either it
     * returns, and no current-location weather loads. The null Looper delivers fixes on the
     * calling thread's looper, here the main thread from onResume.
     */
    protected final void registerLocationUpdates() {
        try {
            if (locationCallback != null) {
                if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                    return;
                }

                mFusedLocationClient.requestLocationUpdates(mLocationRequest, locationCallback, null);
            }
        } catch (SecurityException e) {
        }

    }

    // Loads the weather for the current location once per screen start
    private LocationCallback locationCallback = new LocationCallback() {
        @Override
        public void onLocationResult(LocationResult locationResult) {
            if (locationResult != null) {
                List<Location> locationList = locationResult.getLocations();
                if (locationList.size() > 0) {
                    Location location = locationList.get(locationList.size() - 1);
                    if (location != null) {
                        // The flag is set before fetching, so later fixes, which keep arriving
                        // while updates run, see true and skip the request; only onCreate sets it
                        // back to false.
                        if (!AppInitializer.getInstance().getFlag("weatherUpdated")) {
                            AppInitializer.getInstance().setFlag("weatherUpdated", true);
                            presenter.fetchWeather(progressDialog, "Current Location", location.getLatitude(), location.getLongitude());
                        }
                    }
                }
            }
        }
    };

    /**
     * The city field opens place search rather than taking typed input, and the search icon
     * fetches for whatever name the field holds, together with the stored coordinates.
     */
    private final void setupListeners() {
        ((EditText)this.findCachedView(ResourceIds.ViewId.editText_cityName)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                openPlaceSearch();
            }
        });
        ((ImageView)this.findCachedView(ResourceIds.ViewId.imageView_search)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                presenter.fetchWeather(progressDialog, ((EditText)findCachedView(ResourceIds.ViewId.editText_cityName)).getText().toString(), latitude, longitude);
            }
        });
    }

    private final void openPlaceSearch() {
        try {
            AutocompleteFilter filter = new AutocompleteFilter.Builder().setTypeFilter(5).build();
            // The result comes back to onActivityResult under this activity's requestCode; if Play
            // services are missing or need repair, only a debug log is written and nothing opens.
            startActivityForResult(new PlaceAutocomplete.IntentBuilder(2).setFilter(filter).build(this),
                    requestCode);
        } catch (GooglePlayServicesRepairableException e) {
            Log.d("check", "Google Play Services Repairable Exception " + e);
        } catch (GooglePlayServicesNotAvailableException e) {
            Log.d("check", "Google Play Services Not Available Exception " + e);
        }
    }

    @Override
    public void onWeatherLoaded(WeatherModel weatherModel) {
        this.showWeather(weatherModel);
    }

    private final void showWeather(WeatherModel weatherModel) {
        TextView textView = (TextView)this.findCachedView(ResourceIds.ViewId.textView_cityName);
        textView.setText(weatherModel.getCityName());
        textView = (TextView)this.findCachedView(ResourceIds.ViewId.textView_currentTemperature);
        textView.setText(weatherModel.getTemperature());
        textView = (TextView)this.findCachedView(ResourceIds.ViewId.textView_description);
        textView.setText(weatherModel.getDescription());
        textView = (TextView)this.findCachedView(ResourceIds.ViewId.textView_lastUpdate);
        textView.setText(weatherModel.getLastUpdate());
        RelativeLayout layout = (RelativeLayout)this.findCachedView(ResourceIds.ViewId.rlWeather);
        layout.setVisibility(View.VISIBLE);
        // The icon URL is built from the model's icon code plus a .png suffix, and Picasso loads
        // it asynchronously into the icon view.
        Picasso.get().load(Uri.parse("http://openweathermap.org/img/w/" + weatherModel.getIcon() + ".png")).into((ImageView)this.findCachedView( ResourceIds.ViewId.imageView_weatherIcon));

        // The model is stored under this activity's local class name, so each load replaces the
        // weather saved earlier for this screen.
        AppInitializer.getInstance().saveWeather(this.getLocalClassName(), weatherModel);
    }

    /**
     * Looks each view up once and then answers from the map; a null lookup result is stored but
     * reads back as null, so that id is searched again on the next call.
     */
    public View findCachedView(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        View view = (View)this.viewCache.get(id);
        if (view == null) {
            view = this.findViewById(id);
            this.viewCache.put(id, view);
        }

        return view;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_weather;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Any exception while handling the result is swallowed, so the screen keeps its current
        // state.
        try {
        if (requestCode == this.requestCode) {
            // An autocomplete error result has its status message logged and toasted.
            if (resultCode == RESULT_OK) {
                Place place = PlaceAutocomplete.getPlace(this, data);
                ((EditText) this.findCachedView(ResourceIds.ViewId.editText_cityName)).setText(String.valueOf(place.getName()));
                // The coordinates are only stored here and sent with the next search press;
                // picking a place does not fetch weather by itself.
                this.latitude = place.getLatLng().latitude;
                this.longitude = place.getLatLng().longitude;
            } else if (resultCode == PlaceAutocomplete.RESULT_ERROR) {
                Status status = PlaceAutocomplete.getStatus(this, data);
                Log.i("weather", status.getStatusMessage());
                String message = status.getStatusMessage();
                // A null message throws, so the outer catch skips the toast.
                if (message == null) {
                    throw new NullPointerException();
                }

                Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
            }
        }
        } catch (Exception e) {

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(this.getLayoutId());

        // Resetting before updates start lets this screen's first fix fetch weather even if an
        // earlier instance left the flag true.
        AppInitializer.getInstance().setFlag("weatherUpdated", false);

        this.loadBannerAd();
        this.interstitialAd = this.loadInterstitialAd();
        this.showProgress(false);

        mFusedLocationClient = LocationServices.getFusedLocationProviderClient(this);
        mLocationRequest = LocationRequest.create()
                .setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY)
                .setInterval(2000L)
                .setFastestInterval(1000L);

        this.setupListeners();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        this.unregisterLocationUpdates();
    }

    @Override
    protected void onPause() {
        super.onPause();
        this.unregisterLocationUpdates();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each resume registers again, but the flag stays true after the first fetch, so returning
        // to the screen does not reload the weather.
        this.registerLocationUpdates();
    }

    public WeatherActivity() {
        // 101 is the code onActivityResult matches to recognise the place-search result.
        this.requestCode = 101;
        this.presenter = new WeatherLoader(this, this);
    }
}
