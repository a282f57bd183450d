/*
 * Drives the call receiver with the system's phone-state and outgoing-call broadcasts, then checks
 * what it says, notifies and asks. Setup resets the call state to idle, sets both call actions to
 * notification and sets a two-minute talk threshold. It also stores a note for one number. Each
 * scenario steps through ringing or calling out, off-hook and idle in order, moving the looper
 * clock between them. Most tests end on idle, so no call state carries into the next one.
 */
package com.lanvorix.free;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;

import com.lanvorix.free.createreminder.CreateReminderFromOutsideActivity;
import com.lanvorix.free.model.Reminder;
import com.lanvorix.free.phone.PhoneHelper;
import com.lanvorix.free.phone.PhoneMarkHelper;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import static android.telephony.TelephonyManager.*;
import static com.lanvorix.free.AppSteps.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** J9: PhoneCallReceiver on the system's call-state broadcasts. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "hirondelle.date4j")
public class CallsJobTest {

    private static final String NUMBER = "+34600123123";
    private Reminder ann;

    @Before
    public void setUp() {
        phoneState(EXTRA_STATE_IDLE, null); // the receiver keeps the call state in static fields
        // Minutes are stored as strings; two minutes of talk is what opens the note question.
        settings().putString("incoming_call_action", "NOTIFICATION")
                .putString("outgoing_call_action", "NOTIFICATION")
                .putString("time_talking_to_create_note", "2").commit();
        ann = store("Ann", NUMBER, "Buy milk", null);
    }

    /**
     * The number extra is added only when given; null sends the state alone, as the off-hook and
     * idle broadcasts do here.
     */
    private static void phoneState(String state, String number) {
        Intent intent = new Intent(ACTION_PHONE_STATE_CHANGED).putExtra(EXTRA_STATE, state);
        broadcast(number == null ? intent : intent.putExtra(EXTRA_INCOMING_NUMBER, number));
    }

    private static void callOut(String number) {
        // An outgoing call is the new-call broadcast with the dialled number, followed by
        // off-hook.
        broadcast(new Intent(Intent.ACTION_NEW_OUTGOING_CALL).putExtra(Intent.EXTRA_PHONE_NUMBER, number));
        phoneState(EXTRA_STATE_OFFHOOK, null);
    }

    /** The editor started to ask for a note about the call, or null. */
    private static Intent noteQuestion() {
        Intent started = shadowOf(app()).getNextStartedActivity();
        // Only an editor start flagged ask_to_create_note counts; any other activity, or none,
        // gives null. Reading it takes the started activity off the queue.
        return started != null && started.getComponent().getClassName().endsWith("CreateReminderFromOutsideActivity")
                && started.getBooleanExtra("ask_to_create_note", false) ? started : null;
    }

    @Test
    public void incomingCallFromANoteNumberSpeaksAndNotifies() {
        phoneState(EXTRA_STATE_RINGING, NUMBER);

        assertEquals("Ann is calling. Buy milk", spokenText());
        assertNotNull(notificationOf(ann));
        phoneState(EXTRA_STATE_IDLE, null);
    }

    @Test
    public void answeredCallAsksForANoteOnlyAfterTalkingTheSetMinutes() {
        PhoneMarkHelper marks = new PhoneMarkHelper();
        phoneState(EXTRA_STATE_RINGING, NUMBER);
        pass(Duration.ofMinutes(3)); // ringing time does not count
        phoneState(EXTRA_STATE_OFFHOOK, null);
        assertTrue(marks.isSpeaking(app()));
        // 119 seconds is one short of the two-minute threshold, so this call ends without a
        // question.
        pass(Duration.ofSeconds(119));
        phoneState(EXTRA_STATE_IDLE, null);
        assertNull(noteQuestion());
        assertFalse(marks.isSpeaking(app()));

        phoneState(EXTRA_STATE_RINGING, NUMBER);
        phoneState(EXTRA_STATE_OFFHOOK, null);
        // Exactly two minutes of talk is enough for the question.
        pass(Duration.ofMinutes(2));
        phoneState(EXTRA_STATE_IDLE, null);
        Intent question = noteQuestion();
        assertNotNull(question);

        // The editor opens asking; "No" closes it.
        Activity editor = start(CreateReminderFromOutsideActivity.class, question);
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Write a note?", shadowOf(ask).getTitle().toString());
        // Answering No must leave the editor finishing.
        ask.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
        assertTrue(editor.isFinishing());
    }

    @Test
    public void missedCallClearsTheSpeakingMarkAndAsksNothing() {
        // Sets the speaking mark first, to show that ringing then idle with no off-hook clears it.
        new PhoneMarkHelper().writeIsSpeaking(app(), true);
        phoneState(EXTRA_STATE_RINGING, NUMBER);
        pass(Duration.ofMinutes(5));
        phoneState(EXTRA_STATE_IDLE, null);

        assertFalse(new PhoneMarkHelper().isSpeaking(app()));
        assertNull(noteQuestion());
    }

    @Test
    public void ringingBroadcastWithoutTheNumberIsSkipped() {
        phoneState(EXTRA_STATE_RINGING, null); // Android 9+ sends ringing twice, once without the number
        phoneState(EXTRA_STATE_RINGING, NUMBER);

        assertNotNull(notificationOf(ann));
        phoneState(EXTRA_STATE_IDLE, null);
    }

    @Test
    public void outgoingCallShowsTheNoteUnlessTheAppDialledItWithinAMinute() {
        // The app dials the number itself; a call out to that number 30 seconds later counts as
        // its own and shows no notification.
        new PhoneHelper().callToPhone(app(), NUMBER);
        assertEquals(Intent.ACTION_CALL, shadowOf(app()).getNextStartedActivity().getAction());
        pass(Duration.ofSeconds(30));
        callOut(NUMBER);
        assertNull(notificationOf(ann));
        phoneState(EXTRA_STATE_IDLE, null);

        callOut(NUMBER); // dialled from elsewhere
        assertNotNull(notificationOf(ann));
        phoneState(EXTRA_STATE_IDLE, null);
    }

    @Test
    public void afterALongCallFromAWithheldNumberTheNoteQuestionOpens() {
        phoneState(EXTRA_STATE_RINGING, ""); // a withheld number comes as an empty one
        phoneState(EXTRA_STATE_OFFHOOK, null);
        pass(Duration.ofMinutes(2));
        phoneState(EXTRA_STATE_IDLE, null);

        Activity editor = start(CreateReminderFromOutsideActivity.class, noteQuestion());
        assertEquals("Write a note?", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        // The phone field stays empty for a withheld caller.
        assertEquals("", text(editor, R.id.createReminderPhone));
    }

    @Test
    public void callingANumberThatCannotBeDialledSaysSoAndLeavesNoMark() {
        // A one-digit number is refused: no call intent is started, a toast says so, and no mark
        // records that the app started a call.
        new PhoneHelper().callToPhone(app(), "1");

        assertNull(shadowOf(app()).getNextStartedActivity());
        assertEquals("The number could not be called", ShadowToast.getTextOfLatestToast());
        assertFalse(new PhoneMarkHelper().IStartedTheCall(app(), "1"));
    }
}
