/*
 * For each posted notification, a fresh NotificationsHelper turns the package name and
 * notification into an IncomingNotification, which a fresh ReminderActionsBusiness then processes.
 */
package com.lanvorix.free.notifications;

import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;

import com.lanvorix.free.model.ReminderActionsBusiness;

/**
 * Feeds posted notifications to the reminder logic from API 18 on, the same way
 * NotificationByAcesibilityService does below it.
 */
public class NotificationByListenerService extends NotificationListenerService {

	@Override
	public void onNotificationPosted(StatusBarNotification sbn) {
		// Any exception here is caught and dropped.
		try {
			NotificationsHelper notifHelper = new NotificationsHelper();
			IncomingNotification incomingNotif = notifHelper.buildMessage(sbn.getPackageName(), sbn.getNotification());
			// When buildMessage returns null, the notification is skipped.
			if (incomingNotif != null) {
				ReminderActionsBusiness business = new ReminderActionsBusiness();
				business.performIncommingNotificationProcess(this, incomingNotif);
			}
		} catch (Exception ex) { ;}
	}

	/**
	 * Removals are ignored.
	 */
	@Override
	public void onNotificationRemoved(StatusBarNotification sbn) {
	}
}
