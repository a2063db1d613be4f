/*
 * Holds one brand record as five strings with read-only getters; nothing in the class assigns a
 * field, so an unfilled instance returns null everywhere.
 */
package com.app.lapakcod.models;

public class Brand {
    private String brand_id;
    private String brand_name;
    private String brand_image;
    private String brand_image_preview;
    private String urutan;

    public String getBrand_id() { return brand_id; }
    public String getBrand_name() { return brand_name; }
    public String getBrand_image() {
        return brand_image;
    }
    public String getBrand_image_preview() {
        return brand_image_preview;
    }
    /**
     * Getter name adds Brand_ but returns the urutan field.
     */
    public String getBrand_urutan() {
        return urutan;
    }
}
