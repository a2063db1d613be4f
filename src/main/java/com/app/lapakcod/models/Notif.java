package com.app.lapakcod.models;

/**
 * Has no setters, so the private field names are what decide what gets filled.
 */
public class Notif {
    private int lvl;
    private String info;
    private String info_detail;
    private String datetime;
    private String menu;

    /**
     * Boxes the primitive lvl. An absent level therefore comes back as 0, never as null.
     */
    public Integer getNotif_lvl() { return lvl; }
    public String getNotif_info() { return info; }
    public String getNotif_info_detail() {return info_detail;}
    public String getNotif_datetime() { return datetime; }
    public String getNotif_menu() {return menu;}
}
