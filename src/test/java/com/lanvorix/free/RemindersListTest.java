/*
 * Tests the reminders list. The first test expands a note's row, uses its share, call, edit, speak
 * and delete buttons, and checks the arrow icon and the speak button for a note that never speaks
 * aloud. The second test types queries in the search box and checks which notes remain, along with
 * the message shown when none match. The helpers always act on the list's first row, so the first
 * test's steps depend on which note sits on top at each point.
 */
package com.lanvorix.free;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.*;
import android.widget.*;

import com.lanvorix.free.alarms.AlarmUtils;
import com.lanvorix.free.createreminder.CreateReminderActivity;
import com.lanvorix.free.model.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.*;

import java.util.*;

import hirondelle.date4j.DateTime;

import static com.lanvorix.free.AppSteps.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The reminders list: J3 act on a note (a row, its arrow and its five buttons) and J2 search. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RemindersListTest {

    /** J3 act on a note. */
    @Test
    public void rowExpandsCollapsesAndEachButtonActsOnItsNote() throws Exception {
        // Ada has an alarm two days ahead, and her row is the first one until she is deleted.
        Reminder ada = store("Ada Lovelace", "(650) 253-0000", "Buy milk", inDays(2));
        Reminder bob = store("Bob", "(650) 253-0001", null, null);
        // Turning off both kinds of speaking aloud and saving Bob again makes his expanded row
        // hide the speak button.
        bob.setSpeakAloudIncomingCalls(false);
        bob.setSpeakAloudReminder(false);
        new RemindersBusiness().insertOrUpdate(bob, app());
        // Schedules Ada's alarm, so the check after deleting her proves the alarm was cancelled.
        new AlarmUtils().rescheduleReminder(app(), ada);
        MainActivity activity = launch();
        // The startup dialog is dismissed before any row is touched.
        ShadowAlertDialog.getLatestAlertDialog().dismiss();

        click(activity, R.id.expandable_toggle_button);
        assertTrue(row(activity).findViewById(R.id.expandable).isShown());
        assertArrow(activity, R.drawable.ic_arrow_drop_up_black_24dp);
        assertTrue(row(activity).findViewById(R.id.reminderSpeak).isShown());
        Screens.save(activity, null, "j3-row-expanded");

        ShadowActivity shadow = shadowOf(activity);
        click(activity, R.id.reminderShare);
        Intent chooser = shadow.getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("Buy milk", ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));
        click(activity, R.id.reminderCall);
        Intent call = shadow.getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        // The dialled number is "tel:" followed by the number in the form "+1 650-253-0000".
        assertEquals("tel:+1 650-253-0000", call.getData().toString());
        click(activity, R.id.reminderEdit);
        Intent edit = shadow.getNextStartedActivityForResult().intent;
        assertEquals(CreateReminderActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals(ada.getId(), ((Reminder) edit.getParcelableExtra("REMINDER_DTO")).getId());
        click(activity, R.id.reminderSpeak);
        // The spoken text is kept here and checked at the end of the test.
        String spoken = spokenAloud(100);

        click(activity, R.id.reminderDelete);
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        // The delete prompt is titled "number - name" for the note being removed.
        assertEquals("(650) 253-0000 - Ada Lovelace", shadowOf(ask).getTitle().toString());
        ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        // Only Bob remains, and his row reads "No alarm" and "No note" because he has neither.
        assertEquals("[Bob, (650) 253-0001, No alarm, No note]", Screens.texts(list(activity)).toString());
        assertEquals(1, new RemindersBusiness().findReminders().size());
        assertTrue(alarms().getScheduledAlarms().isEmpty());

        // Bob is now the first row, so the toggle acts on him.
        click(activity, R.id.expandable_toggle_button); // Bob speaks aloud neither way
        assertTrue(row(activity).findViewById(R.id.expandable).isShown());
        assertEquals(View.GONE, row(activity).findViewById(R.id.reminderSpeak).getVisibility());
        click(activity, R.id.expandable_toggle_button);
        assertFalse(row(activity).findViewById(R.id.expandable).isShown());
        assertArrow(activity, R.drawable.ic_arrow_drop_down_black_24dp);
        // The spoken text is "Note for" plus the name, then the note.
        assertEquals("Note for Ada Lovelace. Buy milk", spoken);
    }

    /** J2 search notes: the search box of the list. */
    @Test
    public void searchMatchesNameNoteNumberOrDateTextAndQuotesQueryWhenNothingMatches() throws Exception {
        store("Ada Lovelace", "(650) 253-0000", "Buy milk", null);
        DateTime date = inDays(3);
        store("Bob", "(650) 253-0001", "Call back", date);
        MainActivity activity = launch();

        // Matching ignores case: "LOVELACE" finds Ada and "call BACK" finds Bob's note.
        assertEquals("[Ada Lovelace]", search(activity, "LOVELACE"));
        assertEquals("[Bob]", search(activity, "call BACK"));
        assertEquals("[Bob]", search(activity, "253-0001"));
        // The date is typed as DD/MM/YYYY, for example "05/03/2025" for the fifth of March.
        assertEquals("[Bob]", search(activity, date.format("DD/MM/YYYY")));
        // "no alarm" matches Ada, who has no date, and not Bob.
        assertEquals("[Ada Lovelace]", search(activity, "no alarm"));

        assertEquals("[]", search(activity, "zzz"));
        assertTrue(activity.findViewById(R.id.noRemindersMatches).isShown());
        // When nothing matches, the message quotes the query, and the hint for an empty list stays
        // hidden.
        assertEquals("No notes match \"zzz\"", text(activity, R.id.noRemindersMatches));
        assertFalse(activity.findViewById(R.id.linearLayoutNoRemindersClickPlus).isShown());
        Screens.save(activity, null, "j2-no-match");
    }

    /** Types the query in the search box and gives the names of the notes listed. */
    private static String search(MainActivity activity, String query) {
        MenuItem item = shadowOf(activity).getOptionsMenu().findItem(R.id.search);
        // The search box only exists once its menu item is expanded.
        item.expandActionView();
        ((SearchView) item.getActionView()).setQuery(query, false);
        // Lets the filtering run before the adapter is read.
        idle();
        ListAdapter adapter = list(activity).getAdapter();
        List<String> names = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            // Each adapter item is a Reminder; the result reads like "[Bob]", or "[]" when nothing
            // matches.
            names.add(((Reminder) adapter.getItem(i)).getName());
        }
        return names.toString();
    }

    private static ListView list(MainActivity activity) {
        return activity.findViewById(R.id.listReminders);
    }

    /** The first row of the list. */
    private static View row(MainActivity activity) {
        // The first child is the top visible row, whichever note that happens to be.
        return list(activity).getChildAt(0);
    }

    private static void click(MainActivity activity, int viewId) {
        row(activity).findViewById(viewId).performClick();
        // Lets clicks that start activities or open dialogs finish before the test checks them.
        idle();
    }

    private static void assertArrow(MainActivity activity, int drawableId) {
        ImageButton arrow = row(activity).findViewById(R.id.expandable_toggle_button);
        BitmapDrawable expected = (BitmapDrawable) activity.getDrawable(drawableId);
        // Compares pixels with sameAs, because the button's drawable and the one loaded here are
        // separate objects.
        assertTrue(((BitmapDrawable) arrow.getDrawable()).getBitmap().sameAs(expected.getBitmap()));
    }
}
