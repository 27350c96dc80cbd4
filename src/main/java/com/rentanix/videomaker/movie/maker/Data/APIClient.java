/*
 * Builds a new Retrofit on each call, reading serverUrl at that moment, with Gson to turn
 * responses into types such as MoreAppList; Retrofit rejects a base URL whose path lacks a
 * trailing slash.
 */
package com.rentanix.videomaker.movie.maker.Data;

import com.rentanix.videomaker.movie.maker.Activity.FirstScreenActivity;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/** Retrofit client for the more-apps server at FirstScreenActivity.serverUrl. */
public class APIClient {

    public static Retrofit getMoreAppsClient() {
        return new Retrofit.Builder()
                .baseUrl(FirstScreenActivity.serverUrl)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
    }
}
