/*
 * One subdistrict row with its parent city and province ids and names, filled by Gson through
 * @SerializedName or by the constructor in field order. subdistrictId is the value that
 * ApiService.getOngkir's subdistrictId parameter sends as the destination field.
 */
package com.app.lapakcod.activities.model.subdistrict;

import com.google.gson.annotations.SerializedName;

public class Result {
    @SerializedName("subdistrict_id")
    private String subdistrictId;
    @SerializedName("province_id")
    private String provinceId;
    private String province;
    @SerializedName("city_id")
    private String cityId;
    private String city;
    private String type;
    @SerializedName("subdistrict_name")
    private String subdistrictName;

    /**
     * Takes seven strings in field order; swapping two of them still compiles, since all are
     * String.
     */
    public Result(String subdistrictId, String provinceId, String province, String cityId, String city, String type, String subdistrictName) {
        this.subdistrictId = subdistrictId;
        this.provinceId = provinceId;
        this.province = province;
        this.cityId = cityId;
        this.city = city;
        this.type = type;
        this.subdistrictName = subdistrictName;
    }

    public String getSubdistrictId() {
        return subdistrictId;
    }

    public String getProvinceId() {
        return provinceId;
    }

    public String getProvince() {
        return province;
    }

    public String getCityId() {
        return cityId;
    }

    public String getCity() {
        return city;
    }

    public String getType() {
        return type;
    }

    public String getSubdistrictName() {
        return subdistrictName;
    }
}
