package com.evvaren.iss.satellite.detector.live.space.view.util;

import android.app.Application;

import com.evvaren.iss.satellite.detector.live.space.view.weather.api.WeatherModel;

import java.util.HashMap;

/**
 * Process-wide state set up once by MApplication: boolean flags (such as "weatherUpdated") and the
 * last weather result per key. Both live in memory only, so they start empty with each process.
 */
public final class AppInitializer {
    private static AppInitializer instance;

    /**
     * Keys are compared with equals, so any string with the same text finds the same entry.
     */
    private final HashMap<String, Boolean> flags = new HashMap<>();
    private final HashMap<String, WeatherModel> weather = new HashMap<>();

    /**
     * Creates the single instance for this application; called from MApplication.onCreate.
     */
    public static void init(Application application) {
        // Calling init again replaces the instance and drops every flag and weather result kept so
        // far.
        instance = new AppInitializer();
    }

    /**
     * Returns the instance made by init, or null before init has run.
     */
    public static AppInitializer getInstance() {
        return instance;
    }

    /**
     * Returns the flag's value, false when it was never set.
     */
    public boolean getFlag(String key) {
        Boolean value = flags.get(key);
        // A missing key gives null, and unboxing that null would throw, hence the check.
        return value != null && value;
    }

    public void setFlag(String key, boolean value) {
        flags.put(key, value);
    }

    /**
     * Keeps the weather result under the key, replacing the one kept before.
     */
    public void saveWeather(String key, WeatherModel weatherModel) {
        weather.put(key, weatherModel);
    }

    /**
     * Returns the last result kept under the key, or null when none was saved.
     */
    public WeatherModel getWeather(String key) {
        return weather.get(key);
    }
}
