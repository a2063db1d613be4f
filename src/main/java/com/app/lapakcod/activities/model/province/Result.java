/*
 * One province. provinceId stays a string and is what ApiService.getCity takes as its province
 * query; province is the display name.
 */
package com.app.lapakcod.activities.model.province;

import com.google.gson.annotations.SerializedName;

public class Result {
    @SerializedName("province_id")
    private String provinceId;
    private String province;

    public Result(String provinceId, String province) {
        this.provinceId = provinceId;
        this.province = province;
    }

    public String getProvinceId() {
        return provinceId;
    }

    public String getProvince() {
        return province;
    }
}
