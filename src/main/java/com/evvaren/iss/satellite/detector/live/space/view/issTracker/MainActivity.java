/*
 * Tracks a satellite position by polling a JSON feed every five seconds while the screen is
 * resumed. The result is shown as text, on a map and in a Street View panorama. onCreate binds
 * views, loads ads through the base class, shows a blocking spinner, and requests the map and
 * panorama asynchronously. refreshTask calls fetchOrbitData and reposts itself; onResume starts it
 * and onPause removes it. Each response writes raw values into the text views, and formatTime,
 * updateMap and updatePanorama then read those views back, so the views carry the data between
 * steps.
 */
package com.evvaren.iss.satellite.detector.live.space.view.issTracker;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.OnStreetViewPanoramaReadyCallback;
import com.google.android.gms.maps.StreetViewPanorama;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.SupportStreetViewPanoramaFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.StreetViewPanoramaLocation;
import com.evvaren.iss.satellite.detector.live.space.view.R;
import com.evvaren.iss.satellite.detector.live.space.view.activities.BaseAdActivity;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONObject;

public class MainActivity extends BaseAdActivity implements
        View.OnClickListener, OnMapReadyCallback, OnStreetViewPanoramaReadyCallback {
    /**
     * Shown in onCreate and dismissed by the first response or error; later polls find it no
     * longer showing.
     */
    ProgressDialog progressDialog;
    Runnable refreshTask;
    /**
     * Created along with the activity on the main thread, so the posted refreshTask and its view
     * updates run on that thread.
     */
    Handler handler = new Handler();
    StreetViewPanorama streetViewPanorama = null;
    /**
     * Null until onMapReady. Before then updateMap returns early, so early polls leave the map
     * empty.
     */
    private GoogleMap googleMap;
    private TextView streetViewMessage;
    private RequestQueue requestQueue;
    private TextView latText;
    private TextView lonText;
    private TextView velocityText;
    private TextView heightText;
    private TextView timeText;
    MarkerOptions markerOptions;
    /**
     * Seconds value parsed from the feed's time field by formatTime.
     */
    long timestamp;
    /**
     * Set by formatTime and read by updateMap for the marker snippet, so formatTime must run
     * first.
     */
    String formattedTime;

    /**
     * Sends one GET for the orbit feed and uses the first element of its orbitData array. Volley
     * delivers both callbacks on the main thread, so the views are updated directly.
     */
    private void fetchOrbitData() {
        String orbitUrl = IssTrackerConfig.orbitUrl();
        // A null body makes this a plain GET with no request payload.
        JSONObject orbitObject = null;
        JsonObjectRequest orbitRequest = new JsonObjectRequest(Request.Method.GET, orbitUrl,
                orbitObject,
                new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject orbitResponse) {
                    try {
                        if (orbitResponse != null) {
                            try {
                                JSONArray responseArray = orbitResponse
                                        .getJSONArray("orbitData");
                                if (responseArray != null) {
                                    // Only index 0 is read; an empty array throws and lands in the
                                    // catch below.
                                    JSONObject object = responseArray
                                            .getJSONObject(0);

                                    if (object != null) {
                                        String time = object.getString("t");
                                        String longitude = object
                                                .getString("ln");
                                        String latitude = object.getString("lt");
                                        String height = object.getString("h");
                                        String veloc = object.getString("v");

                                        // The raw strings go into the views first, because the
                                        // three calls below parse them back out of these views.
                                        timeText.setText(time);
                                        latText.setText(latitude);
                                        lonText.setText(longitude);
                                        velocityText.setText(veloc);
                                        heightText.setText(height);

                                        // Must come before updateMap: it converts the raw time
                                        // text and sets formattedTime for the snippet. A parse
                                        // error in formatTime or updatePanorama is caught below
                                        // and ends the handling of this response.
                                        formatTime();
                                        updateMap();
                                        updatePanorama();

                                    }
                                }
                            } catch (Exception e) {
                                // Reached on a missing key or an unparsable value. The dialog is
                                // dismissed and the rest of the response is dropped, while views
                                // already written keep their new text.
                                try {
                                    if (progressDialog != null
                                            && progressDialog.isShowing()) {
                                        progressDialog.dismiss();
                                    }

                                    e.printStackTrace();

                                } catch (Exception ex) {

                                }
                                return;
                            }
                        }
                        // Dismisses the spinner after a successful or null response.
                        if (progressDialog != null
                                && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                    } catch (Exception e) {

                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    try {
                        if (progressDialog != null && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }

                        // Errors are only logged; the next scheduled poll tries again.
                        error.printStackTrace();
                    } catch (Exception e) {

                    }

                }
            });

        requestQueue.add(orbitRequest);

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main2;
    }

    @Override
    public void onClick(View view) {
        // Opens the location screen directly and finishes this one, without going through
        // startAfterAd and its interstitial.
        if (view.getId() == R.id.gotomy) {
            startActivity(new Intent(this, CurrentLocationActivity.class));
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        try {
            System.gc();
        } catch (Exception e) {
        }
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        // Both ad loads rely on the layout set just above and on the settings created in
        // super.onCreate.
        loadBannerAd();
        loadInterstitialAd();
        streetViewMessage = (TextView) findViewById(R.id.streetmsg);
        latText = (TextView) findViewById(R.id.lat);
        findViewById(R.id.gotomy).setOnClickListener(this);
        lonText = (TextView) findViewById(R.id.lon);
        timeText = (TextView) findViewById(R.id.timet);
        velocityText = (TextView) findViewById(R.id.v);
        heightText = (TextView) findViewById(R.id.h);

        progressDialog = new ProgressDialog(this);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setMessage("Loading. Please wait...");
        progressDialog.setIndeterminate(true);
        // Neither back nor an outside tap closes it, so only a response or an error removes it.
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();

        SupportMapFragment mapFragment = ((SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.map));
        if (mapFragment != null) {
            mapFragment.getMapAsync(this);

        }
        // Created before any poll can run, since refreshTask first runs from onResume, which
        // follows onCreate.
        requestQueue = Volley.newRequestQueue(this);
        SupportStreetViewPanoramaFragment panoramaFragment = (SupportStreetViewPanoramaFragment) getSupportFragmentManager()
                .findFragmentById(R.id.streetviewpanorama);
        if (panoramaFragment != null) {
            panoramaFragment.getStreetViewPanoramaAsync(this);
        }

        // Runs fetchOrbitData and then schedules itself again 5000 ms later. Removing the callback
        // in onPause or onDestroy breaks the chain.
        refreshTask = new Runnable() {
            @Override
            public void run() {

                try {
                    System.gc();

                } catch (Exception e) {
                }

                fetchOrbitData();

                handler.postDelayed(refreshTask, 5000); // run every 5 seconds

            }

        };

    }

    @Override
    public void onDestroy() {
        if (handler != null && refreshTask != null) {
            handler.removeCallbacks(refreshTask);
        }
        // Dismissing here keeps the dialog window from outliving the activity.
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        // Stops the queue's dispatcher threads, which would otherwise outlive the activity.
        requestQueue.stop();

        super.onDestroy();
    }

    @Override
    public void onPause() {
        if (handler != null && refreshTask != null) {
            handler.removeCallbacks(refreshTask);
        }

        super.onPause();
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {

    }

    @Override
    public void onResume() {

        super.onResume();
        // Each resume restarts polling at once through the handler queue, and onPause stops it
        // again.
        if (handler != null && refreshTask != null) {
            handler.post(refreshTask);
        }

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {

        super.onSaveInstanceState(outState);
    }

    public void formatTime() {
        // The feed time is in seconds and may be fractional; it is truncated, then multiplied by
        // 1000 to get milliseconds. Example: "12.9" becomes 12, so the Date gets 12000 ms. A
        // non-numeric value throws into the catch in fetchOrbitData.
        timestamp = (long) Double.parseDouble(timeText.getText().toString());
        Date date = new Date(timestamp * 1000);

        SimpleDateFormat formatter = new SimpleDateFormat(
                "yyyy-MM-dd   HH:mm:ss   z", Locale.US);

        // Output is always rendered in the fixed GMT-4 zone, not in the device's zone.
        formatter.setTimeZone(TimeZone.getTimeZone("GMT-4"));

        formattedTime = formatter.format(date);

        // Replaces the raw seconds in the view, so formatTime must run only once per response; a
        // second parse of the formatted text would throw.
        timeText.setText(formattedTime);

    }

    @Override
    public void onMapReady(GoogleMap map) {
        googleMap = map;
    }

    public void updateMap() {
        // Any parse or map failure is swallowed, which can leave the map cleared or only partly
        // drawn.
        try {
            if (googleMap == null) {
                return;
            }
            // Clearing removes the previous circle and marker, so only the current position is
            // drawn.
            googleMap.clear();

            LatLng latLng = new LatLng(
                    Double.parseDouble(latText.getText()
                            .toString()),
                    Double.parseDouble(lonText.getText()
                            .toString()));
            googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 4.2f));

            // The radius is in metres, giving a 500 km circle around the position.
            googleMap.addCircle(new CircleOptions()
                    .center(latLng).radius(500000).strokeColor(0x110000ff)
                    .strokeWidth(1.0f).fillColor(0x110000ff));

            markerOptions = new MarkerOptions();
            markerOptions.position(latLng);

            // The title is a fixed label; the snippet shows the formatted time.
            markerOptions.title("America/Antigua (AST) GMT-4").visible(true);
            markerOptions.snippet(formattedTime).visible(true);

            // If the icon cannot be loaded, the exception is ignored and the default marker icon
            // stays.
            try {
                markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_setlite));

            } catch (Exception e) {
            }

            // Opens the info window so the title and snippet show without a tap.
            googleMap.addMarker(markerOptions).showInfoWindow();
        } catch (Exception e) {
        }

    }

    public void updatePanorama() {

        // Null until onStreetViewPanoramaReady, so polls before then skip the panorama.
        if (streetViewPanorama == null) {
            return;
        }

        LatLng latLng = new LatLng(Double.parseDouble(latText.getText()
                .toString()), Double.parseDouble(lonText.getText().toString()));

        // The second argument is a search radius in metres, so the nearest panorama within 500 km
        // of the point is requested. The result arrives in the change listener.
        streetViewPanorama.setPosition(latLng, 500000);
        streetViewPanorama.setStreetNamesEnabled(true);
        streetViewPanorama.setZoomGesturesEnabled(true);
        streetViewPanorama.setPanningGesturesEnabled(true);

    }

    @Override
    public void onStreetViewPanoramaReady(StreetViewPanorama panorama) {
        streetViewPanorama = panorama;

        if (streetViewPanorama != null) {
            // Fires after each setPosition. A null location or null links means no panorama was
            // found near the point.
            streetViewPanorama.setOnStreetViewPanoramaChangeListener(new StreetViewPanorama.OnStreetViewPanoramaChangeListener() {

                @Override
                public void onStreetViewPanoramaChange(StreetViewPanoramaLocation location) {

                    if (location == null || location.links == null) {
                        streetViewMessage
                                .setText("No Street View Available on Satellite Position!! \n Please wait...\n It will Appear soon.");
                        streetViewMessage.setTextColor(Color.WHITE);
                        streetViewMessage.setTextSize(20);
                        // The colour is packed as ARGB. Alpha 255 here makes the banner opaque,
                        // while the other branch uses alpha 2 over the same RGB, which is nearly
                        // transparent.
                        streetViewMessage.setBackgroundColor((255 << 24) + (73 << 16)
                                + (115 << 8) + 174);

                    } else {
                        streetViewMessage
                                .setText("Available Street View on Satellite Position.");
                        streetViewMessage.setBackgroundColor((2 << 24) + (73 << 16)
                                + (115 << 8) + 174);
                        streetViewMessage.setTextColor(Color.GREEN);
                        streetViewMessage.setTextSize(10);
                    }
                }
            });

        }

    }

}
