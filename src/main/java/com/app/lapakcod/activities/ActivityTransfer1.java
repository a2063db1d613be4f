package com.app.lapakcod.activities;

/** The same screen for an order whose transfer is being checked: its proof, and a new one if needed. */
public class ActivityTransfer1 extends ActivityTransfer {
}
