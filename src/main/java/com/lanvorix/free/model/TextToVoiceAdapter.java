/*
 * Builds the sentence spoken for a reminder. The introduction comes from a string resource chosen
 * by the kind of note and by whether the reminder has a name, filled with either the name or a
 * spoken form of the phone number. The note text follows it. Phone numbers lose '*', '#' and '+',
 * and when only digits remain they are split into groups whose size comes from the preferences.
 */
package com.lanvorix.free.model;

import android.content.Context;

import com.lanvorix.free.R;
import com.lanvorix.free.preferences.PreferencesDto;

public class TextToVoiceAdapter {
	/**
	 * Placed between digit groups, e.g. 1-234-567.
	 */
	private static final char PHONE_AUDIBLE_SEPARATOR = '-';

	private String stripNotAudibleDigits(String string)
	{
		StringBuilder sb = new StringBuilder();
		char[] digits = string.toCharArray();
		for (char n:digits)
		{
			if ((n !='*') && (n!='#') && (n!= '+'))
				sb.append(n);
		}
		return sb.toString();
	}

	/**
	 * Splits the digits into groups of numberOfDigitsByGroup, separated by
	 * PHONE_AUDIBLE_SEPARATOR; leftover digits form a leading group.
	 */
	private String makePhoneNumberAudible(String string,int numberOfDigitsByGroup) {
		StringBuilder sb = new StringBuilder();
		try {
			// A number shorter than one group is returned as is. A group size of 0 reaches the
			// modulo below, which throws, and the catch then returns the input unchanged.
			if (string.length()>=numberOfDigitsByGroup) {
				char[] digits = string.toCharArray();

				int i = 0;
				// Digits that don't fill a whole group lead. For example, '1234567' in groups of 3
				// gives a rest of 1 and the result '1-234-567', while '123456' gives a rest of 0
				// and '123-456'.
				int restDigits = digits.length % numberOfDigitsByGroup;

				for (; i < restDigits; i++) {
					sb.append(digits[i]);
					if (i == restDigits-1) {
						sb.append(PHONE_AUDIBLE_SEPARATOR);
					}
				}

				while (i < digits.length) {
					for (int j = 0; j < numberOfDigitsByGroup; j++) {
						sb.append(digits[i + j]);
					}
					i += numberOfDigitsByGroup;
					if (i < digits.length) {
						sb.append(PHONE_AUDIBLE_SEPARATOR);
					}
				}
			}
			else
			{
				sb.append(string);
			}
		} catch (Exception ex) {
			sb.append(string);
		}
		return sb.toString();
	}

	private String makeNoteAudible(String note)
	{
		// Adds a space after each period, e.g. 'Bring keys.Call back' becomes 'Bring keys. Call
		// back'.
		return note.replace(".", ". ");
	}

	public String getTextForReminder(Context ctx,
									 Reminder reminder, PreferencesDto prefs,TypeOfNote typeOfNote) {
		StringBuilder sb = new StringBuilder();
		String messageFormat;
		String speakerMessage;

		if (StringHelper.isNotEmpty(reminder.getName())) {
			switch (typeOfNote)
			{
			case IncomingCall:
				messageFormat = ctx.getResources().getString(
						R.string.reminder_introduction_incoming_message_to_name);
				break;
				case OutgoingCall:
					messageFormat = ctx.getResources().getString(
							R.string.reminder_introduction_outgoing_message_to_name);
					break;
			case IncomingNotification:
				messageFormat = ctx.getResources().getString(
						R.string.reminder_introduction_incoming_notification_message_to_name);
				break;
			default:
				messageFormat = ctx.getResources().getString(
						R.string.reminder_introduction_alarm_message_to_name);
				break;
			}

			speakerMessage = reminder.getName();
			String intro = String.format(messageFormat, speakerMessage);
			sb.append(intro);
		} else {
			// Only the named path has its own wording for IncomingNotification. For a phone
			// number, that type falls to the alarm wording.
			switch (typeOfNote)
			{
				case IncomingCall:
					messageFormat = ctx.getResources().getString(
							R.string.reminder_introduction_incoming_message_to_phone);
					break;
				case OutgoingCall:
					messageFormat = ctx.getResources().getString(
							R.string.reminder_introduction_outgoing_message_to_phone);
					break;
				default:
					messageFormat = ctx.getResources().getString(
							R.string.reminder_introduction_alarm_message_to_phone);
					break;
			}

			speakerMessage = stripNotAudibleDigits(reminder.getPhoneNumber());
			// Grouping applies only when nothing but digits is left. For example, '+44 20' keeps
			// its space, so it is spoken as the stripped '44 20'.
			if (speakerMessage.matches("[0-9]+")) {
				speakerMessage = makePhoneNumberAudible(speakerMessage,prefs.getNumberOfDigitsWhenSpeakingPhone());
			}
			String intro = String.format(messageFormat, speakerMessage);
			sb.append(intro);
		}

		if (StringHelper.isNotEmpty(reminder.getNote())) {
			speakerMessage = makeNoteAudible(reminder.getNote());
			// The note is appended straight after the introduction, with no separator added here.
			sb.append(speakerMessage);
		}

		return sb.toString();
	}
}
