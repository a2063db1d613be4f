// Stand-in for the OneSignal Android SDK 4.x, which no registry serves; only the members the app uses.
package com.onesignal;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import androidx.core.app.NotificationCompat;

public class OSNotificationReceivedEvent {

    private static final String CHANNEL_ID = "fcm_fallback_notification_channel";
    private final OSNotification notification;

    public OSNotificationReceivedEvent(OSNotification notification) {
        this.notification = notification;
    }

    public OSNotification getNotification() {
        return notification;
    }

    /** Shows the given notification, with its extender applied; null drops it. */
    public void complete(OSNotification notification) {
        // Unlike the OneSignal SDK, which shows a notification itself when complete is not called
        // within 25 seconds, this stub shows nothing unless complete gets a notification.
        if (notification == null) {
            return;
        }
        Context context = OneSignal.appContext;
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(
                    new NotificationChannel(CHANNEL_ID, "Miscellaneous", NotificationManager.IMPORTANCE_DEFAULT));
        }
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(context.getApplicationInfo().icon)
                .setContentTitle(notification.title)
                .setContentText(notification.body)
                .setAutoCancel(true);
        if (notification instanceof OSMutableNotification && ((OSMutableNotification) notification).extender != null) {
            builder.extend(((OSMutableNotification) notification).extender);
        }
        manager.notify((int) System.currentTimeMillis(), builder.build());
    }
}
