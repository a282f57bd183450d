package com.lanvorix.free;

import android.app.Activity;
import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.Window;
import android.widget.TextView;

import com.lanvorix.free.model.Reminder;
import com.lanvorix.free.model.RemindersBusiness;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.TimeZone;

import hirondelle.date4j.DateTime;

import static org.robolectric.Shadows.shadowOf;

/** Test helper: stores notes through the app's model, starts activities, drives menus and the looper. */
final class AppSteps {

    static final TimeZone TZ = TimeZone.getDefault();

    static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Type 2 with a date, else type 0. */
    static Reminder store(String name, String phone, String note, DateTime date) {
        Reminder reminder = new Reminder();
        reminder.setName(name);
        reminder.setPhoneNumber(phone);
        reminder.setNote(note);
        reminder.setType(date == null ? Reminder.NO_REMINDER : Reminder.ON_DATE_TIME_REMINDER);
        reminder.setReminderDate(date);
        new RemindersBusiness().insertOrUpdate(reminder, app());
        return reminder;
    }

    static DateTime inDays(int days) {
        DateTime now = DateTime.now(TZ);
        return (days >= 0 ? now.plusDays(days) : now.minusDays(-days)).truncate(DateTime.Unit.MINUTE);
    }

    static long millis(DateTime date) {
        return date.getMilliseconds(TZ);
    }

    static MainActivity launch() {
        return start(MainActivity.class, null);
    }

    static <T extends Activity> T start(Class<T> type, Intent intent) {
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        idle();
        return activity;
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Selects an item of the real options menu as the framework does. */
    static void select(Activity activity, int itemId) {
        activity.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, shadowOf(activity).getOptionsMenu().findItem(itemId));
        idle();
    }

    static String text(Activity activity, int viewId) {
        return ((TextView) activity.findViewById(viewId)).getText().toString();
    }

    static void type(Activity activity, int viewId, String text) {
        ((TextView) activity.findViewById(viewId)).setText(text);
    }

    static ShadowAlarmManager alarms() {
        return shadowOf((AlarmManager) app().getSystemService(Context.ALARM_SERVICE));
    }
}
