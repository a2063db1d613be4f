/*
 * Declares the Retrofit service for product search: one GET call whose three query parameters go
 * on the URL and whose JSON reply Gson maps into a CallbackRecent.
 */
package com.app.lapakcod.rests;

import com.app.lapakcod.callbacks.CallbackRecent;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.Query;

public interface ApiInterface {

    /**
     * With max-age=0 a cached reply is not accepted as fresh, so each search asks for current
     * data.
     */
    String CACHE = "Cache-Control: max-age=0";
    String AGENT = "";

    @Headers({CACHE, AGENT})
    @GET("api/get_search_results")
    Call<CallbackRecent> getSearchPosts(
            @Query("api_key") String apiKey,
            @Query("search") String search,
            @Query("count") int count
    );

}
