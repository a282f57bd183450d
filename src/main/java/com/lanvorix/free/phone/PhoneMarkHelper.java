/*
 * Keeps two records in the private preferences file also used by LastUsedPhoneHelper: a mark
 * holding the number and time of the last call this app dialed, and a speaking flag. PhoneHelper
 * writes the mark just before dialing and erases it if dialing fails. IStartedTheCall then tells
 * whether a call matches a mark made under a minute ago. Every method swallows its exceptions, so
 * failed writes are lost and failed reads give false.
 */
package com.lanvorix.free.phone;

import android.content.Context;
import android.content.SharedPreferences;

import hirondelle.date4j.DateTime;

import java.util.TimeZone;

public class PhoneMarkHelper {

	/**
	 * Window, in whole seconds, within which a matching mark counts as this app's own call.
	 */
	private static final long TIME_DIFF_SECONDS = 60;
	private static final String PREFS_NAME = "LanvoRixCalendarPrefs";
	private static final String LAST_CALLED_PHONE_TIME = "lastCalledPhoneTime";
	private static final String LAST_CALLED_PHONE = "lastCalledPhone";
	private static final String IS_SPEAKING = "'isSpeaking";

	private void writeCalledPhoneMarkData(Context ctx, long callDate, String phoneNumber) {
		try {
			SharedPreferences settings = ctx.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
			
			SharedPreferences.Editor editor = settings.edit();
			editor.putLong(LAST_CALLED_PHONE_TIME, callDate);
			editor.putString(LAST_CALLED_PHONE, phoneNumber);
			editor.commit();
		} catch (Exception ex) { ; }
	}
	
	public void writeIsSpeaking(Context ctx, boolean isSpeaking) {
		try {
			SharedPreferences settings = ctx.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
			
			SharedPreferences.Editor editor = settings.edit();
			editor.putBoolean(IS_SPEAKING, isSpeaking);
			editor.commit();
		} catch (Exception ex) { ; }
	}
	
	public boolean isSpeaking(Context ctx) {
		boolean isSpeaking = false;
		try {
			SharedPreferences settings = ctx.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
			isSpeaking = settings.getBoolean(IS_SPEAKING, false);
		} catch (Exception ex) { ; }
		return isSpeaking;
	}
	
	public void eraseCalledPhoneMark(Context ctx) {
		try {
			// Time 0 is the cleared state, which IStartedTheCall rejects before it compares
			// numbers.
			writeCalledPhoneMarkData(ctx, 0, "");
		} catch (Exception ex) { ; }
	}
	
	public void writeCalledPhoneMark(Context ctx, String phoneNumber) {
		try {
			DateTime nowDate = DateTime.now(TimeZone.getDefault());
			long newCallDate = nowDate.getMilliseconds(TimeZone.getDefault());
			writeCalledPhoneMarkData(ctx, newCallDate, phoneNumber);
		} catch (Exception ex) { ; }
	}
		
	public boolean IStartedTheCall(Context ctx, String phoneNumber) {
		boolean retVal = false;
		try {
			SharedPreferences settings = ctx.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
			long lastCalledTime = settings.getLong(LAST_CALLED_PHONE_TIME, 0);
			String lastCalledPhone = settings.getString(LAST_CALLED_PHONE, "");
			if (lastCalledTime > 0) {
				// The number must equal the stored one exactly, character for character; a null
				// number throws, which yields false.
				if (phoneNumber.compareTo(lastCalledPhone) == 0) {
					DateTime nowDate = DateTime.now(TimeZone.getDefault());
					long nowMillis = nowDate.getMilliseconds(TimeZone.getDefault());
					// Elapsed milliseconds are truncated to whole seconds: 59999 ms gives 59 and
					// matches, while 60000 ms gives 60 and does not.
					if (((nowMillis - lastCalledTime) / 1000) < TIME_DIFF_SECONDS) {
						retVal = true;
					}
				}
			}
		} catch (Exception ex) { ; }

		return retVal;
	}
	

	
}
