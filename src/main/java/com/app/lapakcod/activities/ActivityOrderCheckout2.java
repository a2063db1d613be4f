package com.app.lapakcod.activities;

/** The same screen as ActivityOrderCheckout, under the name ActivityCheckout starts for a user whose LVL is not "0". */
public class ActivityOrderCheckout2 extends ActivityOrderCheckout {
}
