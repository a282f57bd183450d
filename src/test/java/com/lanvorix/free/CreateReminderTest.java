/*
 * Tests the note editor under Robolectric. A note is opened from the list's menu, its fields are
 * filled, a date is chosen through the date-time dialog and it is saved back to the list. The
 * tests also cover number validation, a past date and the editor opened from outside the app. The
 * list's start request is replayed into an editor started separately. The editor's result is
 * handed back to the list by hand, since the test runtime does not link the two activities. Saved
 * notes are then read back from the model, and alarms from the shadow alarm manager.
 */
package com.lanvorix.free;

import android.app.*;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.widget.*;

import com.lanvorix.free.createreminder.*;
import com.lanvorix.free.model.*;
import com.lanvorix.free.phone.LastUsedPhoneHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.*;

import java.time.Duration;
import java.util.List;

import hirondelle.date4j.DateTime;

import static com.lanvorix.free.AppSteps.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** J4 write or edit a note ("from scratch" in the list, the editor, back to the list) and J13. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CreateReminderTest {

    @Test
    public void noteFromScratchOnADateIsSavedWithItsAlarm() throws Exception {
        MainActivity main = launch();
        select(main, R.id.reminders_from_scratch);
        // The same intent both opens the editor and later receives the editor's result.
        ShadowActivity.IntentForResult request = shadowOf(main).getNextStartedActivityForResult();
        CreateReminderActivity editor = start(CreateReminderActivity.class, request.intent);
        type(editor, R.id.createReminderName, "Ada Lovelace");
        type(editor, R.id.createReminderPhone, "650-253-0000");
        type(editor, R.id.createReminderNote, "Buy milk");
        // A day ahead, cut to the minute, so the pickers, the label and the alarm all hold the
        // same value.
        DateTime date = inDays(1);
        pickDate(editor, date);
        // The label shows the picked date as day, month and year, and its time as hours and
        // minutes.
        assertEquals("Alarm on " + date.format("DD/MM/YYYY") + " at " + date.format("hh:mm"), text(editor, R.id.nextReminderTime));
        Screens.save(editor, null, "j4-editor");

        select(editor, R.id.create_reminder_ok);
        assertTrue(editor.isFinishing());
        // Hands the editor's result code and intent to the list, as the framework would when the
        // editor finishes.
        shadowOf(main).receiveResult(request.intent, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
        idle();
        // The list is what stores the note; it is found by the number exactly as typed.
        Reminder saved = new RemindersBusiness().findByPhoneNumber("650-253-0000", app());
        assertEquals("Buy milk", saved.getNote());
        assertEquals(Reminder.ON_DATE_TIME_REMINDER, saved.getType());
        assertEquals(millis(date), alarms().getNextScheduledAlarm().triggerAtTime);
    }

    @Test
    public void badNumberShowsFieldErrorAndReturnsNothing() {
        // A two-digit number must fail validation.
        CreateReminderActivity editor = edit("12");
        select(editor, R.id.create_reminder_ok);
        assertEquals("This phone number is not valid",
                ((EditText) editor.findViewById(R.id.createReminderPhone)).getError().toString());
        // The editor stays open and sets no result.
        assertFalse(editor.isFinishing());
        assertNull(shadowOf(editor).getResultIntent());
    }

    @Test
    public void pastTimeShowsMustBeInTheFutureDialogAndKeepsNoAlarm() {
        CreateReminderActivity editor = edit("(650) 253-0000");
        // The start of today lies before now, so the picked time is in the past.
        pickDate(editor, DateTime.now(TZ).getStartOfDay());
        assertEquals("The alarm must be in the future", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        // The rejected time leaves the label at no alarm.
        assertEquals("No alarm", text(editor, R.id.nextReminderTime));
    }

    /** J13 note from outside the app: the editor for the last used number. */
    @Test
    public void fromOutsideEditorShowsLastNumbersNoteAndOkSavesItWithAlarm() throws Exception {
        DateTime date = inDays(1);
        Reminder ada = store("Ada Lovelace", "(650) 253-0000", "Buy milk", date);
        // The last used number is stored as digits only, yet the editor is expected to match it to
        // the formatted number of the stored note.
        new LastUsedPhoneHelper().writeUsedPhone(app(), "6502530000");

        // Started with no intent, so the editor falls back to the last used number.
        CreateReminderFromOutsideActivity editor = start(CreateReminderFromOutsideActivity.class, null);
        assertEquals("(650) 253-0000", text(editor, R.id.createReminderPhone));
        assertEquals("Ada Lovelace", text(editor, R.id.createReminderName));
        assertEquals("Buy milk", text(editor, R.id.createReminderNote));
        type(editor, R.id.createReminderNote, "Buy milk and eggs");
        Screens.save(editor, null, "j13-editor-from-outside");

        select(editor, R.id.create_reminder_ok);
        assertTrue(editor.isFinishing());
        List<Reminder> saved = new RemindersBusiness().findReminders();
        // Saving updates the existing note: there is still one note, with the same id.
        assertEquals(1, saved.size());
        assertEquals(ada.getId(), saved.get(0).getId());
        assertEquals("Buy milk and eggs", saved.get(0).getNote());
        assertEquals(millis(date), alarms().getNextScheduledAlarm().triggerAtTime);
    }

    private static CreateReminderActivity edit(String phone) {
        Reminder reminder = new Reminder();
        reminder.setPhoneNumber(phone);
        // Opens the editor on a new note that has only a phone number, passed under the
        // REMINDER_DTO extra.
        return start(CreateReminderActivity.class, new Intent().putExtra("REMINDER_DTO", reminder));
    }

    /** "On a date", then the picker's OK. The editor ignores clicks within 800 ms of the last one. */
    private static void pickDate(CreateReminderActivity editor, DateTime date) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        editor.findViewById(R.id.createReminderOnDate).performClick();
        idle();
        // The picker is found by its tag once idle has run the fragment transaction.
        DialogFragment picker = (DialogFragment) editor.getSupportFragmentManager().findFragmentByTag("fragDateTime");
        AlertDialog dialog = (AlertDialog) picker.getDialog();
        ((DatePicker) dialog.findViewById(R.id.datePicker)).updateDate(date.getYear(), date.getMonth() - 1, date.getDay());
        TimePicker time = dialog.findViewById(R.id.timePicker);
        time.setCurrentHour(date.getHour());
        time.setCurrentMinute(date.getMinute());
        // OK applies the picked date and time; idle then lets the editor update its label or show
        // its error dialog.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
    }
}
