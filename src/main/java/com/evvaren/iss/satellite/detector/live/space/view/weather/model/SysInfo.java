/*
 * Holds the country value Gson reads from the reply's "sys" object; WeatherLoader appends it to
 * the city name.
 */
package com.evvaren.iss.satellite.detector.live.space.view.weather.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SysInfo {

    @SerializedName("country")
    @Expose
    private String country;


    public String getCountry() {
        return country;
    }
}
