package com.lanvorix.free.callslog;

/**
 * Header row of one age group of calls: 0 today, 1 yesterday, 2 last seven days, 3 last thirty
 * days, 4 older.
 */
public class CallLogSeparator {

	private int type;
	private int numEntries;

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getNumEntries() {
		return numEntries;
	}

	public void setNumEntries(int numEntries) {
		this.numEntries = numEntries;
	}
}
