package com.app.lapakcod.activities;

/** The downline earnings screen: it shows what ActivityHistory shows, under the name its callers start. */
public class ActivityHistory2 extends ActivityHistory {
}
