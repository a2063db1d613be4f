package com.app.lapakcod.models;

/**
 * Filled by Gson from the category lists; the JSON keys are the field names.
 */
public class Category {
    private String category_id;
    private String category_name;
    private String category_image;

    public String getCategory_id() {
        return category_id;
    }
    public String getCategory_name() {
        return category_name;
    }
    public String getCategory_image() {
        return category_image;
    }
}
