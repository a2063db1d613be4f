/*
 * Holds one review: id, reviewer name, nullable Float rating, time, text, two image strings and
 * two int amounts, each returned unchanged.
 */
package com.app.lapakcod.models;

public class Ulasan {
    private int id;
    private String name;
    /**
     * Unlike Product, rate is returned as-is by getUlasan_rate, so an unrated review gives null
     * and unboxing it to float throws NullPointerException.
     */
    private Float rate;
    private String date_time;
    private String ulasan;
    /**
     * saldo and penarikan are ints, while money amounts elsewhere are doubles.
     */
    private int saldo;
    private int penarikan;
    private String img1_ulasan;
    private String img2_ulasan;

    public int getUlasan_id() {
        return id;
    }
    public String getUlasan_name() {
        return name;
    }
    public Float getUlasan_rate() {
        return rate;
    }
    /**
     * Named getUlasan_date but returns the date_time string.
     */
    public String getUlasan_date() {
        return date_time;
    }
    public String getUlasan_ulasan() {
        return ulasan;
    }
    public int getUlasan_saldo() {
        return saldo;
    }
    public int getUlasan_penarikan() {
        return penarikan;
    }
    public String getUlasan_img1() {
        return img1_ulasan;
    }
    public String getUlasan_img2() {
        return img2_ulasan;
    }
}
