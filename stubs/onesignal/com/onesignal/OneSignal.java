// Stand-in for the OneSignal Android SDK 4.x, which no registry serves; only the members the app uses.
package com.onesignal;

import android.content.Context;
import android.util.Log;

public class OneSignal {

    public enum LOG_LEVEL { VERBOSE }

    public interface OSRemoteNotificationReceivedHandler {
        void remoteNotificationReceived(Context context, OSNotificationReceivedEvent notificationReceivedEvent);
    }

    static Context appContext;

    public static void initWithContext(Context context) {
        appContext = context.getApplicationContext();
    }

    /** null until initWithContext has run, as in the SDK. */
    public static OSDeviceState getDeviceState() {
        return appContext == null ? null : new OSDeviceState();
    }

    public static void onesignalLog(LOG_LEVEL level, String message) {
        Log.v("OneSignal", message);
    }
}
