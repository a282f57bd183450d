/*
 * Formats dates, times and call durations for display, using patterns from string resources and
 * the locale of the current resource configuration. The three date methods differ only in the
 * pattern resource they load.
 */
package com.lanvorix.free.model;

import android.content.Context;

import com.lanvorix.free.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateUtilsHelper 
{
	public static  String getDateStringForCallLog(Context ctx, Date dateTime)
	{
		Calendar cal = Calendar.getInstance();
		cal.setTimeInMillis(dateTime.getTime());
		// The locale comes from the resources' configuration rather than the JVM default, so
		// formatting follows the app's configured language.
		Locale customLocale = ctx.getResources().getConfiguration().locale;
		SimpleDateFormat sdf = new SimpleDateFormat(ctx.getResources().getString(R.string.call_log_date_format), customLocale);                                  
		String dateTimeText= sdf.format(cal.getTime());   					
		return dateTimeText;
	}

	public static String getDateStringForReminder(Context ctx, Date dateTime)
	{
		Calendar cal = Calendar.getInstance();
		cal.setTimeInMillis(dateTime.getTime());
		Locale customLocale = ctx.getResources().getConfiguration().locale;
		SimpleDateFormat sdf = new SimpleDateFormat(ctx.getResources().getString(R.string.reminder_date_format), customLocale);
		String dateTimeText= sdf.format(cal.getTime());
		return dateTimeText;
	}

	public static String getTimeString(Context ctx, Date dateTime)
	{
		Calendar cal = Calendar.getInstance();
		cal.setTimeInMillis(dateTime.getTime());
		Locale customLocale = ctx.getResources().getConfiguration().locale;
		SimpleDateFormat sdf = new SimpleDateFormat(ctx.getResources().getString(R.string.reminder_time_format), customLocale);
		String dateTimeText= sdf.format(cal.getTime());
		return dateTimeText;
	}
	
	/**
	 * Shows whole minutes once the call reaches 60 seconds and seconds otherwise: 125 gives
	 * minDuration 2 with the minutes format, dropping the 5 seconds, while 45 gives 45 with the
	 * seconds format.
	 */
	public static String getCallDurationCallLog(Context ctx, int duration)
	{
		int secDuration = duration % 60;
		int minDuration = duration / 60;
		Locale customLocale = ctx.getResources().getConfiguration().locale;
		String durationText = null;
		if (minDuration > 0)
			durationText=String.format(customLocale, ctx.getResources().getString(R.string.call_log_min_format), minDuration);
		else
			durationText=String.format(customLocale, ctx.getResources().getString(R.string.call_log_sg_format), secDuration);

		return durationText;
	}
}
