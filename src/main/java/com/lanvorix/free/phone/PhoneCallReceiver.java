/*
 * Maps the call-state callbacks of AbstractPhoneCallReceiver onto ReminderActionsBusiness,
 * creating a fresh business object for each callback. When a call starts, incoming or outgoing,
 * the matching reminder actions run and then the number is recorded through LastUsedPhoneHelper.
 * When either kind of call ends, its start and end times are reported. Answering an incoming call
 * sets the speaking mark to true, and missing one sets it to false.
 */
package com.lanvorix.free.phone;

import android.content.Context;

import com.lanvorix.free.model.ReminderActionsBusiness;

import hirondelle.date4j.DateTime;

public class PhoneCallReceiver extends AbstractPhoneCallReceiver {

	@Override
	protected void onIncomingCallStarted(Context ctx, String number, DateTime start) { 
		ReminderActionsBusiness reminderActionsBusiness = new ReminderActionsBusiness();
		reminderActionsBusiness.performReminderIncommingCallActions(ctx, number);
		LastUsedPhoneHelper lastUsedPhoneHelper = new LastUsedPhoneHelper();
		lastUsedPhoneHelper.writeUsedPhone(ctx, number);
	}

	@Override
	protected void onOutgoingCallStarted(Context ctx, String number, DateTime start) {
		ReminderActionsBusiness reminderActionsBusiness = new ReminderActionsBusiness();
		reminderActionsBusiness.performReminderOutgoingCallActions(ctx, number);
		LastUsedPhoneHelper lastUsedPhoneHelper = new LastUsedPhoneHelper();
		lastUsedPhoneHelper.writeUsedPhone(ctx, number);
	}
	
	@Override
	protected void onIncomingCallEnded(Context ctx, String number, DateTime start, DateTime end) {
		ReminderActionsBusiness reminderActionsBusiness = new ReminderActionsBusiness();
		reminderActionsBusiness.performEndCallAction(ctx, start, end);
	}

	@Override
	protected void onIncomingCallAnswer(Context ctx, String number, DateTime start, DateTime end) {
		ReminderActionsBusiness reminderActionsBusiness = new ReminderActionsBusiness();
		reminderActionsBusiness.performMarkIsSpeaking(ctx, true);
	}

	@Override
	protected void onOutgoingCallEnded(Context ctx, String number, DateTime start, DateTime end) {
		ReminderActionsBusiness reminderActionsBusiness = new ReminderActionsBusiness();
		reminderActionsBusiness.performEndCallAction(ctx, start, end);
	}

	@Override
	protected void onMissedCall(Context ctx, String number, DateTime start) {
		ReminderActionsBusiness reminderActionsBusiness = new ReminderActionsBusiness();
		reminderActionsBusiness.performMarkIsSpeaking(ctx, false);
	}
	
}
