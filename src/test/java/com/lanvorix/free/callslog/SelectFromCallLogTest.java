package com.lanvorix.free.callslog;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.provider.CallLog.Calls;
import android.widget.ListView;

import com.lanvorix.free.R;
import com.lanvorix.free.Screens;
import com.lanvorix.free.TableProvider;
import com.lanvorix.free.model.CallLogEntry;
import com.lanvorix.free.model.Reminder;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import hirondelle.date4j.DateTime;

import static com.lanvorix.free.AppSteps.editorAfterPicking;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J6: a note from the call log. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SelectFromCallLogTest {

    private static final long DAY = 24 * 3600 * 1000L;

    private TableProvider callLog;

    @Before
    public void fillCallLog() {
        long now = System.currentTimeMillis();
        callLog = Robolectric.setupContentProvider(TableProvider.class, "call_log")
                .table("calls", "_id INTEGER PRIMARY KEY", "number", "type INTEGER", "name", "date INTEGER", "duration INTEGER")
                .row("calls", 1, "650-253-0000", Calls.INCOMING_TYPE, "Ann", now - 60000, 125)
                .row("calls", 2, "650-253-0001", Calls.OUTGOING_TYPE, null, now - 3 * DAY, 45)
                .row("calls", 3, "650-253-0002", Calls.MISSED_TYPE, "Bob", now - 60 * DAY, 0);
    }

    @Test
    public void groupsCallsFiltersThemAndATapMakesTheNote() throws Exception {
        Activity picker = Robolectric.buildActivity(SelectFromCallLogActivity.class).setup().get();
        ListView list = (ListView) picker.findViewById(R.id.listCallLog);
        List<String> texts = Screens.texts(list);
        Screens.save(picker, null, "call_log");
        assertEquals(Arrays.asList("Today", "Calls: 1", "Ann", "650-253-0000", texts.get(4), "2 min",
                "Last 7 days", "Calls: 1", "Unknown", "650-253-0001", texts.get(10), "45 s",
                "Older", "Calls: 1", "Bob", "650-253-0002", texts.get(16), "0 s"), texts);

        // Switching incoming and outgoing off leaves the missed call alone.
        picker.onMenuItemSelected(0, shadowOf(picker).getOptionsMenu().findItem(R.id.filter_incomming));
        picker.onMenuItemSelected(0, shadowOf(picker).getOptionsMenu().findItem(R.id.filter_outgoing));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Bob", Screens.texts(list).get(2));
        assertEquals(2, list.getAdapter().getCount());

        shadowOf(list).performItemClick(1);
        ShadowActivity shadowPicker = shadowOf(picker);
        assertEquals(Activity.RESULT_OK, shadowPicker.getResultCode());

        // Back in the list, the picked call becomes the editor's note.
        Reminder reminder = editorAfterPicking(R.id.reminders_from_call_log, SelectFromCallLogActivity.class, shadowPicker.getResultIntent());
        assertEquals("Bob", reminder.getName());
        assertEquals("(650) 253-0002", reminder.getPhoneNumber());
        for (android.database.Cursor cursor : callLog.cursors) {
            assertTrue(cursor.isClosed());
        }
    }

    @Test
    public void rowsAreGroupedByAgeInFiveBuckets() {
        DateTime today = DateTime.today(TimeZone.getDefault());
        List<CallLogEntry> calls = new ArrayList<>();
        for (int daysAgo : new int[] {0, 1, 7, 8, 30, 31, 0}) {
            CallLogEntry call = new CallLogEntry();
            call.setDayTime(new Date(today.minusDays(daysAgo).plus(0, 0, 0, 12, 0, 0, 0, DateTime.DayOverflow.Spillover)
                    .getMilliseconds(TimeZone.getDefault())));
            calls.add(call);
        }
        List<CallLogRow> rows = CallsLogRowHelper.buildFromEntries(today, calls);

        // Separator types 0 today .. 4 older, each followed by its calls in their input order.
        List<String> shape = new ArrayList<>();
        for (CallLogRow row : rows) {
            shape.add(row.getCallLogRowType() == CallLogRow.SEPARATOR_ENTRY
                    ? "S" + row.getSeparator().getType() + "x" + row.getSeparator().getNumEntries()
                    : "c");
        }
        assertEquals(Arrays.asList("S0x2", "c", "c", "S1x1", "c", "S2x1", "c", "S3x2", "c", "c", "S4x1", "c"), shape);
        assertTrue(rows.get(1).getCallLog() == calls.get(0) && rows.get(2).getCallLog() == calls.get(6));
    }
}
