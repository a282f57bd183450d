/*
 * Reads the device call log through the CallLog content provider and turns rows into CallLogEntry
 * objects. selectId looks up a single call by its _ID, while select returns a newest-first list
 * filtered by call type, building the SQL filter in calculateCallTypeSelectionFilter and mapping
 * rows in fillEntryFromCursor. Both take an Activity only to reach its content resolver, and each
 * closes its cursor before returning.
 */
package com.lanvorix.free.model;

import android.app.Activity;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class CallsLogHelper {

	public CallsLogHelper()
	{
		
	}
	
	/**
	 * Returns the entry with the given call log id, or null when no row matches; the id is passed
	 * as a bound selection argument.
	 */
	public CallLogEntry selectId(int id, Activity act)
	{
		CallLogEntry entry = null;
    	
	    // The projection defines the columns in the table that your database returns
	    String[] strFields = new String[] {
	    		android.provider.CallLog.Calls._ID,
	    		android.provider.CallLog.Calls.NUMBER,
	    		android.provider.CallLog.Calls.TYPE,
	    		android.provider.CallLog.Calls.CACHED_NAME,
	    		android.provider.CallLog.Calls.DATE,
	    		android.provider.CallLog.Calls.DURATION
	    	};

	    // How you want the table rows sorted.
	    String sortOrder = null;
	    
	    // How you want to filter the rows from the table.
	    String selection = android.provider.CallLog.Calls._ID + " = ?";
	    String[] selectionArgs = new String[] {
	    	    String.valueOf(id)
	    };
    	
    	Cursor callsLogCursor = act.getContentResolver().query(
    			android.provider.CallLog.Calls.CONTENT_URI,
    			strFields, 
    			selection,
    			selectionArgs,
    			sortOrder);
    	// An _ID match yields at most one row; entry keeps the last row read.
    	while (callsLogCursor.moveToNext()){
         CallLogEntry en1= new CallLogEntry() ;
         en1.setId(callsLogCursor.getInt(callsLogCursor .getColumnIndex(android.provider.CallLog.Calls._ID)));
         en1.setPhoneNumber(callsLogCursor.getString(callsLogCursor.getColumnIndex(android.provider.CallLog.Calls.NUMBER)));
         en1.setCallType(Integer.parseInt(callsLogCursor.getString(callsLogCursor.getColumnIndex(android.provider.CallLog.Calls.TYPE))));
         String entryName = callsLogCursor.getString(callsLogCursor.getColumnIndex(android.provider.CallLog.Calls.CACHED_NAME));
         // A cached name is kept only when it is non-empty and not just the number repeated.
         if (StringHelper.isNotEmpty(entryName) && !entryName.equals(en1.getPhoneNumber()))
        	        en1.setName(entryName);
         en1.setDuration(Integer.parseInt(callsLogCursor.getString(callsLogCursor.getColumnIndex(android.provider.CallLog.Calls.DURATION))));
         Date callDate = new Date(Long.valueOf(callsLogCursor.getString(callsLogCursor.getColumnIndex(android.provider.CallLog.Calls.DATE))));
         en1.setDayTime(callDate);
         entry=en1;
       }
    	callsLogCursor.close();
    	
    	
    	
    	return entry;
	}
	
	public List<CallLogEntry> select(Activity act, boolean showIncomming, boolean showOutgoing, boolean showMissed)
	{   	
	    List<CallLogEntry> listLogs = new ArrayList<CallLogEntry>();
	    
       // With every call type switched off, no query is made and an empty list is returned.
       if (!showIncomming && !showOutgoing && !showMissed)
       {
    	   return listLogs;
       }
		
	    // The projection defines the columns in the table that your database returns
	    String[] strFields = new String[] {
	    		android.provider.CallLog.Calls._ID,
	    		android.provider.CallLog.Calls.NUMBER,
	    		android.provider.CallLog.Calls.TYPE,
	    		android.provider.CallLog.Calls.CACHED_NAME,
	    		android.provider.CallLog.Calls.DATE,
	    		android.provider.CallLog.Calls.DURATION
	    	};

	    // How you want the table rows sorted.
	    String sortOrder = android.provider.CallLog.Calls.DATE + " DESC";
	    
	    // How you want to filter the rows from the table.
	    String selection = null;
	    // A filter is built only when some type is excluded; with all three enabled, selection
	    // stays null and every row is returned, newest first by DATE.
	    if (!showIncomming || !showOutgoing || !showMissed)
	    {
	    	selection = calculateCallTypeSelectionFilter(showIncomming, showOutgoing, showMissed);
	    }
    	Cursor callsLogCursor = act.getContentResolver().query(
    			android.provider.CallLog.Calls.CONTENT_URI,
    			strFields, 
    			selection,
    			null,
    			sortOrder);
    	while (callsLogCursor.moveToNext()){
         CallLogEntry en1= new CallLogEntry() ;
         fillEntryFromCursor(callsLogCursor, en1);
         listLogs.add(en1);
       }
    	callsLogCursor.close();
     return listLogs;
	}
	
	/**
	 * Joins one clause per enabled type with OR, using the CallLog type codes 1 incoming, 2
	 * outgoing and 3 missed. For incoming and missed only, the result is "type = 1 OR type = 3".
	 * orCounter counts the clauses already written so a separator goes before every clause but the
	 * first.
	 */
	private String calculateCallTypeSelectionFilter(boolean showIncomming, boolean showOutgoing, boolean showMissed)
	{
		String selection = "";
		int orCounter = 0;
		
		if (showIncomming)
		{
			selection=new StringBuilder(selection).append("type = 1").toString();
			orCounter++;			
		}
		if (showOutgoing)
		{
			// if there has already been one condition before this, incremented orCounter here holds true
			if (orCounter>0)
				selection=new StringBuilder(selection).append(" OR ").toString();
				
			selection=new StringBuilder(selection).append("type = 2").toString();
			orCounter++;
		}
		if (showMissed)
		{
			// if there has already been one condition before this, incremented orCounter here holds true
			if (orCounter>0)
				selection=new StringBuilder(selection).append(" OR ").toString();
				
			selection=new StringBuilder(selection).append("type = 3").toString();
		}
		
		return selection;
	}
	
	
	/**
	 * Copies one cursor row into the entry: TYPE and DURATION arrive as strings and are parsed to
	 * int, DATE is parsed as epoch milliseconds into a Date, and the cached name is kept only when
	 * non-empty and different from the number.
	 */
	private void fillEntryFromCursor(Cursor callsLogCursor, CallLogEntry en1)
	{
        en1.setId(callsLogCursor.getInt(callsLogCursor .getColumnIndex(android.provider.CallLog.Calls._ID)));
        en1.setPhoneNumber(callsLogCursor.getString(callsLogCursor.getColumnIndex(android.provider.CallLog.Calls.NUMBER)));
        en1.setCallType(Integer.parseInt(callsLogCursor.getString(callsLogCursor.getColumnIndex(android.provider.CallLog.Calls.TYPE))));
        String entryName = callsLogCursor.getString(callsLogCursor.getColumnIndex(android.provider.CallLog.Calls.CACHED_NAME));
        if (StringHelper.isNotEmpty(entryName) && !entryName.equals(en1.getPhoneNumber()))
        	en1.setName(entryName);
        en1.setDuration(Integer.parseInt(callsLogCursor.getString(callsLogCursor.getColumnIndex(android.provider.CallLog.Calls.DURATION))));
        Date callDate = new Date(Long.valueOf(callsLogCursor.getString(callsLogCursor.getColumnIndex(android.provider.CallLog.Calls.DATE))));
        en1.setDayTime(callDate);		
	}
}
