package com.app.lapakcod.models;

/**
 * Only the field names decide what gets filled. The getters rename id, product_name and
 * product_img.
 */
public class Pengajuan {
    private String id;
    private String product_img;
    private String product_name;
    public String getPengajuan_id() {
        return id;
    }
    public String getPengajuan_name() {
        return product_name;
    }
    public String getPengajuan_img() {
        return product_img;
    }
}
