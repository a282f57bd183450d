package com.lanvorix.free.preferences;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * Reads every setting from the default shared preferences. A missing key falls back to the literal
 * default given beside it.
 */
public class PreferencesHelper {

	public static PreferencesDto readPreferences(Context ctx) {
		PreferencesDto preferencesDto = new PreferencesDto();

		SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(ctx);

		String language = sharedPreferences.getString("reminder_language","DEFAULT");
		preferencesDto.setLanguage(language);

		int volume = sharedPreferences.getInt("reminder_volume", 70);
		preferencesDto.setVolume(volume);

		int xSize = sharedPreferences.getInt("note_initial_x_size", 90);
		preferencesDto.setNoteSizeX(xSize);
		
		int ySize = sharedPreferences.getInt("note_initial_y_size", 30);
		preferencesDto.setNoteSizeY(ySize);

		// The stored value is a percent offset from normal speed. For example, 25 gives 1.25, -50
		// gives 0.5, and 0 keeps 1.
		int rateNum = sharedPreferences.getInt("reminder_speech_rate", 0);
		float speedRate = 1;
		if (rateNum != 0) {
			speedRate = 1 + ((float) rateNum / 100);
		}
		preferencesDto.setSpeedRate(speedRate);

		// These four are stored as strings. A non-numeric stored value makes parseInt throw
		// NumberFormatException out of this method.
		int minDateBetweenNotes = Integer.parseInt(sharedPreferences.getString("min_time_between_same_note", "5"));
		preferencesDto.setMinDateBetweenSameNote(minDateBetweenNotes);

		int timeTalkingToCreate = Integer.parseInt(sharedPreferences.getString("time_talking_to_create_note", "2"));
		preferencesDto.setTimeToAskCreateNote(timeTalkingToCreate);

		int repeatEvents = Integer.parseInt(sharedPreferences.getString("reminder_repeat_times", "1"));
		preferencesDto.setRepeatMessagesTimes(repeatEvents);

		int groupPhone = Integer.parseInt(sharedPreferences.getString("speak_digits_in_groups", "3"));
		preferencesDto.setNumberOfDigitsWhenSpeakingPhone(groupPhone);

		String yPosition = sharedPreferences.getString("initial_yposition", "CENTER");
		preferencesDto.setPositionY(yPosition);

		String xPosition = sharedPreferences.getString("initial_xposition", "CENTER");
		preferencesDto.setPositionX(xPosition);

		String incomingCallAction = sharedPreferences.getString("incoming_call_action", "NOTIFICATION");
		preferencesDto.setIncomingCallAction(incomingCallAction);

		// The key is read with this exact spelling. Changing it would drop stored values back to
		// the default.
		String incomingNotificationAction = sharedPreferences.getString("incoming_notificaton_action", "NOTIFICATION");
		preferencesDto.setIncomingNotificationAction(incomingNotificationAction);

		String outgoingCallAction = sharedPreferences.getString("outgoing_call_action", "NOTIFICATION");
		preferencesDto.setOutgoingCallAction(outgoingCallAction);

		String reminderAction = sharedPreferences.getString("reminder_action", "NOTIFICATION");
		preferencesDto.setReminderAction(reminderAction);

		boolean keepPhonePrivacy = sharedPreferences.getBoolean("keep_privacy", true);
		preferencesDto.setMuteIfUsingPhone(keepPhonePrivacy);
		
		boolean keepSilencePrivacy = sharedPreferences.getBoolean("keep_privacy_silence", true);
		preferencesDto.setMuteIfPhoneInSilence(keepSilencePrivacy);


		return preferencesDto;

	}

}
