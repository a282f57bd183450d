/*
 * Reacts to events for saved reminders: an alarm firing, an incoming or outgoing call, an incoming
 * notification, and the end of a call. Each perform method holds a partial wake lock while it
 * runs. The event handlers look up the matching reminder through RemindersBusiness. If the minimum
 * gap since that reminder was last shown has passed, they record the new shown date and, except
 * for outgoing calls, may speak its text through SpeakerServiceForAlarm. They then show a
 * notification or a floating note, as chosen by an action string in the preferences. Any exception
 * ends a run quietly, and the finally block releases the wake lock.
 */
package com.lanvorix.free.model;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.PowerManager;

import com.lanvorix.free.alarms.NotificationReminder;
import com.lanvorix.free.createreminder.CreateReminderFromOutsideActivity;
import com.lanvorix.free.floatingnotes.NoteWindow;
import com.lanvorix.free.notifications.IncomingNotification;
import com.lanvorix.free.phone.PhoneMarkHelper;
import com.lanvorix.free.preferences.PreferencesDto;
import com.lanvorix.free.preferences.PreferencesHelper;
import com.lanvorix.free.tts.SpeakerServiceForAlarm;

import hirondelle.date4j.DateTime;

import java.util.TimeZone;

import wei.mark.standout.StandOutWindow;

public class ReminderActionsBusiness {

	/**
	 * The action values the handlers compare with the preference strings; any other value shows
	 * nothing beyond the optional speech.
	 */
	private static final String ACTION_NOTE = "NOTE";
	private static final String ACTION_NOTIFICATION = "NOTIFICATION";

	/**
	 * Returns false only when privacy is requested and the ringer is silent or on vibrate; with
	 * privacy off, or with the ringer in normal mode, speech is allowed. The result gates the
	 * speak-aloud step of the handlers.
	 */
	boolean notInPrivateMode(Context context,
			boolean keepPrivacyIfPhoneInSilence) {
		boolean canSpeak = true;
		if (keepPrivacyIfPhoneInSilence) {
			AudioManager audioManager = (AudioManager) context
					.getSystemService(Context.AUDIO_SERVICE);
			switch (audioManager.getRingerMode()) {
			case AudioManager.RINGER_MODE_SILENT:
				canSpeak = false;
				break;
			case AudioManager.RINGER_MODE_VIBRATE:
				canSpeak = false;
				break;
			case AudioManager.RINGER_MODE_NORMAL:
				canSpeak = true;
				break;
			}
		}
		return canSpeak;
	}

	/**
	 * A reminder never shown may always be shown. Otherwise the preference minutes plus one second
	 * are added to the last shown date, and the note may show only once that moment is in the
	 * past. Example: last shown at 10:00:00 with a 5-minute gap gives 10:05:01, so an event at
	 * 10:05:00 is suppressed.
	 */
	private boolean enoughTimeFromLastShownNote(PreferencesDto prefs,
			Reminder reminder) {
		boolean canShowNote = true;
		DateTime lastShownDate = reminder.getLastShownDate();
		if (lastShownDate != null) {
			int minutes = prefs.getMinTimeBetweenSameNote();
			DateTime notecanBeShownAfterThisDate = lastShownDate.plus(0, 0, 0,
					0, minutes, 1, 0, DateTime.DayOverflow.Spillover);
			canShowNote = notecanBeShownAfterThisDate.isInThePast(TimeZone
					.getDefault());
		}
		return canShowNote;
	}

	/**
	 * Opens the activity with the ask-to-create flag set. FLAG_ACTIVITY_NEW_TASK is needed because
	 * starting an activity from a context that is not an Activity requires it.
	 */
	private void initActivityToAskCreateNote(Context context) {
		Intent createNoteActivityIntent = new Intent(context,
				CreateReminderFromOutsideActivity.class);
		createNoteActivityIntent.putExtra(
				CreateReminderFromOutsideActivity.ASK_TO_CREATE_NOTE_KEY, true);
		createNoteActivityIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(createNoteActivityIntent);
	}

	/**
	 * Opens NoteWindow through StandOutWindow. The reminder id, narrowed to int, is passed as the
	 * window id, along with the note type converted by TypeOfNote.ToInteger.
	 */
	private void launchNote(Context context, Reminder reminder,
			TypeOfNote typeOfNote) {
		int typeONote = TypeOfNote.ToInteger(typeOfNote);
		long lid = reminder.getId();
		int id = (int) lid;
		StandOutWindow.show(context, NoteWindow.class, id, typeONote);
	}

	/**
	 * Hands the text to SpeakerServiceForAlarm in an intent extra; startService returns at once,
	 * so the speech runs apart from this call.
	 */
	public void launchService(Context context, String textToSay) {
		Intent serviceIntent = new Intent(context, SpeakerServiceForAlarm.class);
		serviceIntent.putExtra(SpeakerServiceForAlarm.KEY_MESSAGE_EXTRA, textToSay);
		context.startService(serviceIntent);
	}

	/**
	 * Handles a fired alarm for reminderId. The speaking mark is cleared first, whether or not the
	 * reminder still exists, and nothing else happens when the lookup returns null.
	 */
	public void performReminderAlarmActions(Context context, long reminderId) {
        PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        PowerManager.WakeLock wl = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "");
		try {
			wl.acquire();
			RemindersBusiness business = new RemindersBusiness();
			Reminder reminder = business.findById(reminderId);
			PhoneMarkHelper phoneMarkHelper = new PhoneMarkHelper();
			phoneMarkHelper.writeIsSpeaking(context, false);

			if (reminder != null) {
				PreferencesDto prefs = PreferencesHelper
						.readPreferences(context);
				// updateLastShownDate runs inside the gap check and before speech or display, so
				// only events that pass the gap reach it.
				if (enoughTimeFromLastShownNote(prefs, reminder)) {
					business.updateLastShownDate(reminder, true, context);
					if (reminder.isSpeakAloudReminder()
							&& notInPrivateMode(context,
									prefs.isMuteIfPhoneInSilence())) {
						String textToSay = business.getTextForReminder(context,
								reminder, prefs, TypeOfNote.Reminder);
						launchService(context, textToSay);
					}
					// Notification and note are each tested against the same action string, so one
					// value triggers at most one of them; any speech has already been started.
					String action = prefs.getReminderAction();
					if (ACTION_NOTIFICATION.compareTo(action) == 0) {
						NotificationReminder notif = new NotificationReminder();
						notif.createNotification(context, reminder,
								TypeOfNote.Reminder);
					}
					if (ACTION_NOTE.compareTo(action) == 0) {
						launchNote(context, reminder, TypeOfNote.Reminder);
					}
				}
			}
		} catch (Exception e) {

		} finally {
			wl.release();
		}
	}

	/**
	 * Follows the alarm flow, but the reminder is found by the caller's number, and the
	 * incoming-call speak flag and action preference are used. The speaking mark is not touched
	 * here.
	 */
	public void performReminderIncommingCallActions(Context context,
			String phoneNumber) {
        PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        PowerManager.WakeLock wl = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "");
		try {
			wl.acquire();
			RemindersBusiness business = new RemindersBusiness();
			Reminder reminder = business.findByPhoneNumber(phoneNumber, context);
			if (reminder != null) {
				PreferencesDto prefs = PreferencesHelper
						.readPreferences(context);
                if (enoughTimeFromLastShownNote(prefs, reminder)) {
                    business.updateLastShownDate(reminder, false, context);
				    if (reminder.isSpeakAloudIncomingCalls()
							&& notInPrivateMode(context, prefs
									.isMuteIfPhoneInSilence())) {
						String textToSay = business.getTextForReminder(context,
								reminder, prefs, TypeOfNote.IncomingCall);
						launchService(context, textToSay);
					}
					String action = prefs.getIncomingCallAction();
					if (ACTION_NOTIFICATION.compareTo(action) == 0) {
						NotificationReminder notif = new NotificationReminder();
						notif.createNotification(context, reminder,
								TypeOfNote.IncomingCall);
					}
					if (ACTION_NOTE.compareTo(action) == 0) {
						launchNote(context, reminder, TypeOfNote.IncomingCall);
					}
				}
			}
		} catch (Exception e) {

		} finally {
			wl.release();
		}

	}

    /**
     * For a call placed from the device, the speaking mark is set first. When PhoneMarkHelper
     * reports that this app started the call to that number, no reminder is shown. Otherwise the
     * outgoing-call action runs, and no speech is started.
     */
    public void performReminderOutgoingCallActions(Context context,
                                                   String phoneNumber) {
        PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        PowerManager.WakeLock wl = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "");
        try {
            wl.acquire();

			PhoneMarkHelper phoneMarkHelper = new PhoneMarkHelper();
			phoneMarkHelper.writeIsSpeaking(context, true);
			boolean IStartedTheCall = phoneMarkHelper.IStartedTheCall(context, phoneNumber);

            if (!IStartedTheCall) {
			    RemindersBusiness business = new RemindersBusiness();
			    Reminder reminder = business.findByPhoneNumber(phoneNumber, context);
			    if (reminder != null) {
				    PreferencesDto prefs = PreferencesHelper
						    .readPreferences(context);
				    if (enoughTimeFromLastShownNote(prefs, reminder)) {
					    business.updateLastShownDate(reminder, false, context);
					    String action = prefs.getOutgoingCallAction();
					    if (ACTION_NOTIFICATION.compareTo(action) == 0) {
						    NotificationReminder notif = new NotificationReminder();
						    notif.createNotification(context, reminder, TypeOfNote.OutgoingCall);
					    }
					    if (ACTION_NOTE.compareTo(action) == 0) {
						    launchNote(context, reminder, TypeOfNote.OutgoingCall);
					    }
				    }
			    }
		    }
        } catch (Exception e) {

        } finally {
            // Runs even if something above threw, so an exception does not leave the
            // called-number mark in place.
            new PhoneMarkHelper().eraseCalledPhoneMark(context);
            wl.release();
        }
	}

	/**
	 * Writes the speaking mark under its own short wake lock; performEndCallAction also calls it.
	 */
	public void performMarkIsSpeaking(Context context,
			boolean isSpeaking) {
		PowerManager powerManager = (PowerManager) context
				.getSystemService(Context.POWER_SERVICE);
		PowerManager.WakeLock wl = powerManager.newWakeLock(
				PowerManager.PARTIAL_WAKE_LOCK, "");
		try {
			wl.acquire();
			PhoneMarkHelper phoneMarkHelper = new PhoneMarkHelper();
			phoneMarkHelper.writeIsSpeaking(context, isSpeaking);
		} catch (Exception e) {

		} finally {
			wl.release();
		}
	}

	/**
	 * Matches a notification's sender against reminders through findInNotification. It uses the
	 * incoming-call speak flag, as Reminder has no separate flag for notifications, but its own
	 * action preference.
	 */
	public void performIncommingNotificationProcess(Context context,
			IncomingNotification notif) {
		PowerManager powerManager = (PowerManager) context
				.getSystemService(Context.POWER_SERVICE);
		PowerManager.WakeLock wl = powerManager.newWakeLock(
				PowerManager.PARTIAL_WAKE_LOCK, "");
		try {
			wl.acquire();
			RemindersBusiness business = new RemindersBusiness();
			Reminder reminder = business.findInNotification(notif.getSender(),
					context);
			if (reminder != null) {
				PreferencesDto prefs = PreferencesHelper
						.readPreferences(context);
				if (enoughTimeFromLastShownNote(prefs, reminder)) {
					business.updateLastShownDate(reminder, false, context);
					if (reminder.isSpeakAloudIncomingCalls()
							&& notInPrivateMode(context,
									prefs.isMuteIfPhoneInSilence())) {
						String textToSay = business.getTextForReminder(context,
								reminder, prefs,
								TypeOfNote.IncomingNotification);
						launchService(context, textToSay);
					}
					String action = prefs.getIncomingNotificationAction();
					if (ACTION_NOTIFICATION.compareTo(action) == 0) {
						NotificationReminder notifReminder = new NotificationReminder();
						notifReminder
								.createNotification(context, reminder,
										TypeOfNote.IncomingNotification);
					}
					if (ACTION_NOTE.compareTo(action) == 0) {
						launchNote(context, reminder,
								TypeOfNote.IncomingNotification);
					}
				}
			}
		} catch (Exception e) {

		} finally {
			wl.release();
		}

	}

	/**
	 * Clears the speaking mark, then offers to create a note if the call lasted at least the
	 * preferred number of minutes.
	 */
	public void performEndCallAction(Context context,
			DateTime startCall, DateTime endCall) {
		PowerManager powerManager = (PowerManager) context
				.getSystemService(Context.POWER_SERVICE);
		PowerManager.WakeLock wl = powerManager.newWakeLock(
				PowerManager.PARTIAL_WAKE_LOCK, "");
		try {
			wl.acquire();
			performMarkIsSpeaking(context, false);
			// compare with preferences
			PreferencesDto prefs = PreferencesHelper
					.readPreferences(context);

			boolean askToCreateNote = false;
			long timeToAskCreateNote = prefs.getTimeToAskCreateNote();
			// A threshold of zero or less turns the prompt off. Seconds are divided by 60 with
			// truncation, so a 479-second call counts as 7 minutes, and with a threshold of 8 no
			// prompt appears.
			if (timeToAskCreateNote > 0) {
				long durationInMinutes = startCall.numSecondsFrom(endCall) / 60;
				if (durationInMinutes >= timeToAskCreateNote) {
					askToCreateNote = true;
				}
			}
			if (askToCreateNote) {
				initActivityToAskCreateNote(context);
			}
		} catch (Exception e) {

		} finally {
			wl.release();
		}
	}
}
