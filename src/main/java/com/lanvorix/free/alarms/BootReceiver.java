package com.lanvorix.free.alarms;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Alarms do not survive a restart, so every stored reminder's alarm is set again after boot.
 */
public class BootReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		if (Intent.ACTION_BOOT_COMPLETED.equals(intent.getAction())) {
			AlarmUtils alarmUtils = new AlarmUtils();
			alarmUtils.RescheduleAlarms(context);
		}
	}
}
