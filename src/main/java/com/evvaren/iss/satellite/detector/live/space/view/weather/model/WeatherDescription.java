/*
 * Gson maps one entry of the reply's "weather" array onto this class. WeatherLoader reads only the
 * first entry's description and icon.
 */
package com.evvaren.iss.satellite.detector.live.space.view.weather.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class WeatherDescription {

    @SerializedName("description")
    @Expose
    private String description;

    @SerializedName("icon")
    @Expose
    private String icon;

    public String getDescription() {
        return description;
    }

    public String getIcon() {
        return icon;
    }
}
