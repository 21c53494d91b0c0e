/*
 * Main ISS tracking screen. onCreate sets up the toolbar, ads, map, graph, progress dialog and
 * drawer menu. refreshTask then polls the orbit server every 3 s while the activity is resumed.
 * Each response takes one orbit entry, writes its raw fields into the TextViews, appends a
 * (velocity, height) point to the scatter graph, formats the time and moves the map marker. The
 * TextViews also serve as shared state: formatTimestamp and showSatellitePosition parse numbers
 * back out of them, so they depend on the response handler writing the raw values first. Drawer
 * items switch the map type or open other screens.
 */
package com.evvaren.iss.satellite.detector.live.space.view.issTracker;

import android.app.Fragment;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import android.support.v4.content.ContextCompat;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.evvaren.iss.satellite.detector.live.space.view.R;
import com.evvaren.iss.satellite.detector.live.space.view.activities.BaseAdActivity;
import com.evvaren.iss.satellite.detector.live.space.view.issTracker.fragment.ContentFragment;
import com.evvaren.iss.satellite.detector.live.space.view.issTracker.menu.MenuAdapter;
import com.evvaren.iss.satellite.detector.live.space.view.issTracker.menu.MenuItem;
import com.evvaren.iss.satellite.detector.live.space.view.issTracker.menu.TitledMenuItem;
import com.evvaren.iss.satellite.detector.live.space.view.util.AdLauncher;
import com.jjoe64.graphview.GraphView;
import com.jjoe64.graphview.series.DataPoint;
import com.jjoe64.graphview.series.PointsGraphSeries;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONObject;

public class SampleActivity extends BaseAdActivity implements OnMapReadyCallback, View.OnClickListener ,MenuAdapter.ItemClickListener {

    Toolbar toolbar;
   ImageView locationButton;
    ProgressDialog progressDialog;
    /**
     * History of (velocity, height) pairs, one added per successful fetch and never trimmed here;
     * every refresh replots all of it.
     */
    private ArrayList<GraphPoint>points;
     /**
      * Replaced by a new series on every refresh in refreshData.
      */
     PointsGraphSeries<DataPoint> series;
    private RequestQueue requestQueue;
    private MenuController menuController;
    GraphView graphView;
    private String[] menuTitles;
    private int[] menuIcons;
    private InterstitialAd interstitialAd;

    // Sorts the points by x in place; gives up and returns the list as it is on the first failed access
    private ArrayList<GraphPoint> sortPoints(ArrayList<GraphPoint> unsorted){
        // Each loop turn checks one adjacent pair, walking low down from the end and wrapping back
        // to size-1 once it reaches 0. An out-of-order pair is swapped, and an in-order or equal
        // pair adds to count, which is never reset. The loop ends when count reaches size squared:
        // with two points NUM is 4, so the pair (0,1) must be found in order four times. With zero
        // or one point, get(low-1) throws and the list comes back unchanged.
        int count = 0;
        int NUM = Integer.parseInt(String.valueOf(Math.round(Math.pow(unsorted.size(),2))));
        double swap1 = 0;
        int low = unsorted.size()-1;
        do {
            low--;
            if (low <= 0) {
                low = unsorted.size() - 1;
            }
            double swap2;
            try {
                swap2 = unsorted.get(low - 1).getY();
                swap1 = unsorted.get(low-1).getX();
                // Both x and y are swapped so each point keeps its own pair; swap1 and swap2 hold
                // the lower element's old values.
                if (swap1 > unsorted.get(low).getX()) {
                    try {
                        unsorted.get(low - 1).setY(unsorted.get(low).getY());
                        unsorted.get(low).setY(swap2);
                        unsorted.get(low - 1).setX((unsorted.get(low).getX()));
                        unsorted.get(low).setX((swap1));
                    } catch (Exception ignored) {
                     ignored.printStackTrace();
                    }
                } else if(swap1 == unsorted.get(low).getX() || (unsorted.get(low).getX()>unsorted.get(low-1).getX())){
                    count++;
                }
            } catch (Exception ignored) {
                // Returns the list in whatever partly sorted order it has reached.
                return unsorted;
            }

        }
        while (count != NUM);
        return unsorted;
    }
   public GoogleMap map;
   public TextView timeText;
   public TextView latitudeText;
   public TextView longitudeText;
   public TextView velocityText;
   public TextView heightText;
   double velocity = 0.0;
   double height = 0.0;
    String formattedTime;
    /**
     * Created during construction on the main thread, so refreshTask runs on the main looper and
     * may touch views.
     */
    Handler handler = new Handler();
    long timestamp;
    Runnable refreshTask = null;


    /**
     * Replaces whatever R.id.container holds. Failures, such as a commit after state was saved,
     * are dropped.
     */
    private void showFragment(Fragment fragment){
        try{
            getFragmentManager().beginTransaction().replace(R.id.container, fragment).commit();
        }catch (Exception ignored){}
    }


    /**
     * index must be valid in both menuIcons and menuTitles.
     */
    private MenuItem createMenuItem(int index){
        return  new TitledMenuItem(menuIcons[index],menuTitles[index])
                .withSecondaryColor(resolveColor(R.color.textColorSecondary))
                .withPrimaryColor(resolveColor(R.color.textColorPrimary))
                .withHighlightColor(resolveColor(R.color.yellowText));
    }


    private int resolveColor(int colorResource){
        return ContextCompat.getColor(SampleActivity.this,colorResource);
    }


    /**
     * Asynchronous: Volley delivers both callbacks on the main thread, so they can update views
     * directly.
     */
    private void fetchOrbitData(){
        JsonObjectRequest jsObjRequest = new JsonObjectRequest(
                Request.Method.GET,
                IssTrackerConfig.orbitUrl(),
                null,
                new Response.Listener<JSONObject>()
                {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            if(response != null){
                                JSONArray jsonArray = response.getJSONArray("orbitData");

                                if (jsonArray != null){

                                    // Always takes the entry at index 10; a shorter array throws a
                                    // JSONException, which the catch below handles.
                                    JSONObject post = jsonArray.getJSONObject(10);

                                    if(post != null){

                                        String timeGiven= post.getString("t"); //time
                                        String longitude = post.getString("ln");
                                        String latitude = post.getString("lt");
                                        String height = post.getString("h");
                                        String velocity = post.getString("v");

                                        timeText.setText(timeGiven);
                                        latitudeText.setText(latitude);
                                        longitudeText.setText(longitude);
                                        velocityText.setText(velocity);
                                        heightText.setText(height);

                                        // Parsed after the TextViews are updated, so non-numeric
                                        // text leaves the raw strings on screen and ends in the
                                        // catch.
                                        SampleActivity.this.velocity = Double.parseDouble(velocity);
                                        SampleActivity.this.height = Double.parseDouble(height);
                                        // Order matters: formatTimestamp overwrites timeText with
                                        // the formatted string, and showSatellitePosition uses
                                        // formattedTime for the marker snippet.
                                        refreshData();
                                        formatTimestamp();
                                        showSatellitePosition();
                                    }
                                }
                            }

                        } catch (Exception ignored) {
                            // On any failure the dialog is closed and the method returns, skipping
                            // the success dismissal below.
                            try{
                            if(progressDialog != null && progressDialog.isShowing()){
                                progressDialog.dismiss();
                            }
                            ignored.printStackTrace();


                        }catch (Exception ignored1){}
                            return;
                        }
                        try{
                            // The first successful response closes the dialog; later ones find it
                            // no longer showing.
                            if(progressDialog != null && progressDialog.isShowing() && latitudeText != null && longitudeText != null && timeText != null  && heightText != null && velocityText != null){
                                progressDialog.dismiss();
                            }
                        }catch (Exception ignored){}
                    }
                },
                new Response.ErrorListener()  {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Only closes the dialog. The next poll still comes 3 s later, because
                        // refreshTask reposts itself whatever the outcome.
                        try {
                            if(progressDialog != null && progressDialog.isShowing()){
                                progressDialog.dismiss();
                            }
                            error.printStackTrace();
                        }catch (Exception ignored){}

                    }
                }
        );
        requestQueue.add(jsObjRequest);
    }

    private void updateGraph(){
        // The series is rebuilt from the full sorted history each time, so x values are appended
        // in ascending order.
        try {
            points= sortPoints(points);
            if(points != null && points.size()>0){
                for(int pointIndex = 0;pointIndex < points.size(); pointIndex++){
                    try {
                        double x = points.get(pointIndex).getX();
                        double y = points.get(pointIndex).getY();
                        // Scrolls to the newest point and keeps at most 1000 points in the series;
                        // a point that fails is skipped.
                        series.appendData(new DataPoint(x, y),true,1000);
                    }catch (Exception ignored){}
                }
                graphView.getViewport().setScalable(false);
                graphView.getViewport().setScalableY(false);
                graphView.getViewport().setScrollable(false);
                graphView.getViewport().setScrollableY(false);
                // Fixed axes: y from -100 to 600, x up to 100, with zoom and scroll turned off.
                graphView.getViewport().setYAxisBoundsManual(true);
                graphView.getViewport().setMaxY(600.0);
                graphView.getViewport().setMinY(-100.0);
                graphView.getViewport().setXAxisBoundsManual(true);
                graphView.getViewport().setMaxX(100.0);
                graphView.addSeries(series);
            }
        }catch (Exception ignored){}
    }

    private String[] getMenuTitles(){
        return getResources().getStringArray(R.array.ld_activityScreenTitles);
    }


    private void createNotificationChannel() {
        // Create the NotificationChannel, but only on API 26+ because
        // the NotificationChannel class is new and not in the support library
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            int importance = NotificationManager.IMPORTANCE_HIGH;

            NotificationChannel channel = new NotificationChannel("ISSDetectorChannelid", "mychannelname", importance);

            channel.setDescription("my discription");


            channel.enableLights(true);
            // Sets the notification light color for notifications posted to this
            // channel, if the device supports this feature.
            channel.setLightColor(Color.RED);

            channel.enableVibration(true);
            // Entries alternate wait and vibrate durations in milliseconds, starting with a 100 ms
            // wait.
            channel.setVibrationPattern(new long[]{100, 200, 300, 400, 300, 200, 400});
            NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

            // Register the channel with the system; you can't change the importance
            // or other notification behaviors after this
            if(notificationManager != null) {
                notificationManager.createNotificationChannel(channel);
            }

        }


    }




    @Override
    public void onMapReady(GoogleMap googleMap) {
        // Until this callback runs, map is null and showSatellitePosition returns early.
        map = googleMap;
        if(map != null){
            try{
            map.setMapType(GoogleMap.MAP_TYPE_HYBRID);
            map.setTrafficEnabled(true);
        }catch (Exception ex){
                ex.printStackTrace();
            }
        }
    }

    @Override
    public void onItemClick(int pos) {
            try {
                // Positions 0 to 3 switch the map type, and 4 opens MainActivity through
                // AdLauncher. These match the order of menuIcons and the titles array.
                if (pos == 0) {
                    if (map != null) {
                        map.setMapType(GoogleMap.MAP_TYPE_NORMAL);
                    }

                } else if (pos == 1) {
                    if (map != null) {
                        map.setMapType(GoogleMap.MAP_TYPE_SATELLITE);
                    }

                } else if (pos == 2) {
                    if (map != null) {
                        map.setMapType(GoogleMap.MAP_TYPE_HYBRID);
                    }
                } else if(pos == 3){
                    if (map != null) {
                        map.setMapType(GoogleMap.MAP_TYPE_TERRAIN);
                    }

                } else if(pos==4) {

                    Intent intent = new Intent(SampleActivity.this, MainActivity.class);

                    AdLauncher.showAdAndStart(SampleActivity.this,interstitialAd,intent,settings);

                }
        }catch (Exception ex){
            ex.printStackTrace();
        }
            // Positions 5 to 7 are handled outside the try. Every position, including those that
            // start another screen, then closes the drawer and shows a ContentFragment titled
            // menuTitles[pos].
            if(pos==6){
                shareApp();
            }else{
                if (pos==5){
                    openRatingPage();
                }else if (pos==7){
                    openDeveloperPage();
                }
            }
        menuController.closeMenu();
            showFragment(ContentFragment.newInstance(menuTitles[pos]));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_sample;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before the drawer is built, because build() wraps the single child of the
        // content container.
        setContentView(getLayoutId());

        toolbar = (Toolbar)findViewById(R.id.toolbar);
        loadBannerAd();
        interstitialAd = loadInterstitialAd();
        setSupportActionBar(toolbar);



        createNotificationChannel();
        // A LINK extra opens the page in WebViewActivity; finish() only schedules the close, so
        // the rest of onCreate still runs.
        if(getIntent().getExtras()!=null){
            if (getIntent().getStringExtra("LINK")!=null) {
                Intent intent = new Intent(SampleActivity.this,WebViewActivity.class);
                intent.putExtra("link",getIntent().getStringExtra("LINK"));
                startActivity(intent);
                finish();
            }
        }

        locationButton = (ImageView)findViewById(R.id.gotomy);
        locationButton.setOnClickListener(this);
        graphView =(GraphView)findViewById(R.id.scatterPlot);
        points = new ArrayList<>();

        requestQueue = Volley.newRequestQueue(this);
        progressDialog = new ProgressDialog(this);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setMessage("Loading. Please wait...");
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
        // The dialog cannot be cancelled, so the screen waits until the first response or error
        // closes it.
        progressDialog.show();
       
        latitudeText = (TextView)findViewById(R.id.lat);
        longitudeText = (TextView)findViewById(R.id.lon);
        timeText = (TextView)findViewById(R.id.timet);
        velocityText =(TextView)findViewById(R.id.v);
        heightText =(TextView)findViewById(R.id.h);
        if (map==null){
            SupportMapFragment mapFragment =
                    (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
            // The map arrives later through onMapReady.
            mapFragment.getMapAsync(this);

            try {
                if (mapFragment.getView() != null) {
                    mapFragment.getView().setClickable(false);
                }
            }catch (Exception ignored){

            }


        }
        /****************slide menu start********************************/
        DrawerPosition drawer = DrawerPosition.LEFT;
        // Left drawer whose content ignores clicks while it is open; it starts open unless the
        // saved state says otherwise.
        menuController = new DrawerMenuBuilder(this,drawer)
                .setToolbar(toolbar)
                .setCloseOnStart(false)
                .setContentClickable(false)
                .setSavedState(savedInstanceState)
                .setMenuLayout(R.layout.menu_left_drawer)
                .build();
       
         // Eight icons, in the same order as the positions in onItemClick.
         menuIcons = new int[]{R.drawable.map_normal,R.drawable.map_satelite,R.drawable.map_hybrid,R.drawable.map_train,R.drawable.street_view,R.drawable.like_us,R.drawable.share_app,R.mipmap.more_apps};
       
        // The titles array needs at least eight entries for createMenuItem(7).
        menuTitles = getMenuTitles();
        MenuAdapter menuAdapter = new MenuAdapter(Arrays.asList(

                 createMenuItem(0),
                 createMenuItem(1),
                 createMenuItem(2),
                 createMenuItem(3),
                 createMenuItem(4),
                 createMenuItem(5),
                 createMenuItem(6),
                 createMenuItem(7)

        ));
        menuAdapter.setListener(this);
        // Looked up after build(), which has attached the inflated menu layout to the activity's
        // view tree.
        RecyclerView list = (RecyclerView)findViewById(R.id.list);
        list.setNestedScrollingEnabled(false);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(menuAdapter);
        /****************slide menu end********************************/

        refreshTask = new Runnable() {
            public void run() {
                try {
                    System.gc();
                }catch (Exception ignored){
                }



                fetchOrbitData();

                handler.postDelayed(refreshTask, 3000);
            }
        };
    }
    
    @Override
    public void onDestroy() {
        // Stops polling, closes the dialog so its window is not left open, and stops the request
        // queue's dispatching.
        if (handler != null && refreshTask != null) {
            handler.removeCallbacks(refreshTask);
        }
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        requestQueue.stop();
        super.onDestroy();
    }
    

    
    @Override
    public void onPause() {
        // Removes only the pending post; a request already sent can still answer while paused.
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
        
        if (handler != null && refreshTask != null) {
            // Runs once straight away and then every 3 s. Removing the task in onPause keeps a
            // resume from starting a second chain.
            handler.post(refreshTask);
        }
    }
    
    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        
    }

    public void formatTimestamp(){

        // timeText holds the raw "t" value in seconds. It is parsed as a double, then truncated
        // and scaled to milliseconds: "1234.9" becomes 1234 s, which is 1234000 ms.
        timestamp = (long) Double.parseDouble(timeText.getText().toString());

        Date time = new Date(timestamp *1000);


        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd   HH:mm:ss   z",Locale.US);
        // Always shown in a fixed GMT-4 zone with US formatting, whatever the device's settings.
        sdf.setTimeZone(TimeZone.getTimeZone("GMT-4"));
        formattedTime = sdf.format(time);
        timeText.setText(formattedTime);
    }

    public void showSatellitePosition(){
        if(map == null){
            return;
        }
        // Clearing first leaves only the newest circle and marker on the map.
        map.clear();
        // Reads back the raw latitude and longitude strings the response handler just wrote.
        LatLng currentPos = new LatLng(Double.parseDouble(latitudeText.getText().toString()),Double.parseDouble(longitudeText.getText().toString()));
        map.moveCamera(CameraUpdateFactory.newLatLngZoom(currentPos,4.2F));
        // The radius is in metres, so 500000 draws a 500 km ring around the position.
        CircleOptions circleOptions = new CircleOptions()
                .center(currentPos)
                .radius(500000.0)
                .strokeColor(0x110000ff)
                .strokeWidth(1.0F)
                .fillColor(0x110000ff);
        map.addCircle(circleOptions);
        
        MarkerOptions options = new MarkerOptions();
        options.position(currentPos);
        options.title("America/Antigua (AST) GMT-4").visible(true);
        options.snippet(formattedTime).visible(true);
        try{
            options.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_setlite));
        }catch (Exception ignored){

        }


        // Opens the marker's info window at once, so the title and time show without a tap.
        map.addMarker(options).showInfoWindow();
    }

    public void refreshData(){
        // The new pair is added before the series is replaced, so the redraw includes the latest
        // reading.
        points.add(new GraphPoint(velocity,height));
        // The old series is detached first so the graph does not show both copies.
        graphView.removeSeries(series);
        series = new PointsGraphSeries<>();
        if(points != null && points.size()>0){
            updateGraph();
        }
    }


    @Override
    public void onClick(View v) {

        if(v.getId() == R.id.gotomy){
            // Opens the user's location screen, going through the interstitial ad launcher.
            Intent intent = new Intent(SampleActivity.this,CurrentLocationActivity1.class);
            AdLauncher.showAdAndStart(SampleActivity.this,interstitialAd,intent,settings);



        }
    }
}
