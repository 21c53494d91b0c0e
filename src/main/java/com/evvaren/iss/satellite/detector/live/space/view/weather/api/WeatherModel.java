package com.evvaren.iss.satellite.detector.live.space.view.weather.api;

/**
 * One current-weather result as the weather screen shows it, every field already as text.
 */
public class WeatherModel {
    /**
     * All fields are final and set once; null arguments are stored as given.
     */
    private final String cityName;
    private final String temperature;
    private final String description;
    private final String icon;
    private final String lastUpdate;

    /**
     * All five parameters are Strings, so passing them in the wrong order still compiles.
     */
    public WeatherModel(String cityName, String temperature, String description, String icon, String lastUpdate) {
        this.cityName = cityName;
        this.temperature = temperature;
        this.description = description;
        this.icon = icon;
        this.lastUpdate = lastUpdate;
    }

    public String getCityName() {
        return cityName;
    }

    public String getTemperature() {
        return temperature;
    }

    public String getDescription() {
        return description;
    }

    /**
     * The weather server's icon code, such as "10d".
     */
    public String getIcon() {
        return icon;
    }

    public String getLastUpdate() {
        return lastUpdate;
    }
}
