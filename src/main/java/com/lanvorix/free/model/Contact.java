/*
 * Bean for one picked contact; values are stored exactly as set, with no checks between them.
 */
package com.lanvorix.free.model;

/**
 * A contact picked from the phone's contacts, as read by ContactsHelper.
 */
public class Contact {

	/**
	 * A String id, unlike the int id of CallLogEntry.
	 */
	private String id;
	private String name;
	private String nickName;
	private String phoneNumber;
	/**
	 * Kept apart from phoneNumber: nothing here ties the flag to whether a number is actually set.
	 */
	private boolean hasPhone;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public String getPhoneNumber() {
		return phoneNumber;
	}

	public void setPhoneNumber(String phoneNumber) {
		this.phoneNumber = phoneNumber;
	}

	public boolean isHasPhone() {
		return hasPhone;
	}

	public void setHasPhone(boolean hasPhone) {
		this.hasPhone = hasPhone;
	}
}
