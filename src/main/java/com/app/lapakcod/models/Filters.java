/*
 * Holds a filter's id and name, read through getters prefixed Filters_ rather than filter_.
 */
package com.app.lapakcod.models;

public class Filters {
    private String filter_id;
    private String filter_name;

    public String getFilters_id() { return filter_id; }
    public String getFilters_name() { return filter_name; }
}
