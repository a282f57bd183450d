/*
 * Checks and opens notification-listener access for this app, and does either only on SDK level 18
 * and above. Below that level, no settings are opened and the check reports false.
 */
package com.lanvorix.free.notifications;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.provider.Settings;

public class NotificationListenerServiceHelper {
	
	private static String NOTIFICATION_LISTENER_SERVICE_SETTINGS_INTENT = "android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS";

	public static void startSettings(Context ctx) {
		if (Build.VERSION.SDK_INT >= 18) {
			ctx.startActivity(new Intent(NOTIFICATION_LISTENER_SERVICE_SETTINGS_INTENT));
		}
	}
	
	public static boolean isProcessingNotifications(Context context) {
		boolean retVal = false;
		if (Build.VERSION.SDK_INT >= 18) {
			// The secure setting holds the enabled listeners as one string, and the app counts as
			// enabled when its package name appears anywhere in it; a null value gives false.
			String enabledNotificationListeners = Settings.Secure.getString(context.getContentResolver(),
					"enabled_notification_listeners");
			String packageName = context.getPackageName();
			if ((enabledNotificationListeners != null) && (enabledNotificationListeners.contains(packageName))) {
				retVal = true;
			} else {
				retVal = false;
			}
		}
		return retVal;
	}
}
