/*
 * Picks the notification-access route by SDK level. At 18 and above, the notification listener is
 * checked and its settings opened; below 18, the accessibility service is used for both.
 */
package com.lanvorix.free.notifications;

import android.content.Context;
import android.os.Build;

public class NotificationsServicesProxyHelper {

	/**
	 * Checks only the listener route, with no SDK fallback, so it returns false below level 18.
	 */
	public static boolean NotificatonListenerIsProcessing(Context ctx) {
		return NotificationListenerServiceHelper.isProcessingNotifications(ctx);
	}

	public static final String ALLOW_NOTIFICATIONS_USING_NOTIFICATIONS_LISTENER = "NOTIFLISTENER"; 
	public static final String ALLOW_NOTIFICATIONS_USING_ACCESSIBILITY = "ACCESSIBILITY";

	public boolean areIncomingNotificationsActive(Context context) {
		boolean retval;
		if (Build.VERSION.SDK_INT >= 18) {
			retval = NotificationListenerServiceHelper.isProcessingNotifications(context);
		} else {
			retval = AccesibilityServiceHelper.isProcessingNotifications(context);
		}
		return retval;
	}
	
	public void launchAllowNotificationSettings(Context ctx) {
		if (Build.VERSION.SDK_INT >= 18) {
			NotificationListenerServiceHelper.startSettings(ctx);
		} else {
			AccesibilityServiceHelper.launchSettingsActivity(ctx);
		}
	}
}
