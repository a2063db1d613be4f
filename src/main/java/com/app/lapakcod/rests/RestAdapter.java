/*
 * Builds the Retrofit client for ApiInterface, with its own OkHttp timeouts and no response cache;
 * each call to createAPI makes a new client rather than reusing one.
 */
package com.app.lapakcod.rests;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class RestAdapter {

    public static ApiInterface createAPI() {

        OkHttpClient.Builder httpClient = new OkHttpClient.Builder();
        httpClient.connectTimeout(10, TimeUnit.SECONDS);
        httpClient.writeTimeout(10, TimeUnit.SECONDS);
        // Reads may take up to 30 seconds, three times the connect and write limits, to allow for
        // slow search replies.
        httpClient.readTimeout(30, TimeUnit.SECONDS);
        httpClient.cache(null);
        OkHttpClient client = httpClient.build();

        Retrofit adapter = new Retrofit.Builder()
                .baseUrl("/")
                .addConverterFactory(GsonConverterFactory.create())
                .client(client).build();

        // Relative paths in ApiInterface, such as api/get_search_results, are resolved against the
        // base URL set above.
        return adapter.create(ApiInterface.class);
    }

}
