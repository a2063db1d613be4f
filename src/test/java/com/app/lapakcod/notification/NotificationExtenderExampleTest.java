/*
 * Checks the push handler named in the manifest meta-data key
 * com.onesignal.NotificationServiceExtension. The handler is built by reflection and handed a
 * received event, and it must post exactly one notification with the title of the push in the
 * app's primary colour.
 */
package com.app.lapakcod.notification;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.pm.PackageManager;

import com.app.lapakcod.R;
import com.onesignal.OSNotification;
import com.onesignal.OSNotificationReceivedEvent;
import com.onesignal.OneSignal;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NotificationExtenderExampleTest {

    @Test
    public void pushIsShownInThePrimaryColourByTheHandlerTheManifestNames() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Without GET_META_DATA the metaData bundle of the application info is not filled in.
        String handler = app.getPackageManager().getApplicationInfo(app.getPackageName(), PackageManager.GET_META_DATA)
                .metaData.getString("com.onesignal.NotificationServiceExtension");
        // The named class must have a no-argument constructor and implement
        // OSRemoteNotificationReceivedHandler, or this line throws.
        OneSignal.OSRemoteNotificationReceivedHandler h = (OneSignal.OSRemoteNotificationReceivedHandler)
                Class.forName(handler).getDeclaredConstructor().newInstance();
        h.remoteNotificationReceived(app, new OSNotificationReceivedEvent(new OSNotification("Pesanan dikirim", "Paket sedang diantar")));

        List<Notification> shown = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
        // Exactly one: a second posted notification for the same push would fail here.
        assertEquals(1, shown.size());
        assertEquals(app.getColor(R.color.colorPrimary), shown.get(0).color);
        assertEquals("Pesanan dikirim", shadowOf(shown.get(0)).getContentTitle().toString());
    }
}
