/*
 * Intercepts each remote push before it is shown, logs it and any action buttons at verbose level,
 * then passes a changed copy back to be displayed. The copy carries an extender that sets the
 * notification colour to the app's primary colour when the builder is applied.
 */
package com.app.lapakcod.notification;

import android.content.Context;

import com.app.lapakcod.R;
import com.onesignal.OSMutableNotification;
import com.onesignal.OSNotification;
import com.onesignal.OSNotificationReceivedEvent;
import com.onesignal.OneSignal;

public class NotificationExtenderExample implements OneSignal.OSRemoteNotificationReceivedHandler {
    @Override
    public void remoteNotificationReceived(Context context, OSNotificationReceivedEvent notificationReceivedEvent) {
            OneSignal.onesignalLog(OneSignal.LOG_LEVEL.VERBOSE, "OSRemoteNotificationReceivedHandler fired! " +
                    "with OSNotificationReceived: " + notificationReceivedEvent.toString());

            OSNotification notification = notificationReceivedEvent.getNotification();

            // Action buttons can be absent, so the list is null-checked before each one is logged.
            if (notification.getActionButtons() != null)
                for(OSNotification.ActionButton actionButton : notification.getActionButtons())
                    OneSignal.onesignalLog(OneSignal.LOG_LEVEL.VERBOSE, "ActionButton: " + actionButton.toString());

            OSMutableNotification mutableNotification = notification.mutableCopy();
            // The lambda runs later on the notification builder; it reads the colour through the
            // captured context and must return the same builder.
            mutableNotification.setExtender(builder -> {
                int color = context.getResources().getColor(R.color.colorPrimary);
                builder.setColor(color);
                return builder;
            });

            // Completing the event with the mutable copy is what releases the notification with
            // the extender applied.
            notificationReceivedEvent.complete(mutableNotification);
    }
}
