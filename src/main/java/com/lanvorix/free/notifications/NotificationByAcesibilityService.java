/*
 * Accessibility service that receives notification-state events and turns those carrying a
 * Notification into an IncomingNotification through NotificationsHelper. Each non-null result goes
 * to ReminderActionsBusiness with the service as its context. onServiceConnected narrows the
 * subscription to that one event type before events are handled.
 */
package com.lanvorix.free.notifications;

import android.accessibilityservice.AccessibilityService;
import android.accessibilityservice.AccessibilityServiceInfo;
import android.app.Notification;
import android.view.accessibility.AccessibilityEvent;

import com.lanvorix.free.model.ReminderActionsBusiness;

public class NotificationByAcesibilityService extends AccessibilityService {

	@Override
	protected void onServiceConnected() {
		super.onServiceConnected();
		AccessibilityServiceInfo info = new AccessibilityServiceInfo();
		info.flags = AccessibilityServiceInfo.DEFAULT;
		info.eventTypes = AccessibilityEvent.TYPE_NOTIFICATION_STATE_CHANGED;
		info.feedbackType = AccessibilityServiceInfo.FEEDBACK_GENERIC;
		setServiceInfo(info);
	}

	@Override
	public void onAccessibilityEvent(AccessibilityEvent event) {
		if(event.getEventType() == AccessibilityEvent.TYPE_NOTIFICATION_STATE_CHANGED) {
	        try {
	        	// The Notification only gates the event: sender and group are read from the
	        	// event's text, and any failure drops the event silently.
	        	if(event.getParcelableData() instanceof Notification){
					NotificationsHelper notifHelper = new NotificationsHelper();
					IncomingNotification incomingNotif = notifHelper.buildMessage(event);
					if (incomingNotif != null) {
						ReminderActionsBusiness business = new ReminderActionsBusiness();
						business.performIncommingNotificationProcess(this, incomingNotif);
					}
			    }
	        } catch (Exception ex) { ;}
	    }
	}

	@Override
	public void onInterrupt() {
	}

}
