package com.app.lapakcod.rests;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class RestAdapter {

    public static ApiInterface createAPI() {

        // BODY level logs the headers and full bodies of every request and response.
        HttpLoggingInterceptor logger = new HttpLoggingInterceptor();
        logger.setLevel(HttpLoggingInterceptor.Level.BODY);

        OkHttpClient.Builder httpClient = new OkHttpClient.Builder();
        // Connect and write fail after 10 s; reads get 30 s for slower responses.
        httpClient.connectTimeout(10, TimeUnit.SECONDS);
        httpClient.writeTimeout(10, TimeUnit.SECONDS);
        httpClient.readTimeout(30, TimeUnit.SECONDS);
        // No disk cache is set, so every call goes to the network.
        httpClient.cache(null);
        OkHttpClient client = httpClient.build();

        // Gson maps JSON responses onto the callback types declared in ApiInterface.
        Retrofit adapter = new Retrofit.Builder()
                .baseUrl("/")
                .addConverterFactory(GsonConverterFactory.create())
                .client(client).build();

        return adapter.create(ApiInterface.class);
    }

}
