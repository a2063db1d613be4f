/*
 * Mirrors Product's fields and getters, including the null-to-zero rating, but has no price_real
 * and adds a userid, a String id, a url and a harga amount. The added fields are read through
 * getJualanku_ getters and getProduct_harga, so one instance carries both a product and its
 * listing record. Nothing is assigned inside the class; every getter returns its stored field.
 */
package com.app.lapakcod.models;

public class Producttoko {
    /**
     * product_id is a long and separate from the String id read by getJualanku_id.
     */
    private long product_id;
    private String seller_code;
    private String userid;
    private String product_name;
    private String category_id;
    private String category_name;
    private String warna;
    private String ukuran;
    /**
     * No price_real here, unlike Product and Producttokoid; product_price and harga are separate
     * doubles.
     */
    private double product_price;
    private double discount;
    private double product_fee;
    private double fee_reseller;
    private String product_status;
    private String product_image;
    private String product_description;
    private String currency_code;
    private double tax;
    private int product_quantity;
    private int cod_status;
    private int berat;
    private int seller_id;
    private int seller_999;
    private int urutan;
    private String seller_name;
    private String seller_lokasi;
    private int seller_lokasi_code;
    /**
     * Boxed so a missing rating stays null until getProduct_rate turns it into 0.
     */
    private Float rate;
    private int rate_count;
    /**
     * id, url and userid are read through getJualanku_ getters, not the Product_ pattern.
     */
    private String id;
    private String url;
    private double harga;

    public long getProduct_id() {
        return product_id;
    }
    public String getSeller_code() {
        return seller_code;
    }
    public String getProduct_name() {
        return product_name;
    }
    public String getCategory_id() {
        return category_id;
    }
    public String getCategory_name() {
        return category_name;
    }
    public String getProduct_warna() { return warna; }
    public String getProduct_ukuran() { return ukuran; }
    public double getProduct_price() {
        return product_price;
    }
    public double getProduct_discount() { return discount; }
    public double getProduct_fee() {
        return product_fee;
    }
    public double getProduct_fee_reseller() {
        return fee_reseller;
    }
    public String getProduct_status() {
        return product_status;
    }
    public String getProduct_image() {
        return product_image;
    }
    public String getProduct_description() {
        return product_description;
    }
    public String getCurrency_code() {
        return currency_code;
    }
    public double getTax() {
        return tax;
    }
    public int getProduct_quantity() {
        return product_quantity;
    }
    public int getProduct_codstatus() {
        return cod_status;
    }
    public int getProduct_berat() {
        return berat;
    }
    public int getSeller_id() {
        return seller_id;
    }
    public int getSeller_999() { return seller_999; }
    public int getUrutan() { return urutan; }
    public String getSeller_name() {
        return seller_name;
    }
    public String getSeller_lokasi() {
        return seller_lokasi;
    }
    public int getSeller_lokasi_code() {
        return seller_lokasi_code;
    }
    /**
     * An unrated product (rate null) reads as 0.
     */
    public float getProduct_rate() { return rate == null ? 0 : rate; }
    public int getProduct_rate_count() { return rate_count; }

    /**
     * Returns the String id field, not product_id.
     */
    public String getJualanku_id() { return id; }
    public String getJualanku_userid() { return userid; }
    public String getJualanku_url() { return url; }
    /**
     * Returns harga, not product_price; the two are never compared or combined here.
     */
    public double getProduct_harga() { return harga; }
}
