// Stand-in for the OneSignal Android SDK 4.x, which no registry serves; only the members the app uses.
package com.onesignal;

import android.content.SharedPreferences;

import java.util.UUID;

public class OSDeviceState {

    /** The id of this install, made once and kept in the stand-in's preferences. */
    public String getUserId() {
        SharedPreferences prefs = OneSignal.appContext.getSharedPreferences("OneSignal", 0);
        synchronized (OSDeviceState.class) {
            String id = prefs.getString("player_id", null);
            if (id == null) {
                id = UUID.randomUUID().toString();
                prefs.edit().putString("player_id", id).commit();
            }
            return id;
        }
    }
}
