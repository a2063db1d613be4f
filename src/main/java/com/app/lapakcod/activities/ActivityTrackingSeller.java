package com.app.lapakcod.activities;

/** The seller's view of the same shipment tracking (extras id, code). */
public class ActivityTrackingSeller extends ActivityTracking {
}
