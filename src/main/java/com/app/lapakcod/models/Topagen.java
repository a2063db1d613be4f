/*
 * Holds one ranking entry: an id, an email_fee string and a double count_fee, read-only.
 */
package com.app.lapakcod.models;

public class Topagen {
    private String id;
    private String email_fee;
    private double count_fee;
    public String getTopagen_id() {
        return id;
    }
    public String getEmail_fee() {
        return email_fee;
    }
    public double getCount_fee() {
        return count_fee;
    }
}
