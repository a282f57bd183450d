package com.lanvorix.free.phone;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;

import hirondelle.date4j.DateTime;

import java.util.TimeZone;

/**
 * Turns the system's call broadcasts into call events: started, answered, ended or missed.
 */
public abstract class AbstractPhoneCallReceiver extends BroadcastReceiver {

	/**
	 * The system makes a new receiver for every broadcast, so the state of the call in progress
	 * is kept in static fields.
	 */
	private static int lastState = TelephonyManager.CALL_STATE_IDLE;
	private static DateTime callStartTime;
	private static boolean isIncoming;
	private static String savedNumber;

	protected abstract void onIncomingCallStarted(Context ctx, String number, DateTime start);

	protected abstract void onOutgoingCallStarted(Context ctx, String number, DateTime start);

	protected abstract void onIncomingCallEnded(Context ctx, String number, DateTime start, DateTime end);

	protected abstract void onIncomingCallAnswer(Context ctx, String number, DateTime start, DateTime end);

	protected abstract void onOutgoingCallEnded(Context ctx, String number, DateTime start, DateTime end);

	protected abstract void onMissedCall(Context ctx, String number, DateTime start);

	@Override
	public void onReceive(Context context, Intent intent) {
		if (Intent.ACTION_NEW_OUTGOING_CALL.equals(intent.getAction())) {
			// The next off-hook is a call to this number.
			savedNumber = intent.getStringExtra(Intent.EXTRA_PHONE_NUMBER);
		} else {
			String stateExtra = intent.getStringExtra(TelephonyManager.EXTRA_STATE);
			String number = intent.getStringExtra(TelephonyManager.EXTRA_INCOMING_NUMBER);
			int state = TelephonyManager.CALL_STATE_IDLE;
			if (TelephonyManager.EXTRA_STATE_RINGING.equals(stateExtra)) {
				state = TelephonyManager.CALL_STATE_RINGING;
			} else if (TelephonyManager.EXTRA_STATE_OFFHOOK.equals(stateExtra)) {
				state = TelephonyManager.CALL_STATE_OFFHOOK;
			}
			// From Android 9 ringing is broadcast twice, and only one of the two carries the
			// number.
			if (state != TelephonyManager.CALL_STATE_RINGING || number != null) {
				onCallStateChanged(context, state, number);
			}
		}
	}

	private void onCallStateChanged(Context context, int state, String number) {
		// Repeated broadcasts of the same state are ignored.
		if (state == lastState) {
			return;
		}
		DateTime now = DateTime.now(TimeZone.getDefault());
		switch (state) {
		case TelephonyManager.CALL_STATE_RINGING:
			isIncoming = true;
			callStartTime = now;
			savedNumber = number;
			onIncomingCallStarted(context, number, callStartTime);
			break;
		case TelephonyManager.CALL_STATE_OFFHOOK:
			if (lastState == TelephonyManager.CALL_STATE_RINGING) {
				onIncomingCallAnswer(context, savedNumber, callStartTime, now);
				// From here on the call's time is the time spent talking.
				callStartTime = now;
			} else {
				isIncoming = false;
				callStartTime = now;
				onOutgoingCallStarted(context, savedNumber, callStartTime);
			}
			break;
		case TelephonyManager.CALL_STATE_IDLE:
			if (lastState == TelephonyManager.CALL_STATE_RINGING) {
				onMissedCall(context, savedNumber, callStartTime);
			} else if (isIncoming) {
				onIncomingCallEnded(context, savedNumber, callStartTime, now);
			} else {
				onOutgoingCallEnded(context, savedNumber, callStartTime, now);
			}
			break;
		}
		lastState = state;
	}
}
