package com.lanvorix.free.notifications;

/**
 * A notification of an accepted application, split by NotificationsHelper into sender and group.
 */
public class IncomingNotification {

	private String application;
	private String sender;
	private String group;

	public String getApplication() {
		return application;
	}

	public void setApplication(String application) {
		this.application = application;
	}

	public String getSender() {
		return sender;
	}

	public void setSender(String sender) {
		this.sender = sender;
	}

	public String getGroup() {
		return group;
	}

	public void setGroup(String group) {
		this.group = group;
	}
}
