package com.app.lapakcod.activities;

/** The same screen as ActivityTransferCheckout, under the name ActivityCheckout starts for a user whose LVL is not "0". */
public class ActivityTransferCheckout2 extends ActivityTransferCheckout {
}
