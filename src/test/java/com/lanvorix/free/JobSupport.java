package com.lanvorix.free;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;

import com.lanvorix.free.model.Reminder;
import com.lanvorix.free.model.RemindersBusiness;

import java.time.Duration;

import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Helper of the job tests; they instrument date4j so that pass() moves the app's clock. */
class JobSupport {

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    static Reminder saveNote(String name, String number, String note) {
        Reminder reminder = new Reminder();
        reminder.setName(name);
        reminder.setPhoneNumber(number);
        reminder.setNote(note);
        new RemindersBusiness().insertOrUpdate(reminder, app());
        return reminder;
    }

    static SharedPreferences.Editor settings() {
        return PreferenceManager.getDefaultSharedPreferences(app()).edit();
    }

    static void broadcast(Intent intent) {
        app().sendBroadcast(intent);
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void pass(Duration time) {
        shadowOf(Looper.getMainLooper()).idleFor(time);
    }

    static NotificationManager notificationManager() {
        return (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
    }

    static Notification notificationOf(Reminder reminder) {
        return shadowOf(notificationManager()).getNotification(reminder.getId().intValue());
    }

    /** The text the speaker service was started with; null when no service was started. */
    static String spokenText() {
        Intent started = shadowOf(app()).getNextStartedService();
        if (started == null) {
            return null;
        }
        assertEquals("com.lanvorix.free.tts.SpeakerServiceForAlarm", started.getComponent().getClassName());
        return started.getStringExtra("messageToSay");
    }
}
