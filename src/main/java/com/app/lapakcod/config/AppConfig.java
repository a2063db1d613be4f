package com.app.lapakcod.config;

/**
 * App-wide constants; both values are empty strings here.
 */
public class AppConfig {

    public  static final String ADMIN_PANEL_URL= "";
    public  static final String API_KEY= "";

}
