/*
 * Holds one row of the call log list, either a separator with its period summary or a single call
 * entry, told apart by the row type. CallsLogRowHelper sets only the field that matches the type,
 * so the other field stays null.
 */
package com.lanvorix.free.callslog;

import com.lanvorix.free.model.CallLogEntry;

public class CallLogRow {

	// Row type of list items (call log entry or separator)
	public static final int SEPARATOR_ENTRY = 0;
	public static final int CALL_LOG_ENTRY = 1;
	
	private int callLogRowType;
	
	private CallLogSeparator separator;
	
	private CallLogEntry callLog;
	
	public int getCallLogRowType() {
		return callLogRowType;
	}

	public void setCallLogRowType(int callLogRowType) {
		this.callLogRowType = callLogRowType;
	}

	
	public CallLogSeparator getSeparator() {
		return separator;
	}

	public void setSeparator(CallLogSeparator separator) {
		this.separator = separator;
	}

	public CallLogEntry getCallLog() {
		return callLog;
	}

	public void setCallLog(CallLogEntry callLog) {
		this.callLog = callLog;
	}

	@Override
	public String toString() {
		return "CallLogRow [callLogRowType=" + callLogRowType + ", separator="
				+ separator + ", callLog=" + callLog + "]";
	}
	
	
	
	
}
