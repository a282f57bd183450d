/*
 * Posts a high-priority notification for a reminder that opens LaunchNoteActivity when tapped. The
 * tap intent carries the reminder id and the note type. The notification id and the PendingIntent
 * request code both come from the reminder id, so a later call for the same reminder replaces its
 * notification. Any exception raised while building or posting it is caught and ignored.
 */
package com.lanvorix.free.alarms;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.app.NotificationCompat;

import com.lanvorix.free.R;
import com.lanvorix.free.floatingnotes.LaunchNoteActivity;
import com.lanvorix.free.model.Reminder;
import com.lanvorix.free.model.StringHelper;
import com.lanvorix.free.model.TypeOfNote;

public class NotificationReminder {

	private static final String CALL_NOTES_GROUP_KEY = "call_notes";
	
	 public void createNotification(Context ctx, Reminder reminder, TypeOfNote typeOfNote) {
	       try {
		   Intent resultIntent = new Intent(ctx, LaunchNoteActivity.class);
		   resultIntent.putExtra(AlarmUtils.ALARM_INTENT_EXTRA_ID, reminder.getId());  
		   
		   resultIntent.putExtra(LaunchNoteActivity.NOTE_TYPE, TypeOfNote.ToInteger(typeOfNote));
		   // CLEAR_TOP with SINGLE_TOP reuses a running LaunchNoteActivity at the top of the task
		   // instead of stacking a new copy.
		   resultIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | 
                                 Intent.FLAG_ACTIVITY_SINGLE_TOP);

		   PendingIntent pIntent = PendingIntent.getActivity(ctx, reminder.getId().intValue(), resultIntent, PendingIntent
		         .FLAG_UPDATE_CURRENT);

		   int smallIconId = R.drawable.ic_notification;
		   Bitmap bm = BitmapFactory.decodeResource(ctx.getResources(), R.drawable.ic_notification_big);
		   StringBuilder sbContent = new StringBuilder();
		   // Builds the body line. For example, number 5551234 with name Office gives "5551234 (
		   // Office )", and without a name only the number shows.
		   sbContent.append(reminder.getPhoneNumber());

		   if (StringHelper.isNotEmpty(reminder.getName())) {
		   	  sbContent.append(" ( ").append(reminder.getName()).append(" )");
		   }

		   String numberAndName = sbContent.toString();

		   StringBuilder sbText = new StringBuilder();
		   // An empty note falls back to the reminder_empty_note string resource, so the title
		   // still has text.
		   if (StringHelper.isNotEmpty(reminder.getNote())) {
		   	   sbText.append(reminder.getNote());			   
		   } else {
			   sbText.append(ctx.getResources().getString(R.string.reminder_empty_note));
		   }
		   
		   String noteText = sbText.toString();

		   // The note is the title and the number line is the body.
		   Notification noti = new NotificationCompat.Builder(ctx)
		         .setContentTitle(noteText)
		         .setContentText(numberAndName)
		         .setTicker(new StringBuilder(numberAndName).append(" ").append(noteText).toString())
		         .setNumber(1)
		         .setPriority(NotificationCompat.PRIORITY_HIGH)
		         .setSmallIcon(smallIconId)
		         .setContentIntent(pIntent)
                 .setLargeIcon(bm)
                 .setDefaults(Notification.DEFAULT_ALL)
                 .setGroup(CALL_NOTES_GROUP_KEY)
		         .build();

		   NotificationManager notificationManager = (NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE);
		   // Auto-cancel removes the notification from the shade once the user taps it.
		   noti.flags |= Notification.FLAG_AUTO_CANCEL;

		   int idNotification = reminder.getId().intValue();
		   notificationManager.notify(idNotification, noti);
	       } catch (Exception ex) {
	    	   
	       }
	   }
	    
}
