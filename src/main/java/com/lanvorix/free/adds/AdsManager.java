/*
 * Decides when an interstitial may be shown by keeping the next allowed instant, in milliseconds,
 * in private SharedPreferences. The first check only records the current time and refuses. Later
 * checks allow a show once that instant has passed, and then push it forward by fifteen days.
 * setContext must be called before checking.
 */
package com.lanvorix.free.adds;

import android.content.Context;
import android.content.SharedPreferences;

import hirondelle.date4j.DateTime;

import java.util.TimeZone;

public class AdsManager
{

	private Context context;
	private static final String NEXT_TIME_TO_SHOW_ADD = "nextTimeToShowAdd"; 
	public static final String PREFS_NAME = "LanvoRixCalendarPrefs"; 
	private static final int NUM_DAYS_TO_NEXT_ADD = 15; 
	private boolean hasAdds;
	
	public AdsManager()
	{
		super();

		// Set here and never changed, so hasAdds always returns true.
		hasAdds = true;
	}
	
	public boolean readAndUpdateNextTimeToShowInsterstitialAdd()
	{
		boolean result = false;
		
		try
		{
			boolean updateDate = false;
			DateTime nextTimeToShowAddDate =  null;
			TimeZone tz = TimeZone.getDefault();
			
			long nextTimeToShowAddInMilliseconds = readNextTimeToShowAdd();
			
			// Zero means nothing is stored yet, and is also returned when the read fails. For
			// example, a first call at time T stores T and returns false. A call after T returns
			// true and stores now plus 15 days. Calls before that return false and write nothing.
			if (nextTimeToShowAddInMilliseconds == 0)
			{
				nextTimeToShowAddDate =  DateTime.now(tz);
				updateDate = true;
			}
			else
			{
				nextTimeToShowAddDate = DateTime.forInstant(nextTimeToShowAddInMilliseconds, tz);

				if (nextTimeToShowAddDate.isInThePast(tz))
				{
					result = true;
					updateDate = true;
					DateTime today = DateTime.now(tz);
					nextTimeToShowAddDate = today.plusDays(NUM_DAYS_TO_NEXT_ADD);
					
				}
			}
			
			
			if (updateDate)
			{
				nextTimeToShowAddInMilliseconds = nextTimeToShowAddDate.getMilliseconds(tz);
				storeNextTimeToShowAdd(nextTimeToShowAddInMilliseconds);
			}
			

		}
		catch (Exception ex)
		{
		}
		
		return result;  
	}

	
	private void storeNextTimeToShowAdd(long nextTimeToShowAddInMilliseconds)
	{
		try
		{
			// setContext must have been called; otherwise the write fails silently.
			SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = settings.edit();
			editor.putLong(NEXT_TIME_TO_SHOW_ADD, nextTimeToShowAddInMilliseconds);
			// commit writes synchronously, so the new date is stored before the method returns.
			editor.commit();
		}
		catch (Exception ex)
		{
		}
	}

	private long readNextTimeToShowAdd()
	{
		long nextTimeToShowAddInMilliseconds = 0;
		
		try
		{
			// Restore preferences
			SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
			nextTimeToShowAddInMilliseconds = settings.getLong(NEXT_TIME_TO_SHOW_ADD, 0);
		}
		catch (Exception ex)
		{
		}
		
		return nextTimeToShowAddInMilliseconds;
	}

	
	// Store the reference to the context
	public void setContext(Context activity)
	{
		context = activity;
	}


	public boolean hasAdds()
	{
		return hasAdds;
	}
	
	


}
