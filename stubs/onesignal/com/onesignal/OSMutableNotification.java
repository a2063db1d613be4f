// Stand-in for the OneSignal Android SDK 4.x, which no registry serves; only the members the app uses.
package com.onesignal;

import androidx.core.app.NotificationCompat;

public class OSMutableNotification extends OSNotification {

    NotificationCompat.Extender extender;

    OSMutableNotification(String title, String body) {
        super(title, body);
    }

    public void setExtender(NotificationCompat.Extender extender) {
        this.extender = extender;
    }
}
