/*
 * Holds one reminder tied to a phone number, with its note, alarm type and date, speak-aloud
 * choices and the date it was last shown, and lets it travel between Android components as a
 * Parcelable. writeToParcel flattens the fields in a fixed order, and the private Parcel
 * constructor, reached through CREATOR, reads them back in that same order, so the two must change
 * together. A null id and null dates are written as sentinel numbers and restored as null on read.
 */
package com.lanvorix.free.model;

import android.os.Parcel;
import android.os.Parcelable;

import hirondelle.date4j.DateTime;

public class Reminder implements Parcelable {

	/**
	 * Values for type; the no-argument constructor starts a reminder at NO_REMINDER.
	 */
	public final static int NO_REMINDER = 0;
	public final static int IN_TIME_REMINDER = 1;
	public final static int ON_DATE_TIME_REMINDER = 2;

	public static final String REMINDER_DTO = "REMINDER_DTO";
	/**
	 * The Android framework rebuilds a Reminder from a Parcel through CREATOR, which hands the
	 * Parcel to the private constructor below.
	 */
	public static final Parcelable.Creator<Reminder> CREATOR = new Parcelable.Creator<Reminder>() {
		public Reminder createFromParcel(Parcel source) {
			return new Reminder(source);
		}

		public Reminder[] newArray(int size) {
			return new Reminder[size];
		}
	};

	private String name;
	private String phoneNumber;
	private String note;
	private int type;
	/** Date of the alarm */
	private DateTime reminderDate;
	private boolean speakAloudIncomingCalls;
	private boolean speakAloudReminder;
	private Long id;
	private DateTime lastShownDate;

	/**
	 * A new reminder has no id, no alarm date and no last shown date, and both speak-aloud flags
	 * are on.
	 */
	public Reminder() {
		id = null;
		type = Reminder.NO_REMINDER;
		reminderDate = null;
		speakAloudIncomingCalls = true;
		speakAloudReminder = true;
		lastShownDate = null;
	};

	private Reminder(Parcel inParcel) {
		// -1 is the marker writeToParcel writes for a null id, so it maps back to null; any other
		// value becomes the id.
		long id = inParcel.readLong();
		if (id != -1) {
			setId(id);
		} else {
			setId(null);
		}
		setName(inParcel.readString());
		setPhoneNumber(inParcel.readString());
		setNote(inParcel.readString());
		setType(inParcel.readInt());
		// Booleans travel as one byte each: 1 for true and 0 for false, and any nonzero byte reads
		// as true.
		setSpeakAloudIncomingCalls((inParcel.readByte() != 0));
		setSpeakAloudReminder((inParcel.readByte() != 0));
		// 0 marks a missing date; any other value is epoch milliseconds, turned back into a
		// DateTime in the device's default zone, the same zone writeToParcel used, so the
		// wall-clock fields survive the round trip when both sides share that zone.
		long reminderDateInMillis = inParcel.readLong();
		if (reminderDateInMillis != 0) {
			DateTime date = DateTime.forInstant(reminderDateInMillis,
					java.util.TimeZone.getDefault());
			setReminderDate(date);
		}
		long lastShownDateInMillis = inParcel.readLong();
		if (lastShownDateInMillis != 0) {
			DateTime date = DateTime.forInstant(lastShownDateInMillis,
					java.util.TimeZone.getDefault());
			setLastShownDate(date);
		}

	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel outParcel, int flags) {
		// A Parcel carries no field names, so this write order must match the read order in the
		// Parcel constructor exactly.
		if (this.getId() == null) {
			outParcel.writeLong(-1);
		} else {
			outParcel.writeLong(this.getId());
		}
		outParcel.writeString(this.getName());
		outParcel.writeString(this.getPhoneNumber());
		outParcel.writeString(this.getNote());
		outParcel.writeInt(this.getType());
		outParcel.writeByte((byte) (this.isSpeakAloudIncomingCalls() ? 1 : 0));
		outParcel.writeByte((byte) (this.isSpeakAloudReminder() ? 1 : 0));
		if (this.getReminderDate() == null) {
			outParcel.writeLong(0);
		} else {
			outParcel.writeLong(this.getReminderDate().getMilliseconds(
					java.util.TimeZone.getDefault()));
		}
		if (this.getLastShownDate() == null) {
			outParcel.writeLong(0);
		} else {
			outParcel.writeLong(this.getLastShownDate().getMilliseconds(java.util.TimeZone.getDefault()));
		}
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPhoneNumber() {
		return phoneNumber;
	}

	public void setPhoneNumber(String phoneNumber) {
		this.phoneNumber = phoneNumber;
	}

	public String getNote() {
		return note;
	}

	public void setNote(String note) {
		this.note = note;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public DateTime getReminderDate() {
		return reminderDate;
	}

	public void setReminderDate(DateTime reminderDate) {
		this.reminderDate = reminderDate;
	}

	public boolean isSpeakAloudReminder() {
		return speakAloudReminder;
	}

	public void setSpeakAloudReminder(boolean speakAloudReminder) {
		this.speakAloudReminder = speakAloudReminder;
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public boolean isSpeakAloudIncomingCalls() {
		return speakAloudIncomingCalls;
	}

	public void setSpeakAloudIncomingCalls(boolean speakAloudIncomingCalls) {
		this.speakAloudIncomingCalls = speakAloudIncomingCalls;
	}

	public DateTime getLastShownDate() {
		return lastShownDate;
	}

	public void setLastShownDate(DateTime lastShownDate) {
		this.lastShownDate = lastShownDate;
	}
}
