/*
 * Runs when a scheduled reminder alarm fires: it reads the reminder id from the intent and, if one
 * is present, hands it to ReminderActionsBusiness.
 */
package com.lanvorix.free.alarms;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.lanvorix.free.model.ReminderActionsBusiness;

public class AlarmReceiver extends BroadcastReceiver {
	
	private static final long NO_REMINDER_ID = -1L; // Invalid Reminder ID
	/**
	 * Must stay equal to AlarmUtils.ALARM_INTENT_EXTRA_ID, the key under which the alarm intent
	 * stores the id.
	 */
	private static final String REMINDER_ID = "REMINDER_ID";
	
    @Override
    public void onReceive(Context context, Intent intent)
    {
    	long reminderId = intent.getLongExtra(REMINDER_ID, NO_REMINDER_ID);
    	
    	if (reminderId != NO_REMINDER_ID) {
    		ReminderActionsBusiness reminderActions = new ReminderActionsBusiness();
    		reminderActions.performReminderAlarmActions(context, reminderId);
    	}
    }

}
