/*
 * Tests what happens when a note's alarm fires: speech through the speaker service, a
 * notification, and the stored note losing its date. It also checks the privacy setting that keeps
 * quiet on a silent ringer, and the minimum time between repeats of the same note. Alarms are
 * delivered either by firing the scheduled pending intent or by broadcasting straight to the
 * receiver with the note's id. The last test drives the speaker manager with the shadow speech
 * engine, reporting each utterance done by hand. date4j follows the looper clock, so pass controls
 * the app's notion of now.
 */
package com.lanvorix.free;

import android.app.AlarmManager;
import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.speech.tts.TextToSpeech;

import com.lanvorix.free.alarms.AlarmReceiver;
import com.lanvorix.free.alarms.AlarmUtils;
import com.lanvorix.free.model.Reminder;
import com.lanvorix.free.model.RemindersBusiness;
import com.lanvorix.free.tts.SpeakerManager;

import hirondelle.date4j.DateTime;

import java.time.Duration;
import java.util.TimeZone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowTextToSpeech;

import static com.lanvorix.free.AppSteps.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** J8: AlarmReceiver at the note's time. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "hirondelle.date4j")
public class AlarmJobTest {

    /**
     * Built with each test instance, so every test starts with this stored note and no date, which
     * the helper stores as NO_REMINDER.
     */
    private final Reminder ann = store("Ann", "+34600123123", "Buy milk", null);

    private void alarm(Reminder reminder) {
        // The receiver reads the note id as a long extra; broadcast also drains the looper, so the
        // receiver's work is done on return.
        broadcast(new Intent(app(), AlarmReceiver.class).putExtra("REMINDER_ID", (long) reminder.getId()));
    }

    @Test
    public void alarmAtTheNoteTimeSpeaksNotifiesAndClearsTheAlarm() throws Exception {
        ann.setType(Reminder.ON_DATE_TIME_REMINDER);
        // One hour ahead; Spillover lets an hour past midnight roll into the next day instead of
        // failing.
        ann.setReminderDate(DateTime.now(TimeZone.getDefault()).plus(0, 0, 0, 1, 0, 0, 0, DateTime.DayOverflow.Spillover));
        new RemindersBusiness().insertOrUpdate(ann, app());
        new AlarmUtils().rescheduleReminder(app(), ann);

        pass(Duration.ofHours(1));
        // After an hour of looper time the scheduled alarm's pending intent is sent by hand, as
        // the system would at the trigger time; the zero pass then runs what that send queued.
        shadowOf((AlarmManager) app().getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm().operation.send();
        pass(Duration.ZERO);

        assertEquals("Note for Ann. Buy milk", spokenText());
        Notification shown = notificationOf(ann);
        assertEquals("Buy milk", shown.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("+34600123123 ( Ann )", shown.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        Reminder stored = new RemindersBusiness().findById(ann.getId());
        // Once fired, the stored note has type 0 and no date, so the one-time alarm is not set
        // again.
        assertEquals(0, stored.getType());
        assertNull(stored.getReminderDate());
    }

    @Test
    public void privacyWithSilentRingerKeepsQuietAndNoteActionOpensTheFloatingNote() {
        // commit rather than apply, so the receiver sees both settings on the very next broadcast.
        settings().putBoolean("keep_privacy_silence", true).putString("reminder_action", "NOTE").commit();
        ((AudioManager) app().getSystemService(Context.AUDIO_SERVICE)).setRingerMode(AudioManager.RINGER_MODE_SILENT);

        alarm(ann);

        Intent window = shadowOf(app()).getNextStartedService(); // not the speaker service
        assertEquals("com.lanvorix.free.floatingnotes.NoteWindow", window.getComponent().getClassName());
        // A default of -1 makes a missing id extra fail the check.
        assertEquals(ann.getId().intValue(), window.getIntExtra("id", -1));
        // Nothing else was started after the window.
        assertNull(shadowOf(app()).getNextStartedService());
        assertNull(notificationOf(ann));
    }

    @Test
    public void notAgainWithinTheMinimumTime() {
        // The gap is stored as a string of minutes, five here.
        settings().putString("min_time_between_same_note", "5").commit();
        alarm(ann);
        // Consumes the first service start and clears the notification, so the later checks see
        // only what the repeats produce.
        spokenText();
        notificationManager().cancelAll();

        // A repeat at once and another at exactly five minutes must both be held back.
        alarm(ann);
        pass(Duration.ofMinutes(5));
        alarm(ann); // exactly at the limit it still waits

        assertNull(spokenText());
        assertNull(notificationOf(ann));

        // Two seconds past the five minutes the gap is over, so speech and the notification come
        // back.
        pass(Duration.ofSeconds(2));
        alarm(ann);
        assertNotNull(spokenText());
        assertNotNull(notificationOf(ann));
    }

    /** The speaker says each note whole: one after another, and one that cuts off another. */
    @Test
    public void eachNoteIsSaidWholeAfterOrOverAnother() throws Exception {
        // Built directly, without the receiver, so the test can drive each engine instance itself.
        SpeakerManager speaker = new SpeakerManager();
        speaker.init(app());
        done(say(speaker, "First"));
        waitUntilSaid(speaker);

        // The second note is still in progress, so the speaker must not report that it has
        // finished.
        TextToSpeech second = say(speaker, "Second");
        assertFalse(speaker.isFinishTalking());
        TextToSpeech third = say(speaker, "Third");
        // The cut-off note ends while the third still plays; the speaker must keep counting as
        // talking.
        done(second); // the cut-off note ends
        // Gives any other thread time to react to that done before the check.
        Thread.sleep(500);
        assertFalse(speaker.isFinishTalking());
        done(third);
        waitUntilSaid(speaker);
    }

    /** Speaks the note, with the engine reporting ready as a device's would, and gives the engine. */
    private static TextToSpeech say(SpeakerManager speaker, String note) throws InterruptedException {
        // Speaking happens on another thread after init, so this polls up to 100 times, 50 ms
        // apart, about five seconds, before asserting the text.
        speaker.speak(note);
        TextToSpeech engine = ShadowTextToSpeech.getLastTextToSpeechInstance();
        shadowOf(engine).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        for (int i = 0; i < 100 && shadowOf(engine).getLastSpokenText() == null; i++) {
            Thread.sleep(50);
        }
        assertEquals(note, shadowOf(engine).getLastSpokenText());
        return engine;
    }

    private static void done(TextToSpeech engine) {
        // Ends the utterance with the id CALL_REMINDER through the listener registered on that
        // engine.
        shadowOf(engine).getUtteranceProgressListener().onDone("CALL_REMINDER");
    }

    /**
     * Polls up to 100 times, 50 ms apart, then fails if the speaker still counts as talking after
     * about five seconds.
     */
    private static void waitUntilSaid(SpeakerManager speaker) throws InterruptedException {
        for (int i = 0; i < 100 && !speaker.isFinishTalking(); i++) {
            Thread.sleep(50);
        }
        assertTrue(speaker.isFinishTalking());
    }
}
