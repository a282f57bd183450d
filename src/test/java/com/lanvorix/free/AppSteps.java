package com.lanvorix.free;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.speech.tts.TextToSpeech;
import android.view.Window;
import android.widget.TextView;

import com.lanvorix.free.model.Reminder;
import com.lanvorix.free.model.RemindersBusiness;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowTextToSpeech;

import java.time.Duration;
import java.util.TimeZone;

import hirondelle.date4j.DateTime;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Test helper: stores notes and settings through the app's model, starts activities, drives menus,
 * broadcasts and the looper, and reads what the app shows and says.
 */
public final class AppSteps {

    static final TimeZone TZ = TimeZone.getDefault();

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Type 2 with a date, else type 0. */
    public static Reminder store(String name, String phone, String note, DateTime date) {
        Reminder reminder = new Reminder();
        reminder.setName(name);
        reminder.setPhoneNumber(phone);
        reminder.setNote(note);
        reminder.setType(date == null ? Reminder.NO_REMINDER : Reminder.ON_DATE_TIME_REMINDER);
        reminder.setReminderDate(date);
        new RemindersBusiness().insertOrUpdate(reminder, app());
        return reminder;
    }

    public static DateTime inDays(int days) {
        DateTime now = DateTime.now(TZ);
        return (days >= 0 ? now.plusDays(days) : now.minusDays(-days)).truncate(DateTime.Unit.MINUTE);
    }

    public static long millis(DateTime date) {
        return date.getMilliseconds(TZ);
    }

    public static MainActivity launch() {
        return start(MainActivity.class, null);
    }

    public static <T extends Activity> T start(Class<T> type, Intent intent) {
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        idle();
        return activity;
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Selects an item of the real options menu as the framework does. */
    public static void select(Activity activity, int itemId) {
        activity.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, shadowOf(activity).getOptionsMenu().findItem(itemId));
        idle();
    }

    public static String text(Activity activity, int viewId) {
        return ((TextView) activity.findViewById(viewId)).getText().toString();
    }

    public static void type(Activity activity, int viewId, String text) {
        ((TextView) activity.findViewById(viewId)).setText(text);
    }

    public static ShadowAlarmManager alarms() {
        return shadowOf((AlarmManager) app().getSystemService(Context.ALARM_SERVICE));
    }

    /**
     * Opens the picker of the list's menu item, hands its result back to the list and gives the
     * reminder that the editor then opens with.
     */
    public static Reminder editorAfterPicking(int menuItemId, Class<? extends Activity> picker, Intent pickerResult) {
        MainActivity main = launch();
        select(main, menuItemId);
        ShadowActivity list = shadowOf(main);
        Intent pick = list.getNextStartedActivity();
        assertEquals(picker.getName(), pick.getComponent().getClassName());
        list.receiveResult(pick, Activity.RESULT_OK, pickerResult);
        idle();
        return list.getNextStartedActivity().getParcelableExtra(Reminder.REMINDER_DTO);
    }

    public static SharedPreferences.Editor settings() {
        return PreferenceManager.getDefaultSharedPreferences(app()).edit();
    }

    public static void broadcast(Intent intent) {
        app().sendBroadcast(intent);
        idle();
    }

    /** Moves the app's clock: the job tests instrument date4j so that it follows the looper's. */
    public static void pass(Duration time) {
        shadowOf(Looper.getMainLooper()).idleFor(time);
    }

    public static NotificationManager notificationManager() {
        return (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
    }

    public static Notification notificationOf(Reminder reminder) {
        return shadowOf(notificationManager()).getNotification(reminder.getId().intValue());
    }

    /** The text the speaker service was started with; null when no service was started. */
    public static String spokenText() {
        Intent started = shadowOf(app()).getNextStartedService();
        if (started == null) {
            return null;
        }
        assertEquals("com.lanvorix.free.tts.SpeakerServiceForAlarm", started.getComponent().getClassName());
        return started.getStringExtra("messageToSay");
    }

    /**
     * What the app says aloud, or null when nothing is said within the given tries. Speech waits
     * on a thread for the engine to report ready, which the host's engine never does by itself: it
     * is told here, as a device's engine would.
     */
    public static String spokenAloud(int tries) throws InterruptedException {
        for (int i = 0; i < tries; i++) {
            idle();
            TextToSpeech engine = ShadowTextToSpeech.getLastTextToSpeechInstance();
            if (engine != null) {
                shadowOf(engine).getOnInitListener().onInit(TextToSpeech.SUCCESS);
                if (shadowOf(engine).getLastSpokenText() != null) {
                    return shadowOf(engine).getLastSpokenText();
                }
            }
            Thread.sleep(50);
        }
        return null;
    }
}
