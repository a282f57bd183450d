/*
 * Sets, replaces and cancels AlarmManager alarms that deliver a reminder id to AlarmReceiver.
 * Setting and cancelling both build the same PendingIntent from the id, so a cancel matches the
 * alarm set earlier. rescheduleReminder cancels first and sets a new alarm only for reminders that
 * have a reminder type and a future date. RescheduleAlarms runs it over every reminder returned by
 * RemindersBusiness.
 */
package com.lanvorix.free.alarms;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.lanvorix.free.model.Reminder;
import com.lanvorix.free.model.RemindersBusiness;

import hirondelle.date4j.DateTime;

import java.util.List;
import java.util.TimeZone;

public class AlarmUtils {
	
	private static final String ALARM_INTENT_ACTION = "com.lanvorix.free.alarms.START_ALARM";
	public static final String ALARM_INTENT_EXTRA_ID = "REMINDER_ID";
	 
	/**
	 * The id is used both as the data Uri and as the request code, so intents for different
	 * reminders do not compare equal and each reminder keeps its own PendingIntent.
	 * FLAG_UPDATE_CURRENT refreshes the extra on an existing one.
	 */
	private PendingIntent buildPendingIntent(Context context, long id) {
		Intent intentAlarm = new Intent(ALARM_INTENT_ACTION,
											   Uri.parse(Long.toString(id)), 
											   context, 
											   AlarmReceiver.class);
		intentAlarm.putExtra(ALARM_INTENT_EXTRA_ID, id);
		PendingIntent pintent = PendingIntent.getBroadcast(context, (int)id, intentAlarm,
		         PendingIntent.FLAG_UPDATE_CURRENT);  
		return pintent;
	}
	
    public void setAlarm(Context context, long id, long timeInMillisecond)
    {
        PendingIntent pintent = buildPendingIntent(context, id);
       
        AlarmManager alarm = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
        // RTC_WAKEUP takes wall-clock milliseconds and wakes the device. Setting with a matching
        // PendingIntent replaces the earlier alarm.
        alarm.set(AlarmManager.RTC_WAKEUP, timeInMillisecond, pintent);
    }
    
    public void rescheduleReminder(Context context, Reminder reminder) {
    	long id = reminder.getId();
    	// Cancelling first means a reminder that is now NO_REMINDER or dated in the past ends with
    	// no alarm, and a moved date leaves no stale alarm.
    	this.cancelAlarm(context, id);
    	// NO_REMINDER reminders have no alarm
    	if (reminder.getType() != Reminder.NO_REMINDER) {
        	DateTime reminderTime = reminder.getReminderDate();
        	if (reminderTime.isInTheFuture(TimeZone.getDefault())) {
        		setAlarm(context, id, reminderTime.getMilliseconds(TimeZone.getDefault()));
        	}
    	}
    }
    
    public void cancelAlarm(Context context, long id){
    	PendingIntent pintent = buildPendingIntent(context, id);
       
        AlarmManager alarm = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarm.cancel(pintent);
    }   

    public void RescheduleAlarms(Context context) {
      try {
      RemindersBusiness srvBus = new RemindersBusiness();
      List<Reminder> lstReminders = srvBus.findReminders();
      for (Reminder r : lstReminders) {
    	  rescheduleReminder(context, r);
      }
      } catch (Exception ex) {
      }
   } 
	
	
	
}
