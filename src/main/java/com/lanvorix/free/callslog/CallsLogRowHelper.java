/*
 * Groups call log entries into five age buckets relative to a given day and flattens them into
 * list rows. calculateEntryType classifies each entry, which is then appended to its bucket in
 * input order. Each bucket that is not empty then yields a separator row with its bucket number
 * and count, followed by one row per entry.
 */
package com.lanvorix.free.callslog;

import com.lanvorix.free.model.CallLogEntry;

import hirondelle.date4j.DateTime;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

public class CallsLogRowHelper {

	// Returns 0 today, 1 yesterday, 2 last seven days, 3 last thirty days, 4 older
	private static int calculateEntryType(DateTime today, Date callDate) {
	    // The call instant is read in the device's default time zone, so comparisons use local
	    // calendar days.
	    DateTime clDateTime = DateTime.forInstant(callDate.getTime(), TimeZone.getDefault());
		DateTime yesterdayDateTime = today.minusDays(1);
		DateTime lastSevenDaysDateTime = today.minusDays(7);
		DateTime lastThirtyDaysDateTime = today.minusDays(30);

		int entryType;
		
		if (today.isSameDayAs(clDateTime)) {
			entryType = 0;
		} else if (yesterdayDateTime.isSameDayAs(clDateTime)) {
			entryType = 1;
		} else if (lastSevenDaysDateTime.lteq(clDateTime)) {
			entryType = 2;
		} else if (lastThirtyDaysDateTime.lteq(clDateTime)) {
			entryType = 3;
		} else {
			entryType = 4;
		}
		
		return entryType;
	}
	
	public static List<CallLogRow> buildFromEntries(DateTime today, List<CallLogEntry> callsLog) {
		List<CallLogRow> callsLogRows = new ArrayList<CallLogRow>();

		Map<Integer, List<CallLogEntry>> callLogSlots = new HashMap<Integer, List<CallLogEntry>>();
		callLogSlots.put(0, new ArrayList<CallLogEntry>());
		callLogSlots.put(1, new ArrayList<CallLogEntry>());
		callLogSlots.put(2, new ArrayList<CallLogEntry>());
		callLogSlots.put(3, new ArrayList<CallLogEntry>());
		callLogSlots.put(4, new ArrayList<CallLogEntry>());
		
		for (int i = 0; i < callsLog.size(); i++) {
			CallLogEntry callLog = callsLog.get(i);
			Integer slot = calculateEntryType(today, callLog.getDayTime());
			callLogSlots.get(slot).add(callLog);
		}

		for (Integer slot: callLogSlots.keySet()) {
			List <CallLogEntry> entries = callLogSlots.get(slot);
			// Empty buckets add no separator, so an empty input gives an empty list.
			if (entries.size() > 0) {
				CallLogRow callLogRowHeader = new CallLogRow();
				CallLogSeparator separator = new CallLogSeparator();
				separator.setType(slot);
				separator.setNumEntries(entries.size());
				callLogRowHeader.setSeparator(separator);
				callLogRowHeader.setCallLogRowType(CallLogRow.SEPARATOR_ENTRY);
 				callsLogRows.add(callLogRowHeader);
				for (CallLogEntry entry: entries) {
					 CallLogRow callLogRow = new CallLogRow();
					 callLogRow.setCallLogRowType(CallLogRow.CALL_LOG_ENTRY);
					 callLogRow.setCallLog(entry);
					 callsLogRows.add(callLogRow);
				}
			}
		}

		return callsLogRows;
	}
	 
	
}
