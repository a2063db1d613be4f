package com.app.lapakcod.models;

/**
 * It is filled only through its field names. The getters carry an Order_ prefix, and one is
 * spelled gettOrder_id.
 */
public class Reseller {
    private String id;
    private String upline;
    private String name;
    private String email;
    private String telp;
    /**
     * These are primitive doubles, so an absent total or count reads as 0.0.
     */
    private double total_fee_reseller;
    private double count_fee;
    public String gettOrder_id() {
        return id;
    }
    public String getOrder_upline() {
        return upline;
    }
    public String getOrder_name() {
        return name;
    }
    public String getOrder_email() {
        return email;
    }
    public String getOrder_telp() {
        return telp;
    }
    public double getTotal_fee_reseller() {
        return total_fee_reseller;
    }
    public double getCount_fee() {
        return count_fee;
    }
}
