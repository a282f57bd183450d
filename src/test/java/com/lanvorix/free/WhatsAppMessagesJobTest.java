package com.lanvorix.free;

import android.app.Notification;
import android.os.Process;
import android.service.notification.StatusBarNotification;

import com.lanvorix.free.model.Reminder;
import com.lanvorix.free.notifications.NotificationByListenerService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static com.lanvorix.free.JobSupport.*;
import static org.junit.Assert.*;

/** J10: the notification listener on WhatsApp notifications. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "hirondelle.date4j")
public class WhatsAppMessagesJobTest {

    private NotificationByListenerService listener;

    @Before
    public void setUp() {
        settings().putString("incoming_notificaton_action", "NOTIFICATION").commit();
        listener = Robolectric.buildService(NotificationByListenerService.class).create().get();
    }

    private void posted(String packageName, String ticker) {
        Notification notification = new Notification.Builder(app(), "chat").setTicker(ticker).build();
        listener.onNotificationPosted(new StatusBarNotification(packageName, packageName, 1, null, 0, 0,
                notification, Process.myUserHandle(), null, 0L));
    }

    @Test
    public void whatsAppMessageFromANoteNameSpeaksAndNotifies() {
        Reminder ann = saveNote("Ann", "+34600123123", "Buy milk");

        posted("com.whatsapp", "Ann @ Family");

        assertEquals("Message from Ann. Buy milk", spokenText());
        assertNotNull(notificationOf(ann));
    }

    @Test
    public void otherAppsAndMessagesWithoutTickerAreIgnored() {
        Reminder ann = saveNote("Ann", "+34600123123", "Buy milk");

        posted("org.telegram.messenger", "Ann @ Family");
        posted("com.whatsapp", null);

        assertNull(spokenText());
        assertNull(notificationOf(ann));
    }

    @Test
    public void senderIsFoundByNumberOrByNameIgnoringCaseButNeverByABlankName() {
        Reminder unnamed = saveNote("", "+34911222333", "Pay rent");
        Reminder ann = saveNote("Ann", "+34600123123", "Buy milk");

        posted("com.whatsapp", "ANN @ Family");
        assertNotNull(notificationOf(ann));
        assertNull(notificationOf(unnamed));

        posted("com.whatsapp", "+34 911 22 23 33");
        assertNotNull(notificationOf(unnamed));
    }
}
