/*
 * Builds a PreferencesDto from the context's default SharedPreferences, reading one key at a time
 * with the keys and defaults taken from FragmentSettings constants. Most values are copied as
 * stored. The speed rate is turned from a percentage offset into a multiplier, and four counts
 * stored as strings are parsed into ints. SpeakerManager calls this on every speak, so a changed
 * setting applies from the next message on.
 */
package com.lanvorix.free.preferences;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * Reads every setting from the default shared preferences. A missing key falls back to the default
 * given beside it.
 */
public class PreferencesHelper {

	/**
	 * Each call reads a new snapshot and caches nothing, so the result shows the values stored at
	 * that moment.
	 */
	public static PreferencesDto readPreferences(Context ctx) {
		PreferencesDto preferencesDto = new PreferencesDto();

		SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(ctx);

		String language = sharedPreferences.getString(FragmentSettings.REMINDER_LANGUAGE_PREFERENCE, FragmentSettings.DEFAULT_REMINDER_LANGUAGE);
		preferencesDto.setLanguage(language);

		int volume = sharedPreferences.getInt(FragmentSettings.REMINDER_VOLUME_PREFERENCE, FragmentSettings.DEFAULT_REMINDER_VOLUME);
		preferencesDto.setVolume(volume);

		int xSize = sharedPreferences.getInt(FragmentSettings.NOTE_SIZEX_PREFERENCE, FragmentSettings.DEFAULT_NOTE_SIZEX);
		preferencesDto.setNoteSizeX(xSize);
		
		int ySize = sharedPreferences.getInt(FragmentSettings.NOTE_SIZEY_PREFERENCE, FragmentSettings.DEFAULT_NOTE_SIZEY);
		preferencesDto.setNoteSizeY(ySize);

		// The stored number is a percentage offset from normal speed: 0 gives 1.0, 25 gives 1 +
		// 25/100 = 1.25, and -50 gives 0.5. The float cast keeps the fraction, since integer
		// division would turn 25/100 into 0.
		int rateNum = sharedPreferences.getInt(FragmentSettings.REMINDER_SPEED_RATE_PREFERENCE, FragmentSettings.DEFAULT_REMINDER_SPEED_RATE);
		float speedRate = 1;
		if (rateNum != 0) {
			speedRate = 1 + ((float) rateNum / 100);
		}
		preferencesDto.setSpeedRate(speedRate);

		// This and the next three settings are stored as strings, so they are parsed here. A
		// stored value that is not a whole number makes Integer.parseInt throw
		// NumberFormatException out of this method.
		int minTimeBetweenNotes = Integer.parseInt(sharedPreferences.getString(FragmentSettings.MIN_TIME_BETWEEN_SAME_NOTE_PREFERENCE, FragmentSettings.DEFAULT_MIN_TIME_BETWEEN_SAME_NOTE_PREFERENCE));
		preferencesDto.setMinTimeBetweenSameNote(minTimeBetweenNotes);

		int timeTalkingToCreate = Integer.parseInt(sharedPreferences.getString(FragmentSettings.TIME_TALKING_TO_CREATE_NOTE_PREFERENCE, FragmentSettings.DEFAULT_TIME_TALKING_TO_CREATE_NOTE_PREFERENCE));
		preferencesDto.setTimeToAskCreateNote(timeTalkingToCreate);

		int repeatEvents = Integer.parseInt(sharedPreferences.getString(FragmentSettings.REPEAT_REMINDER_PREFERENCE, FragmentSettings.DEFAULT_REPEAT_REMINDER));
		preferencesDto.setRepeatMessagesTimes(repeatEvents);

		int groupPhone = Integer.parseInt(sharedPreferences.getString(FragmentSettings.SPEAK_DIGITS_IN_GROUPS_PREFERENCE, FragmentSettings.DEFAULT_DIGITS_IN_GROUPS));
		preferencesDto.setNumberOfDigitsWhenSpeakingPhone(groupPhone);

		// Both initial positions stay strings and are not parsed.
		String yPosition = sharedPreferences.getString(FragmentSettings.NOTE_INITIAL_YPOSITION_PREFERENCE, FragmentSettings.DEFAULT_NOTE_INITIAL_YPOSITION);
		preferencesDto.setPositionY(yPosition);

		String xPosition = sharedPreferences.getString(FragmentSettings.NOTE_INITIAL_XPOSITION_PREFERENCE, FragmentSettings.DEFAULT_NOTE_INITIAL_XPOSITION);
		preferencesDto.setPositionX(xPosition);

		String incomingCallAction = sharedPreferences.getString(FragmentSettings.INCOMING_CALL_ACTION_PREFERENCE, FragmentSettings.DEFAULT_INCOMING_CALL_ACTION_PREFERENCE);
		preferencesDto.setIncomingCallAction(incomingCallAction);

		// The key keeps its stored spelling ("notificaton"). Changing it would drop stored values
		// back to the default.
		String incomingNotificationAction = sharedPreferences.getString(FragmentSettings.INCOMING_NOTIFICATION_ACTION_PREFERENCE, FragmentSettings.DEFAULT_INCOMING_NOTIFICATION_ACTION_PREFERENCE);
		preferencesDto.setIncomingNotificationAction(incomingNotificationAction);

		String outgoingCallAction = sharedPreferences.getString(FragmentSettings.OUTGOING_CALL_ACTION_PREFERENCE, FragmentSettings.DEFAULT_OUTGOING_CALL_ACTION_PREFERENCE);
		preferencesDto.setOutgoingCallAction(outgoingCallAction);

		String reminderAction = sharedPreferences.getString(FragmentSettings.REMINDER_ACTION_PREFERENCE, FragmentSettings.DEFAULT_REMINDER_ACTION_PREFERENCE);
		preferencesDto.setReminderAction(reminderAction);

		// The default is true when the key is missing. SpeakerManager passes this value to
		// TextSpeaker as silenceIfUsingPhone.
		boolean keepPhonePrivacy = sharedPreferences.getBoolean(FragmentSettings.KEEP_PRIVACY_PREFERENCE, true);
		preferencesDto.setMuteIfUsingPhone(keepPhonePrivacy);
		
		boolean keepSilencePrivacy = sharedPreferences.getBoolean(FragmentSettings.KEEP_PRIVACY_SILENCE_PREFERENCE, true);
		preferencesDto.setMuteIfPhoneInSilence(keepSilencePrivacy);


		return preferencesDto;

	}

}
