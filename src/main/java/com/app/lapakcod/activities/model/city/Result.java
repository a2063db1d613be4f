/*
 * One city row, filled by Gson through the snake_case names in @SerializedName, or built by the
 * constructor from the same six values in field order. Every field is a string, ids included.
 * cityId is the value ApiService.getSubdistrict takes as its city query, and CityAdapter joins
 * type and cityName to form the row text.
 */
package com.app.lapakcod.activities.model.city;

import com.google.gson.annotations.SerializedName;

public class Result {
    @SerializedName("city_id")
    private String cityId;
    @SerializedName("province_id")
    private String provinceId;
    private String province;
    private String type;
    @SerializedName("city_name")
    private String cityName;
    @SerializedName("postal_code")
    private String postalCode;

    public Result(String cityId, String provinceId, String province, String type, String cityName, String postalCode) {
        this.cityId = cityId;
        this.provinceId = provinceId;
        this.province = province;
        this.type = type;
        this.cityName = cityName;
        this.postalCode = postalCode;
    }

    public String getCityId() {
        return cityId;
    }

    public String getProvinceId() {
        return provinceId;
    }

    public String getProvince() {
        return province;
    }

    public String getType() {
        return type;
    }

    public String getCityName() {
        return cityName;
    }

    public String getPostalCode() {
        return postalCode;
    }
}
