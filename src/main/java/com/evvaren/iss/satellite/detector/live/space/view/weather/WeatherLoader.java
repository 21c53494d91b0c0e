/*
 * Fetches the current weather for a coordinate and hands a formatted result to a WeatherCallback.
 * fetchWeather builds the query and enqueues the request through RetrofitClient, then returns at
 * once. The answer is posted to the main thread, where the progress dialog is dismissed. On
 * success the listener is called; otherwise a toast is shown and the shared weatherUpdated flag is
 * cleared.
 */
package com.evvaren.iss.satellite.detector.live.space.view.weather;

import android.content.Context;
import android.widget.Toast;

import com.afollestad.materialdialogs.MaterialDialog;
import com.evvaren.iss.satellite.detector.live.space.view.R;
import com.evvaren.iss.satellite.detector.live.space.view.util.AppInitializer;
import com.evvaren.iss.satellite.detector.live.space.view.weather.api.RetrofitClient;
import com.evvaren.iss.satellite.detector.live.space.view.weather.api.WeatherApi;
import com.evvaren.iss.satellite.detector.live.space.view.weather.api.WeatherCallback;
import com.evvaren.iss.satellite.detector.live.space.view.weather.api.WeatherModel;
import com.evvaren.iss.satellite.detector.live.space.view.weather.model.WeatherResponse;

import java.util.Calendar;
import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class WeatherLoader {
    private Context context;
    private WeatherCallback listener;

    public WeatherLoader(Context context, WeatherCallback listener) {
        this.context = context;
        this.listener = listener;
    }

    /**
     * cityName is used only for display; the lookup itself uses lat and lng.
     */
    public void fetchWeather(final MaterialDialog progressDialog, String cityName, double lat, double lng) {
        try {

            HashMap<String, String> options = new HashMap<>();
            options.put("lat", String.valueOf(lat));
            options.put("lon", String.valueOf(lng));
            // Metric units give the temperature in Celsius, which matches the "° C" suffix added
            // below.
            options.put("units", "metric");
            options.put("appid", context.getString(R.string.open_weather_maps_app_id));

            // enqueue is asynchronous, so fetchWeather returns before either callback runs.
            RetrofitClient.getClient().create(WeatherApi.class).loadWeather(options).enqueue(new Callback<WeatherResponse>() {
                @Override
                public void onResponse(Call<WeatherResponse> call, Response<WeatherResponse> response) {
                    // dismiss the progress dialog
                    try {
                        // Any exception from dismissing the dialog is swallowed, so the response
                        // is still handled.
                        if (progressDialog != null && progressDialog.isShowing())
                            progressDialog.dismiss();
                    } catch (Exception e) {
                    }

                    // A non-2xx HTTP response leaves the body null, which is reported as no
                    // results.
                    WeatherResponse weatherResponse = response.body();
                    if (weatherResponse != null && weatherResponse.getCod() == 200) {

                        // This needs at least one weather entry and both the main and sys objects;
                        // only the first entry is used.
                        String icon = weatherResponse.getWeather().get(0).getIcon();
                        String weatherDescription = weatherResponse.getWeather().get(0).getDescription();
                        // Example: a temp of 21.5 becomes "21.5° C".
                        String temperature = String.valueOf(weatherResponse.getMain().getTemp()) + "\u00b0 C";
                        // Example: the city Oslo and the country NO give "Oslo , NO", with the
                        // spacing as written.
                        String cityWithCountry = cityName + " , " + weatherResponse.getSys().getCountry();
                        // The timestamp is the device time when the answer arrives, not a time
                        // taken from the reply.
                        String date = Calendar.getInstance().getTime().toString();

                        listener.onWeatherLoaded(new WeatherModel(cityWithCountry, temperature, weatherDescription, icon, date));
                    } else {
                        // The flag is cleared on every failure path so that a later check can
                        // tell the weather was not refreshed.
                        AppInitializer.getInstance().setFlag("weatherUpdated", false);
                        Toast.makeText(context, "No Results", Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailure(Call<WeatherResponse> call, Throwable t) {
                    AppInitializer.getInstance().setFlag("weatherUpdated", false);
                    // dismiss the progress dialog
                    try {
                        if (progressDialog != null && progressDialog.isShowing())
                            progressDialog.dismiss();
                    } catch (Exception e) {
                    }

                    // Joining with "" shows "null" when the throwable has no message.
                    Toast.makeText(context, "" + t.getMessage(), Toast.LENGTH_SHORT).show();
                }
            });

        } catch (Exception e) {
            // dismiss the progress dialog
            try {
                // Only errors thrown while building or enqueueing the request land here. They
                // dismiss the dialog but show no toast and leave the flag unchanged.
                if (progressDialog != null && progressDialog.isShowing())
                    progressDialog.dismiss();
            } catch (Exception e1) {
            }

        }
    }
}
