/*
 * Carries one order as a flat record: ids and codes, buyer contact and address, resi state,
 * timestamps, list references and money amounts. Every field is private with a getter and no
 * setter, so the class assigns nothing itself and only exposes stored values. Strings stay null
 * and doubles stay 0.0 until filled from outside, and no getter derives one value from another.
 */
package com.app.lapakcod.models;

public class Order {
    private String id;
    private String userid;
    private String code;
    private String code_shopee;
    private String name;
    private String phone;
    private String image;
    private String order_list;
    private String order_listinfo;
    private String kec;
    private String kota;
    private String address;
    private String resi;
    private String resi_status;
    private String shipping;
    private String date_time;
    private String resi_time;
    private String status;
    private String orderlist_id;
    private String orderlist_name;

    /**
     * Money amounts are doubles, so arithmetic on them carries binary floating-point rounding, and
     * an unset amount reads 0.0, indistinguishable from a real zero.
     */
    private double harga_suplier;
    private double order_fee;
    private double order_fee_reseller;
    private double order_fee_paidin;
    private double order_total;
    private double order_ongkir;
    private double order_price;
    private String upline;
    private String email;
    /**
     * rate is kept as a string here, so callers must parse it before any numeric use.
     */
    private String rate;
    public String getOrder_id() { return id; }
    public String getOrder_userid() { return userid; }
    public String getOrder_code() {
        return code;
    }
    public String getOrder_code_shopee() {
        return code_shopee;
    }
    public String getOrder_name() {
        return name;
    }
    public String getOrder_phone() {
        return phone;
    }
    public String getOrder_image() {
        return image;
    }
    /**
     * Getter drops the underscore: getOrder_orderlist returns order_list, and the next getter
     * returns order_listinfo.
     */
    public String getOrder_orderlist() {
        return order_list;
    }
    public String getOrder_orderlistinfo() {
        return order_listinfo;
    }
    public String getOrder_kec() {
        return kec;
    }
    public String getOrder_kota() {
        return kota;
    }
    public String getOrder_address() {
        return address;
    }
    public String getOrder_resi() {
        return resi;
    }
    public String getOrder_resi_status() {
        return resi_status;
    }
    /**
     * The only getter here without the Order_ prefix.
     */
    public String getShipping() {
        return shipping;
    }
    public String getOrder_date_time() {
        return date_time;
    }
    public String getOrder_resi_time() {
        return resi_time;
    }
    public String getOrder_status() {
        return status;
    }
    /**
     * These two keep the field names as getter names instead of the Order_ pattern.
     */
    public String getOrderlist_id() {
        return orderlist_id;
    }
    public String getOrderlist_name() {
        return orderlist_name;
    }
    public double getOrder_fee() {
        return order_fee;
    }
    public double getOrder_fee_reseller() {
        return order_fee_reseller;
    }
    public double getOrder_fee_paidin() {
        return order_fee_paidin;
    }
    public double getOrder_total() {
        return order_total;
    }
    public double getOrder_ongkir() {
        return order_ongkir;
    }
    public double getOrder_price() {
        return order_price;
    }
    public String getOrder_upline() {
        return upline;
    }
    public String getOrder_email() {
        return email;
    }
    public String getOrder_rate() { return rate; }
    /**
     * Returns harga_suplier, declared first among the doubles but read through the last getter.
     */
    public double getHarga_suplier() {
        return harga_suplier;
    }
}
