package com.evvaren.iss.satellite.detector.live.space.view.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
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

import kotlin.jvm.internal.Intrinsics;

/**
 * Weather screen: shows weather for the current location once per launch, or for a city chosen
 * through place autocomplete.
 */
public final class WeatherActivity extends BaseAdActivity implements WeatherCallback {
    private double latitude;
    private double longitude;
    private InterstitialAd interstitialAd;

    /**
     * Builds and shows a new dialog each call, replacing the stored one; flag is passed to the
     * builder's a() setter.
     */
    private final void showProgress(boolean flag) {
        MaterialDialog dialog = (new MaterialDialog.Builder((Context)this)).title(R.string.app_name).cancelable(false).content(R.string.content).progress(true, 0).progressIndeterminateStyle(flag).build();
        Intrinsics.checkExpressionValueIsNotNull(dialog, "MaterialDialog.Builder(t\u2026\n                .build()");
         progressDialog = dialog;
        if (progressDialog == null) {
            Intrinsics.throwUninitializedPropertyAccessException("materialDialog");
        }

        progressDialog.show();
    }

    private MaterialDialog progressDialog;
    private HashMap viewCache;
    /**
     * Fixed at 101 in the constructor; onActivityResult matches only this code to pick out
     * autocomplete results.
     */
    private final int requestCode;
    private final WeatherLoader presenter;

    private FusedLocationProviderClient mFusedLocationClient;
    private LocationRequest mLocationRequest;


    protected final void unregisterLocationUpdates() {
        if (locationCallback != null) {
            FusedLocationProviderClient client = this.mFusedLocationClient;
            if (client == null) {
                Intrinsics.throwUninitializedPropertyAccessException("mFusedLocationClient");
            }

            client.removeLocationUpdates(locationCallback);
        }

    }

    /**
     * Skips silently without fine or coarse location permission, so only manual city search works
     * then.
     */
    protected final void registerLocationUpdates() {
        try {
            if (locationCallback != null) {
                if (ActivityCompat.checkSelfPermission((Context)this, "android.permission.ACCESS_FINE_LOCATION") != 0 && ActivityCompat.checkSelfPermission((Context)this, "android.permission.ACCESS_COARSE_LOCATION") != 0) {
                    return;
                }

                FusedLocationProviderClient client = this.mFusedLocationClient;
                if (client == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("mFusedLocationClient");
                }

                LocationRequest request = this.mLocationRequest;
                if (request == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("mLocationRequest");
                }

                // Null Looper delivers results on the calling thread's looper, here the main
                // thread.
                client.requestLocationUpdates(request, (LocationCallback) this.locationCallback, (Looper)null);
            }
        } catch (SecurityException e) {
        }

    }

    // Loads the weather for the current location once per screen start
    private LocationCallback locationCallback = (LocationCallback)(new LocationCallback() {
        @Override
        public void onLocationResult(LocationResult locationResult) {
            if (locationResult != null) {
                List locationList = locationResult.getLocations();
                if (locationList.size() > 0) {
                    Location location = (Location)locationList.get(locationList.size() - 1);
                    if (location != null) {
                        if (!AppInitializer.getInstance().getFlag("weatherUpdated")) {
                            AppInitializer.getInstance().setFlag("weatherUpdated", true);
                            presenter.fetchWeather(progressDialog, "Current Location", location.getLatitude(), location.getLongitude());
                        }
                    }
                }
            }
        }
    });

    public static final void startPlaceSearch(WeatherActivity activity) {
        activity.openPlaceSearch();
    }

    public static final WeatherLoader getPresenter(WeatherActivity activity) {
        return activity.presenter;
    }

    public static final MaterialDialog getProgressDialog(WeatherActivity activity) {
        MaterialDialog dialog = activity.progressDialog;
        if (dialog == null) {
            Intrinsics.throwUninitializedPropertyAccessException("materialDialog");
        }

        return dialog;
    }

    public static final double getLatitude(WeatherActivity activity) {
        return activity.latitude;
    }

    public static final double getLongitude(WeatherActivity activity) {
        return activity.longitude;
    }

    private final void setupListeners() {
        ((EditText)this.findCachedView(ResourceIds.ViewId.editText_cityName)).setOnClickListener((View.OnClickListener)(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                WeatherActivity.startPlaceSearch(WeatherActivity.this);
            }
        }));
        ((ImageView)this.findCachedView(ResourceIds.ViewId.imageView_search)).setOnClickListener((View.OnClickListener)(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // Sends the typed text together with the last stored coordinates; these stay 0.0
                // until a place is picked, so a typed city alone goes with 0,0.
                WeatherActivity.getPresenter(WeatherActivity.this).fetchWeather(WeatherActivity.getProgressDialog(WeatherActivity.this), ((EditText)WeatherActivity.this.findCachedView(ResourceIds.ViewId.editText_cityName)).getText().toString(), WeatherActivity.getLatitude(WeatherActivity.this), WeatherActivity.getLongitude(WeatherActivity.this));
            }
        }));
    }

    /**
     * Failures to open autocomplete are only logged; the user sees nothing.
     */
    private final void openPlaceSearch() {
        StringBuilder builder;
        String message;
        try {
            // Type filter 5 and mode 2 are passed as raw constants to the place APIs.
            AutocompleteFilter filter = new AutocompleteFilter.Builder().setTypeFilter(5).build();
            startActivityForResult(new PlaceAutocomplete.IntentBuilder(2).setFilter(filter).build((Activity) this),
                    requestCode);
            return;
        } catch (GooglePlayServicesRepairableException e) {
            builder = new StringBuilder();
            builder.append("Google Play Services Repairable Exception ");
            message = e.toString();
        } catch (GooglePlayServicesNotAvailableException e) {
            builder = new StringBuilder();
            builder.append("Google Play Services Not Available Exception ");
            message = e.toString();
        }
        Log.d("check", builder.append(message).toString());
    }

    @Override
    public void onWeatherLoaded(WeatherModel weatherModel) {
        Intrinsics.checkParameterIsNotNull(weatherModel, "weatherModel");
        this.showWeather(weatherModel);
    }

    private final void showWeather(WeatherModel weatherModel) {
        TextView textView = (TextView)this.findCachedView(ResourceIds.ViewId.textView_cityName);
        Intrinsics.checkExpressionValueIsNotNull(textView, "textView_cityName");
        textView.setText((CharSequence)weatherModel.getCityName());
        textView = (TextView)this.findCachedView(ResourceIds.ViewId.textView_currentTemperature);
        Intrinsics.checkExpressionValueIsNotNull(textView, "textView_currentTemperature");
        textView.setText((CharSequence)weatherModel.getTemperature());
        textView = (TextView)this.findCachedView(ResourceIds.ViewId.textView_description);
        Intrinsics.checkExpressionValueIsNotNull(textView, "textView_description");
        textView.setText((CharSequence)weatherModel.getDescription());
        textView = (TextView)this.findCachedView(ResourceIds.ViewId.textView_lastUpdate);
        Intrinsics.checkExpressionValueIsNotNull(textView, "textView_lastUpdate");
        textView.setText((CharSequence)weatherModel.getLastUpdate());
        RelativeLayout layout = (RelativeLayout)this.findCachedView(ResourceIds.ViewId.rlWeather);
        Intrinsics.checkExpressionValueIsNotNull(layout, "rlWeather");
        layout.setVisibility(View.VISIBLE);
        // The icon code from the model forms the image file name, e.g. icon "10d" loads
        // .../img/w/10d.png.
        Picasso.get().load(Uri.parse("http://openweathermap.org/img/w/" + weatherModel.getIcon() + ".png")).into((ImageView)this.findCachedView( ResourceIds.ViewId.imageView_weatherIcon));

        // Caches the result keyed by this activity's class name.
        AppInitializer.getInstance().saveWeather(this.getLocalClassName().toString(), weatherModel);
    }

    /**
     * Caches lookups by view id; a missing id caches null and is looked up again next time.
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

        try {
        if (requestCode == this.requestCode) {
            // -1 is RESULT_OK; 2 is the autocomplete error result, whose status message is logged
            // and toasted.
            if (resultCode == -1) {
                Place place = PlaceAutocomplete.getPlace((Context) this, data);
                ((EditText) this.findCachedView(ResourceIds.ViewId.editText_cityName)).setText((CharSequence) String.valueOf(place.getName()));
                this.latitude = place.getLatLng().latitude;
                this.longitude = place.getLatLng().longitude;
            } else if (resultCode == 2) {
                Status status = PlaceAutocomplete.getStatus((Context) this, data);
                Intrinsics.checkExpressionValueIsNotNull(status, "status");
                Log.i("weather", status.getStatusMessage());
                Context context = (Context) this;
                StringBuilder builder = new StringBuilder();
                String message = status.getStatusMessage();
                if (message == null) {
                    Intrinsics.throwNpe();
                }

                Toast.makeText(context, (CharSequence) (builder.append(message).append("").toString()), Toast.LENGTH_SHORT).show();
            }
        }
        } catch (Exception e) {

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(this.getLayoutId());

        // Resetting here lets each new opening of this screen fetch current-location weather once.
        AppInitializer.getInstance().setFlag("weatherUpdated", false);

        this.loadBannerAd();
        InterstitialAd ad = this.loadInterstitialAd();
        Intrinsics.checkExpressionValueIsNotNull(ad, "loadInterstitialAd()");
        this.interstitialAd = ad;
        // Dialog created before any fetch so the location callback and search button always have
        // one to pass.
        this.showProgress(false);

        mFusedLocationClient = LocationServices.getFusedLocationProviderClient((Activity) this);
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
        this.registerLocationUpdates();
    }

    /**
     * The loader gets this activity before onCreate runs, so it must not use the context during
     * construction.
     */
    public WeatherActivity() {
        this.requestCode = 101;
        this.presenter = new WeatherLoader((Context)this, (WeatherCallback)this);
    }
}
