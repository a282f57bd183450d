/*
 * Tests the app's notification listener against posted notifications. setUp finds the listener the
 * same way the system would, through the manifest entry for the listener interface, checks its
 * bind permission and creates it. posted() builds a notification with only a package and a ticker
 * and passes it to onNotificationPosted. The tests check that a WhatsApp ticker naming a stored
 * note is spoken aloud and raises a notification, that other apps and missing tickers are ignored,
 * and how the sender is matched by name or number.
 */
package com.lanvorix.free;

import android.Manifest;
import android.app.Notification;
import android.content.Intent;
import android.content.pm.ServiceInfo;
import android.os.Process;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;

import com.lanvorix.free.model.Reminder;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static com.lanvorix.free.AppSteps.*;
import static org.junit.Assert.*;

/** J10: the notification listener on WhatsApp notifications. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "hirondelle.date4j")
public class WhatsAppMessagesJobTest {

    /**
     * Set up before each test.
     */
    private NotificationListenerService listener;

    /** The listener the system binds to: the app's service for the listener interface. */
    @Before
    public void setUp() throws Exception {
        // With this action set to "NOTIFICATION", a matching message also raises a notification,
        // which the tests check through notificationOf.
        settings().putString("incoming_notificaton_action", "NOTIFICATION").commit();
        // Resolves the app's own service for the listener interface, so the test follows whichever
        // class the manifest registers.
        ServiceInfo registered = app().getPackageManager().resolveService(
                new Intent(NotificationListenerService.SERVICE_INTERFACE).setPackage(app().getPackageName()), 0).serviceInfo;
        // The system binds only listeners that declare this permission.
        assertEquals(Manifest.permission.BIND_NOTIFICATION_LISTENER_SERVICE, registered.permission);
        listener = Robolectric.buildService(Class.forName(registered.name).asSubclass(NotificationListenerService.class)).create().get();
    }

    private void posted(String packageName, String ticker) {
        // The ticker is the only content given; "chat" is the channel id.
        Notification notification = new Notification.Builder(app(), "chat").setTicker(ticker).build();
        listener.onNotificationPosted(new StatusBarNotification(packageName, packageName, 1, null, 0, 0,
                notification, Process.myUserHandle(), null, 0L));
    }

    @Test
    public void whatsAppMessageFromANoteNameSpeaksAndNotifies() {
        Reminder ann = store("Ann", "+34600123123", "Buy milk", null);

        // The ticker names Ann before " @ Family".
        posted("com.whatsapp", "Ann @ Family");

        assertEquals("Message from Ann. Buy milk", spokenText());
        assertNotNull(notificationOf(ann));
    }

    @Test
    public void otherAppsAndMessagesWithoutTickerAreIgnored() {
        Reminder ann = store("Ann", "+34600123123", "Buy milk", null);

        // The same ticker from a different package must do nothing.
        posted("org.telegram.messenger", "Ann @ Family");
        // A WhatsApp notification without a ticker must do nothing either.
        posted("com.whatsapp", null);

        assertNull(spokenText());
        assertNull(notificationOf(ann));
    }

    @Test
    public void senderIsFoundByNumberOrByNameIgnoringCaseButNeverByABlankName() {
        // The reminder with an empty name must never match any sender by name.
        Reminder unnamed = store("", "+34911222333", "Pay rent", null);
        Reminder ann = store("Ann", "+34600123123", "Buy milk", null);

        // "ANN" matches Ann regardless of case, while the unnamed reminder gets no notification.
        posted("com.whatsapp", "ANN @ Family");
        assertNotNull(notificationOf(ann));
        assertNull(notificationOf(unnamed));

        // The spaced "+34 911 22 23 33" matches the stored "+34911222333", so the number is
        // matched without its spaces.
        posted("com.whatsapp", "+34 911 22 23 33");
        assertNotNull(notificationOf(unnamed));
    }
}
