/*
 * Retrofit declaration for a GET of "weather" relative to the base URL; each map entry becomes a
 * query parameter.
 */
package com.evvaren.iss.satellite.detector.live.space.view.weather.api;

import com.evvaren.iss.satellite.detector.live.space.view.weather.model.WeatherResponse;

import java.util.HashMap;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.QueryMap;

public interface WeatherApi {

    @GET("weather")
    Call<WeatherResponse> loadWeather(@QueryMap HashMap<String, String> options);
}
