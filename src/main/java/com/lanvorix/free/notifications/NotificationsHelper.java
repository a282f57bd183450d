/*
 * Turns an incoming notification into an IncomingNotification holding the sending package, a
 * sender and optionally a group. The text comes from either an accessibility event or a
 * Notification's ticker text. Both builders accept only packages on a fixed allow list and parse
 * the text the same way. They return null when the package is rejected, the text is missing or any
 * exception occurs.
 */
package com.lanvorix.free.notifications;

import android.app.Notification;
import android.view.accessibility.AccessibilityEvent;

import com.lanvorix.free.model.StringHelper;

import java.util.Arrays;
import java.util.List;

public class NotificationsHelper {

	private String getAcesibilityEventText(AccessibilityEvent event) {
		StringBuilder notifyMsg = new StringBuilder();
		// The event's text parts are joined with no separator, so the parts "Mum @ " and "Family"
		// become "Mum @ Family".
		if (!event.getText().isEmpty()) {
			for (CharSequence s : event.getText()) {
				notifyMsg.append(s);
			}
		}
		return notifyMsg.toString();
	}
	
	private void extractContactAndGroup(IncomingNotification notif, String message) {
		// "Mum @ Family" splits into the sender "Mum" and the group "Family". Text without "@"
		// sets only the sender, and text with two or more "@" leaves the group unset.
		String[] nameAndGroup = message.split("@");
		notif.setSender(nameAndGroup[0].trim());
		if (nameAndGroup.length == 2){
			notif.setGroup(nameAndGroup[1].trim());
		}
	}
	
	private boolean acceptedApplicationSender(String packageName) {
		boolean retval = false;
		if (StringHelper.isNotEmpty(packageName)) {
			List<String> allowedPackages = Arrays.asList("com.whatsapp");
			if (allowedPackages.contains(packageName)) {
				retval = true;
			}
		}
		return retval;
	}

	public IncomingNotification buildMessage(AccessibilityEvent event) {
		IncomingNotification notif = null;
		try {
			if (event.getPackageName() != null) {
				String packageName = event.getPackageName().toString();
				if (acceptedApplicationSender(packageName)) {
					notif = new IncomingNotification();
					notif.setApplication(packageName);
					String message = getAcesibilityEventText(event);
					extractContactAndGroup(notif, message);
				}
			}	
		} catch (Exception ex) { ; }
		return notif;
	}

	public IncomingNotification buildMessage(String senderApp, Notification notification) {
		IncomingNotification notif = null;
		try {
			if (senderApp != null) {
				if (acceptedApplicationSender(senderApp) && (notification.tickerText != null)) {
					notif = new IncomingNotification();
					notif.setApplication(senderApp);
					extractContactAndGroup(notif, notification.tickerText.toString());
				}
			}	
		} catch (Exception ex) { ; }
		return notif;
	}

}
