/*
 * Holds one notification: an int level plus info text, detail, time and menu strings, each
 * read-only.
 */
package com.app.lapakcod.models;

public class Notif {
    private int lvl;
    private String info;
    private String info_detail;
    private String datetime;
    private String menu;

    /**
     * Boxes the primitive lvl, so the Integer is never null; an unset level reads 0.
     */
    public Integer getNotif_lvl() { return lvl; }
    public String getNotif_info() { return info; }
    public String getNotif_info_detail() {return info_detail;}
    public String getNotif_datetime() { return datetime; }
    public String getNotif_menu() {return menu;}
}
