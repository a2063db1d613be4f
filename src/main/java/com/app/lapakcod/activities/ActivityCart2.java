package com.app.lapakcod.activities;

/** The same screen as ActivityCart, under the name FragmentHome starts for a user with an upline. */
public class ActivityCart2 extends ActivityCart {
}
