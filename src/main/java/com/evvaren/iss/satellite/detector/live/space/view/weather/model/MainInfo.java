/*
 * Holds the temperature Gson reads from the reply's "main" object, shown by WeatherLoader in
 * degrees C.
 */
package com.evvaren.iss.satellite.detector.live.space.view.weather.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class MainInfo {

    @SerializedName("temp")
    @Expose
    private double temp;

    public double getTemp() {
        return temp;
    }
}
