/*
 * Top-level shape that Gson fills from the weather reply, holding only the fields WeatherLoader
 * reads. Missing objects stay null. cod is read as a double and defaults to zero, so a reply
 * without cod fails WeatherLoader's check against 200.
 */
package com.evvaren.iss.satellite.detector.live.space.view.weather.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class WeatherResponse {

    @SerializedName("weather")
    @Expose
    private List<WeatherDescription> weather = null;

    @SerializedName("main")
    @Expose
    private MainInfo main;

    @SerializedName("sys")
    @Expose
    private SysInfo sys;

    @SerializedName("cod")
    @Expose
    private double cod;

    public List<WeatherDescription> getWeather() {
        return weather;
    }

    public MainInfo getMain() {
        return main;
    }

    public SysInfo getSys() {
        return sys;
    }

    public double getCod() {
        return cod;
    }
}
