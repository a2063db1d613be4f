// Stand-in for the OneSignal Android SDK 4.x, which no registry serves; only the members the app uses.
package com.onesignal;

import java.util.List;

public class OSNotification {

    public static class ActionButton {
    }

    final String title;
    final String body;

    public OSNotification(String title, String body) {
        this.title = title;
        this.body = body;
    }

    /** null: a notification of this stand-in has no action buttons. */
    public List<ActionButton> getActionButtons() {
        return null;
    }

    public OSMutableNotification mutableCopy() {
        return new OSMutableNotification(title, body);
    }
}
