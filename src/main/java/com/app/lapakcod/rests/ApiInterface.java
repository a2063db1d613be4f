package com.app.lapakcod.rests;

import com.app.lapakcod.callbacks.CallbackRecent;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.Query;

public interface ApiInterface {

    /**
     * max-age=0 asks every response to be revalidated rather than served from a cache.
     */
    String CACHE = "Cache-Control: max-age=0";
    String AGENT = "";

    /**
     * Both header constants are attached to every request of this method.
     */
    @Headers({CACHE, AGENT})
    @GET("api/get_search_results")
    Call<CallbackRecent> getSearchPosts(
            @Query("api_key") String apiKey,
            @Query("search") String search,
            @Query("count") int count
    );

}
