/*
 * Computes the time left until a reminder, split into whole hours and leftover minutes, and the
 * date a given number of hours and minutes from now, all in the device's default zone.
 */
package com.lanvorix.free.model;

import hirondelle.date4j.DateTime;

import java.util.TimeZone;

public class ReminderTimeUtils {
	/**
	 * Positive when reminderTime is after refDate, negative once it has passed.
	 */
	public static long calculateMillisToDate(DateTime refDate,
			DateTime reminderTime) {
		long millisNow = refDate.getMilliseconds(TimeZone.getDefault());
		long millisReminder = reminderTime.getMilliseconds(TimeZone
				.getDefault());
		return millisReminder - millisNow;
	}

	/**
	 * Example: a reminder 150 minutes away gives 2 here and 30 from calculateMinutesTo; partial
	 * minutes are dropped.
	 */
	public static int calculateHoursTo(DateTime reminderTime) {
		long diffInMinutes = calculateMillisToDate(
				DateTime.now(TimeZone.getDefault()), reminderTime) / 1000 / 60;
		int hours = (int) diffInMinutes / 60;
		return hours;
	}

	public static int calculateMinutesTo(DateTime reminderTime) {
		long diffInMinutes = calculateMillisToDate(
				DateTime.now(TimeZone.getDefault()), reminderTime) / 1000 / 60;
		int minutes = (int) diffInMinutes % 60;
		return minutes;
	}

	/**
	 * One extra second is added on top of the hours and minutes.
	 */
	public static DateTime calculateDateIn(int hours, int minutes) {
		DateTime now = DateTime.now(TimeZone.getDefault());
		DateTime finalDate = now.plus(0, 0, 0, hours, minutes, 1, 0,
				DateTime.DayOverflow.Spillover);
		return finalDate;
	}
}
