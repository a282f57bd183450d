/*
 * Tests making a note from a contact: choosing "from contacts" in the list starts the system
 * picker, and a simulated result for contact 7 leads to the reminder editor. Contacts7 stands in
 * for the contacts provider and answers both the contact lookup and the phone lookup. pick() runs
 * that whole path and returns the editor intent, or null when no editor was started. The tests
 * check the name and the formatted number, reuse of an existing note with the same number, and the
 * toast shown when the contact's number is not a number.
 */
package com.lanvorix.free;

import android.app.Activity;
import android.content.*;
import android.database.*;
import android.net.Uri;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.Contacts;

import com.lanvorix.free.createreminder.CreateReminderActivity;
import com.lanvorix.free.model.Reminder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.*;

import static com.lanvorix.free.AppSteps.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** J5 note from a contact: "from contacts", the system picker, then the editor. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class NoteFromContactTest {

    @Test
    public void pickedContactOpensEditorWithItsNameAndNumber() throws Exception {
        Intent editorIntent = pick("Ada Lovelace", "650-253-0000");
        assertEquals(CreateReminderActivity.class.getName(), editorIntent.getComponent().getClassName());
        Reminder reminder = editorIntent.getParcelableExtra("REMINDER_DTO");
        assertEquals("Ada Lovelace", reminder.getName());
        // The raw "650-253-0000" comes back formatted as "(650) 253-0000".
        assertEquals("(650) 253-0000", reminder.getPhoneNumber());
        // A null id marks a new reminder that has not been saved yet.
        assertNull(reminder.getId());

        CreateReminderActivity editor = start(CreateReminderActivity.class, editorIntent);
        assertEquals("(650) 253-0000", text(editor, R.id.createReminderPhone));
        Screens.save(editor, null, "j5-editor-from-contact");
    }

    @Test
    public void existingNoteForTheNumberIsReusedAndNoNumberMakesNone() {
        Reminder old = store("Ada at work", "(650) 253-0000", "Buy milk", null);
        // "+1 650 253 0000" matches the stored "(650) 253-0000", so the stored reminder comes back
        // with its own id, name and note instead of the contact's name.
        Reminder reminder = pick("Ada Lovelace", "+1 650 253 0000").getParcelableExtra("REMINDER_DTO");
        assertEquals(old.getId(), reminder.getId());
        assertEquals("Ada at work", reminder.getName());
        assertEquals("Buy milk", reminder.getNote());

        // "Bob's phone" is not a number, so no editor is started and pick returns null.
        assertNull(pick("Bob", "Bob's phone"));
        assertEquals("The note could not be created", ShadowToast.getTextOfLatestToast());
    }

    /** "From contacts" in the list; the picker returns contact 7; gives the editor started next. */
    private static Intent pick(String name, String number) {
        // Registers the provider under the contacts authority and then fills contact 7 with this
        // name and number.
        Robolectric.setupContentProvider(Contacts7.class, "com.android.contacts").set(name, number);
        MainActivity main = launch();
        select(main, R.id.reminders_from_contacts);
        // The activity started for a result is the contact picker.
        ShadowActivity.IntentForResult picker = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(Contacts.CONTENT_URI, picker.intent.getData());
        Uri picked = Uri.withAppendedPath(Contacts.CONTENT_URI, "7");
        // Feeds the picker's result to the activity, as if the user had chosen contact 7.
        shadowOf(main).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(picked));
        // Runs the work queued by the result before looking for the editor.
        idle();
        ShadowActivity.IntentForResult editor = shadowOf(main).getNextStartedActivityForResult();
        // Null when the result started nothing, which is the no-number case.
        return editor == null ? null : editor.intent;
    }

    /** The contacts provider, holding contact 7 with one phone number. */
    public static class Contacts7 extends ContentProvider {
        /**
         * Both stay null until set is called.
         */
        private String name, number;

        void set(String name, String number) {
            this.name = name;
            this.number = number;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // For phone lookups the first selection argument must be the contact id; only "7" gets
            // a row, and "data1" is the column Phone.NUMBER names.
            if (uri.equals(Phone.CONTENT_URI)) {
                MatrixCursor phones = new MatrixCursor(new String[] {Phone.CONTACT_ID, "data1"});
                if ("7".equals(args[0])) phones.addRow(new Object[] {"7", number});
                return phones;
            }
            // Any other uri is treated as a contact lookup, and only a last segment of "7" returns
            // a row, marked as having a phone number.
            MatrixCursor contacts = new MatrixCursor(new String[] {Contacts._ID, Contacts.DISPLAY_NAME, Contacts.HAS_PHONE_NUMBER});
            if ("7".equals(uri.getLastPathSegment())) contacts.addRow(new Object[] {"7", name, "1"});
            return contacts;
        }

        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }
}
