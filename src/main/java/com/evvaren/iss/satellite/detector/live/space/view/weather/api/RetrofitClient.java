package com.evvaren.iss.satellite.detector.live.space.view.weather.api;

import android.os.Handler;
import android.os.Looper;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Lazily creates one shared Retrofit instance. The null check is not synchronized, so concurrent
 * first calls can each build a client.
 */
public class RetrofitClient {

    private static Retrofit client;

    public static Retrofit getClient() {

        if (client == null) {

            // The base URL ends in "/" so that relative paths such as "weather" resolve beneath
            // it. The system property "weather.base.url" points it at another server. Answers are
            // posted to the main looper, as Retrofit does by itself only where it finds a Dalvik VM.
            client = new Retrofit.Builder().baseUrl(System.getProperty("weather.base.url", "https://api.openweathermap.org/data/2.5/"))
                    .addConverterFactory(GsonConverterFactory.create())
                    .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                    .build();
        }

        return client;
    }
}
