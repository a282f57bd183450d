/*
 * Checks that the boot broadcast sets exactly one alarm among three stored notes. Only the note
 * dated two days ahead gets one, not the undated note or the one a day in the past, and the alarm
 * fires at that note's date carrying that note's id.
 */
package com.lanvorix.free;

import android.content.Intent;

import com.lanvorix.free.alarms.AlarmUtils;
import com.lanvorix.free.model.Reminder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;

import hirondelle.date4j.DateTime;

import static com.lanvorix.free.AppSteps.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** J17 after a reboot: the boot broadcast sets every stored note's alarm again. */
@RunWith(RobolectricTestRunner.class)
public class BootTest {

    @Test
    public void bootSetsAlarmOnlyForNoteWithAFutureDate() {
        // inDays cuts the time to the minute, so the stored date and the alarm's trigger time can
        // match exactly.
        DateTime date = inDays(2);
        Reminder dated = store("Ada Lovelace", "(650) 253-0000", "Buy milk", date);
        store("Bob", "(650) 253-0001", "Call back", null);
        store("Carl", "(650) 253-0002", "Passed", inDays(-1));

        broadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        assertEquals(1, alarms().getScheduledAlarms().size());
        ShadowAlarmManager.ScheduledAlarm alarm = alarms().getNextScheduledAlarm();
        assertEquals(millis(date), alarm.triggerAtTime);
        Intent fired = shadowOf(alarm.operation).getSavedIntent();
        // The id travels as a long extra; a default of -1 makes a missing extra fail the check.
        assertEquals(dated.getId().longValue(), fired.getLongExtra(AlarmUtils.ALARM_INTENT_EXTRA_ID, -1));
    }
}
