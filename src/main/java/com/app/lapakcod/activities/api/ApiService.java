/*
 * Retrofit interface whose paths resolve against the base URL of the Retrofit instance that
 * creates it. The three GETs narrow step by step: provinces, then the cities of one province id,
 * then the subdistricts of one city id. The POST sends the chosen destination together with
 * product and seller data as form fields and gets back an ItemOngkir.
 */
package com.app.lapakcod.activities.api;

import com.app.lapakcod.activities.model.city.ItemCity;
import com.app.lapakcod.activities.model.cost.ItemOngkir;
import com.app.lapakcod.activities.model.province.ItemProvince;
import com.app.lapakcod.activities.model.subdistrict.ItemSubdistrict;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * Shipping-cost calls of ActivityCekOngkir: the region lists on the shipping-cost API, the cost
 * quote on the app's own backend.
 */
public interface ApiService {

    @GET("province")
    Call<ItemProvince> getProvince();

    /**
     * provinceId is the province_id string of a province Result, sent as the query ?province=<id>.
     */
    @GET("city")
    Call<ItemCity> getCity(@Query("province") String provinceId);

    @GET("subdistrict")
    Call<ItemSubdistrict> getSubdistrict(@Query("city") String cityId);

    @FormUrlEncoded
    @POST("app1/ongkir.php")
    Call<ItemOngkir> getOngkir(@Field("to_province") String toProvince,
                               @Field("to_city") String toCity,
                               @Field("to_subdistrict_name") String toSubdistrictName,
                               @Field("destination") String subdistrictId,
                               @Field("nama_produk") String namaProduk,
                               @Field("weight") int berat,
                               @Field("origin") int sellerLokasiCode,
                               @Field("seller_id") int sellerId);
}
