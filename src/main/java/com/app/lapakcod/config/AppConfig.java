/*
 * Holds two compile-time string constants that other code reads as configuration.
 */
package com.app.lapakcod.config;

public class AppConfig {

    public  static final String ADMIN_PANEL_URL= "";
    public  static final String API_KEY= "";

}
