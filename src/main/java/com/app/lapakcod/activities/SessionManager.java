/*
 * Stores twelve string fields of the signed-in user in a private SharedPreferences file;
 * createSession writes them together and getUserDetail reads them back as a map. checkLogin and
 * _logout both open ActivityLogin in a new task that replaces the old one, and finish the passed
 * context if it is an activity; _logout first removes every key. Writes use apply(), so later
 * reads through these preferences see them at once while the disk write finishes in the
 * background.
 */
package com.app.lapakcod.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.HashMap;

/**
 * The signed-in user, kept in its own preferences file. A session exists while ID is set.
 */
public class SessionManager {

    private static final String PREF_NAME = "LOGIN";
    private static final String ID = "ID";
    private static final String NAME = "NAME";
    private static final String EMAIL = "EMAIL";
    private static final String PHONE = "PHONE";
    private static final String UPLINE = "UPLINE";
    private static final String UPLINE_2 = "UPLINE_2";
    private static final String UPLINE_3 = "UPLINE_3";
    private static final String LVL = "LVL";
    private static final String PASS = "PASS";
    private static final String SELLER_ID = "SELLER_ID";
    private static final String OTP = "OTP";
    private static final String AKTIF_OTP = "AKTIF_OTP";
    /**
     * getUserDetail reads only these keys, so a key added to createSession must also be added here
     * to appear in the map.
     */
    private static final String[] KEYS = {ID, NAME, EMAIL, PHONE, UPLINE, UPLINE_2, UPLINE_3, LVL, PASS,
            SELLER_ID, OTP, AKTIF_OTP};

    private final Context context;
    private final SharedPreferences sharedPreferences;

    public SessionManager(Context context) {
        this.context = context;
        sharedPreferences = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Passing null for any value removes that key, as SharedPreferences.Editor.putString
     * specifies; getUserDetail then reads it as "".
     */
    public void createSession(String upline, String upline_2, String upline_3, String lvl, String name, String email,
                              String id, String pass, String phone, String seller_id, String otp, String aktif_otp) {
        sharedPreferences.edit()
                .putString(UPLINE, upline)
                .putString(UPLINE_2, upline_2)
                .putString(UPLINE_3, upline_3)
                .putString(LVL, lvl)
                .putString(NAME, name)
                .putString(EMAIL, email)
                .putString(ID, id)
                .putString(PASS, pass)
                .putString(PHONE, phone)
                .putString(SELLER_ID, seller_id)
                .putString(OTP, otp)
                .putString(AKTIF_OTP, aktif_otp)
                .apply();
    }

    /**
     * Every key is present; a value never stored reads as "", since callers call equals() on them.
     */
    public HashMap<String, String> getUserDetail() {
        HashMap<String, String> user = new HashMap<>();
        for (String key : KEYS) {
            user.put(key, sharedPreferences.getString(key, ""));
        }
        return user;
    }

    public void checkLogin() {
        // A stored empty ID counts as no session, the same as a missing one, since both read as
        // "".
        if (TextUtils.isEmpty(sharedPreferences.getString(ID, ""))) {
            goToLogin();
        }
    }

    public void _logout() {
        // After clear(), getUserDetail returns "" for every key and checkLogin will send the user
        // to login.
        sharedPreferences.edit().clear().apply();
        goToLogin();
    }

    private void goToLogin() {
        // NEW_TASK lets this start from a non-activity context, and together with CLEAR_TASK it
        // drops the existing back stack, so Back from the login screen does not return to the
        // previous screens.
        context.startActivity(new Intent(context, ActivityLogin.class)
                .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
        // A non-activity context is not finished; only the new task clears the old screens.
        if (context instanceof Activity) {
            ((Activity) context).finish();
        }
    }
}
