/*
 * Holds one submitted product: an id plus product name and image, read through getters that swap
 * product_ for Pengajuan_.
 */
package com.app.lapakcod.models;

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
