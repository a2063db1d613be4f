/*
 * Holds one reseller: id, upline, name, email and phone strings plus two fee totals, all
 * read-only.
 */
package com.app.lapakcod.models;

public class Reseller {
    private String id;
    private String upline;
    private String name;
    private String email;
    private String telp;
    /**
     * Both totals are doubles reading 0.0 when unset; count_fee shares its name and type with
     * Topagen's field.
     */
    private double total_fee_reseller;
    private double count_fee;
    public String getReseller_id() {
        return id;
    }
    public String getReseller_upline() {
        return upline;
    }
    public String getReseller_name() {
        return name;
    }
    public String getReseller_email() {
        return email;
    }
    public String getReseller_telp() {
        return telp;
    }
    public double getTotal_fee_reseller() {
        return total_fee_reseller;
    }
    public double getCount_fee() {
        return count_fee;
    }
}
