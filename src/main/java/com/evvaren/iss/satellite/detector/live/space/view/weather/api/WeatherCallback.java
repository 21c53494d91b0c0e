/*
 * WeatherLoader calls this only after a successful weather fetch.
 */
package com.evvaren.iss.satellite.detector.live.space.view.weather.api;

public interface WeatherCallback {

    public void onWeatherLoaded(WeatherModel weatherModel);
}
