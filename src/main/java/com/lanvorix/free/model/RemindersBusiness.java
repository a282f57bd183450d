/*
 * Maps between the Reminder objects the app works with and the ReminderRecord rows stored through
 * a ReminderRecordHelper, and offers lookups by id, by phone number, by free-text search and by
 * matching a notification's text. Every save or delete first converts the reminder to a record,
 * normalizing its phone number with PhoneNumberHelper and turning absent dates into -1. Every read
 * converts back, turning -1 into null. Dates travel as epoch milliseconds read in the device's
 * default time zone both ways. Spoken text is built by TextToVoiceAdapter.
 */
package com.lanvorix.free.model;

import android.content.Context;

import com.lanvorix.free.R;
import com.lanvorix.free.phone.PhoneNumberHelper;
import com.lanvorix.free.preferences.PreferencesDto;

import hirondelle.date4j.DateTime;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;
import java.util.regex.Pattern;

public class RemindersBusiness {
	/**
	 * The one store helper, created with this object; all reads and writes go through it.
	 */
	private ReminderRecordHelper recordHelper;

	public RemindersBusiness() {
		recordHelper = new ReminderRecordHelper();
	}

	/**
	 * Returns the reminder a notification text refers to, or null. A phone number normalized from
	 * the whole text is tried first. Only when that yields no reminder does it scan every reminder
	 * and take the first whose name occurs anywhere in the text, ignoring case.
	 */
	public Reminder findInNotification(String text, Context ctx)
	{
		Reminder foundReminder = null;
		//first try and look for phone number
		PhoneNumberHelper phoneNumberHelper = new PhoneNumberHelper(ctx);
		String phoneNumber = phoneNumberHelper.convertToNormalizedFormat(text);
		
		if (phoneNumber != null)
		{
			foundReminder = findByPhoneNumber(phoneNumber,ctx);
		}
		
		if (foundReminder == null)
		{
			List<Reminder> reminders = findReminders();
			for (Reminder reminder: reminders)
			{
				String name = reminder.getName();
				if (StringHelper.isNotEmpty(name))
				{
					// The name is quoted so characters such as '.' or '+' in it match literally.
					// For example, the name 'Ann' matches 'Missed call from ANNA', so the first
					// hit in store order wins.
					Pattern p = Pattern.compile(Pattern.quote(name), Pattern.CASE_INSENSITIVE);
					if (p.matcher(text).find())
					{
						foundReminder = reminder;
						break;
					}
				}
			}
		}
		
		return foundReminder;
	}
	
	/**
	 * With eraseReminder the scheduled date is dropped as well, so the record is stored with
	 * reminderDate -1 and type NO_REMINDER.
	 */
	public void updateLastShownDate(Reminder reminder, boolean eraseReminder,Context ctx)
	{
		// Stamps the current time in the default zone before saving, and insertOrUpdate then
		// refreshes the reminder's id.
		DateTime now = DateTime.now(TimeZone.getDefault());
		reminder.setLastShownDate(now);
		if (eraseReminder)
		{
			reminder.setType(Reminder.NO_REMINDER);
			reminder.setReminderDate(null);
		}
		insertOrUpdate(reminder,ctx);
	}
	
	public void insertOrUpdate(Reminder reminder,Context ctx) {
		// Conversion also normalizes the phone number, which is why it needs the Context.
		ReminderRecord record = convertReminderToRecord(reminder,ctx);
		recordHelper.insertOrUpdate(record,ctx);
		// Reads the id from the record after the save, so an id set on the record during the save
		// becomes the reminder's id too.
		reminder.setId(record.getId());
	}

	public List<Reminder> findReminders() {
		List<Reminder> reminders = new ArrayList<Reminder>();
		List<ReminderRecord> reminderRecords = recordHelper.findReminders();
		for (ReminderRecord record : reminderRecords) {
			Reminder reminder = convertRecordToReminder(record);
			reminders.add(reminder);
		}
		return reminders;
	}

	public List<Reminder> findRemindersMatching(String q,
			Context context) {
		// A null, empty or whitespace-only query is no filter and returns every reminder.
		if (StringHelper.isNotEmpty(q)) {
			List<Reminder> reminders = new ArrayList<Reminder>();
			List<ReminderRecord> reminderRecords = recordHelper
					.findReminders();
			for (ReminderRecord record : reminderRecords) {
				// Filters on the raw records, so only the matching ones are converted.
				if (Matches(record, q, context)) {
					Reminder reminder = convertRecordToReminder(record);
					reminders.add(reminder);
				}
			}
			return reminders;
		}

		return findReminders();
	}

	public void deleteReminder(Reminder reminder,Context ctx) {
		ReminderRecord record = convertReminderToRecord(reminder,ctx);
		recordHelper.delete(record);
	}

	public Reminder findById(long reminderId) {
		Reminder reminderFound = null;
		ReminderRecord recordFound = recordHelper.findReminderById(reminderId);
		if (recordFound != null) {
			reminderFound = convertRecordToReminder(recordFound);
		}
		return reminderFound;
	}

	public Reminder findByPhoneNumber(String phoneNumber,Context ctx) {
		Reminder reminderFound = null;
		List<ReminderRecord> recordsFound = recordHelper
				.findRemindersByPhoneNumber(phoneNumber,ctx);
		// Several records can share a number, and only the first one returned is used. A null or
		// empty result gives null.
		if (recordsFound != null && recordsFound.size() > 0) {
			reminderFound = convertRecordToReminder(recordsFound.get(0));
		}
		return reminderFound;
	}

	public String getTextForReminder(Context ctx,
			Reminder reminder, PreferencesDto prefs,TypeOfNote typeOfNote) {
		// A new adapter is made on each call; it keeps nothing between calls.
		TextToVoiceAdapter textToVoice = new TextToVoiceAdapter();
		String toRet = textToVoice.getTextForReminder(ctx, reminder,
				prefs,typeOfNote);
		return toRet;
	}

	// ////////////////////////////////////////
	// private methods
	// ////////////////////////////////////////

	private ReminderRecord convertReminderToRecord(Reminder reminder,Context ctx) {
		ReminderRecord record = new ReminderRecord();
		record.setId(reminder.getId());

		record.name = reminder.getName();
		record.phoneNumber = reminder.getPhoneNumber();
		PhoneNumberHelper phoneNumberHelper = new PhoneNumberHelper(ctx);
		// The normalized form is stored beside the raw number the user entered, and the raw one is
		// kept unchanged.
		String formattedPhoneNumber = phoneNumberHelper.convertToNormalizedFormat(reminder.getPhoneNumber());
		record.formattedPhoneNumber = formattedPhoneNumber;
		record.type = reminder.getType();

		// -1 marks a missing scheduled date and is read back as null by convertRecordToReminder.
		// For example, a reminder erased through updateLastShownDate is stored with -1.
		record.reminderDate = -1; // INVALID REMINDER
		if (reminder.getReminderDate() != null) {
			record.reminderDate = reminder.getReminderDate().getMilliseconds(
					TimeZone.getDefault());
		}

		record.lastNoteDate = -1; // NO DATE
		if (reminder.getLastShownDate() != null) {
			record.lastNoteDate = reminder.getLastShownDate()
					.getMilliseconds(TimeZone.getDefault());
		}

		record.speakAloudIncoming = reminder.isSpeakAloudIncomingCalls();
		record.speakAloudReminder = reminder
				.isSpeakAloudReminder();
		record.note = reminder.getNote();

		return record;
	}

	private Reminder convertRecordToReminder(ReminderRecord record) {
		Reminder reminder = new Reminder();
		reminder.setId(record.getId());
		reminder.setName(record.name);
		reminder.setPhoneNumber(record.phoneNumber);
		reminder.setType(record.type);
		DateTime reminderDate = null;
		// Reverses the -1 sentinel. Any other value is an instant in epoch milliseconds, shown in
		// the default zone.
		if (record.reminderDate != -1) {
			reminderDate = DateTime.forInstant(record.reminderDate,
					TimeZone.getDefault());
		}
		reminder.setReminderDate(reminderDate);

		DateTime lastNoteDate = null;
		if (record.lastNoteDate != -1) {
			lastNoteDate = DateTime.forInstant(record.lastNoteDate,
					TimeZone.getDefault());
		}
		reminder.setLastShownDate(lastNoteDate);
		reminder
				.setSpeakAloudIncomingCalls(record.speakAloudIncoming);
		reminder.setSpeakAloudReminder(record.speakAloudReminder);
		reminder.setNote(record.note);
		return reminder;
	}

	/**
	 * Checks the name, the note, the raw phone number and finally the reminder date text, in that
	 * order. It stops at the first case-insensitive substring hit, so the date is formatted only
	 * when the text fields miss.
	 */
	private boolean Matches(ReminderRecord record, String match,
			Context context) {
		boolean matches = false;
		if (StringHelper.WordMatches(record.name, match)) {
			matches = true;
		}

		if (!matches) {
			if (StringHelper.WordMatches(record.note, match)) {
				matches = true;
			}
		}

		if (!matches) {
			if (StringHelper.WordMatches(record.phoneNumber, match)) {
				matches = true;
			}
		}

		if (!matches) {
			String formattedDate = this
					.calculatetReminderDateString(record, context);
			if (StringHelper.WordMatches(formattedDate, match)) {
				matches = true;
			}
		}

		return matches;
	}

	private String calculatetReminderDateString(ReminderRecord record,
			Context context) {
		String formattedDate = null;
		if (record.reminderDate != -1) {
			DateTime reminderDateTime = DateTime.forInstant(
					record.reminderDate, TimeZone.getDefault());
			Date reminderDate = new Date(reminderDateTime
					.getMilliseconds(TimeZone.getDefault()));
			formattedDate = DateUtilsHelper.getDateStringForReminder(context,
					reminderDate);
		} else {
			// Records without a date yield the localized 'no reminder' text, so a query for that
			// text finds them.
			formattedDate = context.getResources().getString(
					R.string.reminder_no_reminder);
		}

		return formattedDate;
	}
}
