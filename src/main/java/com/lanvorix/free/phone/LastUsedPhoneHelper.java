/*
 * Persists the most recent phone number used in a call, under one key of the private preferences
 * file it shares with PhoneMarkHelper. PhoneCallReceiver writes it whenever a call starts. Each
 * write replaces the previous number, and a read gives null if nothing was written or the read
 * fails.
 */
package com.lanvorix.free.phone;

import android.content.Context;
import android.content.SharedPreferences;

public class LastUsedPhoneHelper {
	

	private static final String PREFS_NAME = "LanvoRixCalendarPrefs";
	private static final String LAST_USED_PHONE = "lastUsedPhone";

	public void writeUsedPhone(Context ctx, String phoneNumber) {
		try {
			SharedPreferences settings = ctx.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
			
			SharedPreferences.Editor editor = settings.edit();
			editor.putString(LAST_USED_PHONE, phoneNumber);
			editor.commit();
		} catch (Exception ex) { ; }
	}
	
	public String readLastUsedPhone(Context ctx) {
		String lastCalledPhone = null;
		try {
			SharedPreferences settings = ctx.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
			lastCalledPhone = settings.getString(LAST_USED_PHONE, null);
		} catch (Exception ex) { ; }
		return lastCalledPhone;
	}
	
	
}
