/*
 * Plain holder for one call-log row; it has no logic and checks none of its values.
 */
package com.lanvorix.free.model;

import java.util.Date;

/**
 * One row of the system call log, as read by CallsLogHelper.
 */
public class CallLogEntry {

	private int id;
	/**
	 * Stored as given; nothing here formats or normalizes the number.
	 */
	private String phoneNumber;
	/** CallLog.Calls type: 1 incoming, 2 outgoing, 3 missed */
	private int callType;
	private String name;
	/** Seconds */
	private int duration;
	/**
	 * The setter keeps the given Date object itself, not a copy, so changing that Date later
	 * changes this entry too.
	 */
	private Date dayTime;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getPhoneNumber() {
		return phoneNumber;
	}

	public void setPhoneNumber(String phoneNumber) {
		this.phoneNumber = phoneNumber;
	}

	public int getCallType() {
		return callType;
	}

	public void setCallType(int callType) {
		this.callType = callType;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getDuration() {
		return duration;
	}

	public void setDuration(int duration) {
		this.duration = duration;
	}

	public Date getDayTime() {
		return dayTime;
	}

	public void setDayTime(Date dayTime) {
		this.dayTime = dayTime;
	}
}
