/*
 * Turns a flat list of CallLogRow items into a ListView that mixes section headers and call
 * entries. Each row's type picks both the layout to inflate and the method that fills it.
 * Separator rows are disabled, so only call entries can be clicked. Entry rows show the name,
 * number, direction icon, date and duration, and separator rows show a period label and an entry
 * count.
 */
package com.lanvorix.free.callslog;

import android.app.Activity;
import android.provider.CallLog.Calls;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanvorix.free.R;
import com.lanvorix.free.model.CallLogEntry;
import com.lanvorix.free.model.DateUtilsHelper;

import java.util.List;
import java.util.Locale;

public class CallLogListAdapter extends BaseAdapter {

	private List<CallLogRow> listCallLogs;
	private Activity activity;
	
	public CallLogListAdapter(Activity act, List<CallLogRow> callLogList) {
		super();
		this.activity = act;
		this.listCallLogs = callLogList;
	}
	
	@Override
	public int getCount() {
		return listCallLogs.size();
	}

	@Override
	public Object getItem(int position) {
		return listCallLogs.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are not used, because the click handler looks rows up by position through getItem.
		return 0;
	}

	@Override
	public int getViewTypeCount() {
		// Must cover the two values getItemViewType can return, SEPARATOR_ENTRY 0 and
		// CALL_LOG_ENTRY 1, because the ListView keeps one recycle pool per type.
		return 2; // Separators and call log entries
	}
	
	@Override
    public int getItemViewType(int position) {
		CallLogRow placeRow = listCallLogs.get(position);
        return placeRow.getCallLogRowType();
    }
	
	@Override
	public boolean isEnabled(int position) {
		// Disabled separator rows cannot be clicked, so onItemClick in the fragment only receives
		// entry rows and can read getCallLog directly.
		return getItemViewType(position) == CallLogRow.CALL_LOG_ENTRY ? true : false;
    }
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		int typeRow = getItemViewType(position);
		
		// Because view types are declared, a recycled convertView already has the layout for this
		// row's type, so a view is inflated only when none is passed in.
		if (convertView == null){
			LayoutInflater inflater = activity.getLayoutInflater();
			if (typeRow == CallLogRow.CALL_LOG_ENTRY) {
				convertView = inflater.inflate(R.layout.call_log_content_row, null);
			} else { 
				convertView = inflater.inflate(R.layout.call_log_separator_row, null);
			}
		}

		if (typeRow == CallLogRow.CALL_LOG_ENTRY) {
			fillCallLogEntryRowItemView(position, convertView);
		} else { 
			fillSeparatorRowItemView(position, convertView);
		}

		return convertView;
	}
	
	private void fillCallLogEntryRowItemView(int position, View convertView) {
		CallLogRow placeRow = listCallLogs.get(position);
		CallLogEntry callLog = placeRow.getCallLog();
		
		TextView colName = (TextView) convertView.findViewById(R.id.callLogName);
		// When the entry's name is null, the call_unknown string is shown instead.
		String name = activity.getResources().getString(R.string.call_unknown);
		if (callLog.getName() != null) {
			name = callLog.getName();
		} 
		colName.setText(name);
		
		TextView colPhoneNumber = (TextView) convertView.findViewById(R.id.callLogPhoneNumber);
		colPhoneNumber.setText(callLog.getPhoneNumber());
		
		ImageView callType = (ImageView) convertView.findViewById(R.id.callType);
		int imageResId;
		switch (callLog.getCallType()) {
		     case Calls.INCOMING_TYPE: 	imageResId = R.drawable.call_incomming; break;
		     case Calls.OUTGOING_TYPE: imageResId = R.drawable.call_outgoing; break;
		     // Missed calls and any call type not listed above share the missed icon.
		     case Calls.MISSED_TYPE:
		     default: imageResId = R.drawable.call_missed; break;
		}
		callType.setImageResource(imageResId);
		
		TextView callDate = (TextView) convertView.findViewById(R.id.callDate);
		callDate.setText(DateUtilsHelper.getDateStringForCallLog(activity, callLog.getDayTime()));

		TextView callDuration = (TextView) convertView.findViewById(R.id.callDuration);
		callDuration.setText(DateUtilsHelper.getCallDurationCallLog(activity, callLog.getDuration()));
	}

	
	private void fillSeparatorRowItemView(int position, View convertView) {
		CallLogRow placeRow = listCallLogs.get(position);
		CallLogSeparator separator = placeRow.getSeparator();
		
		TextView colName = (TextView) convertView.findViewById(R.id.callLogSeparatorName);
		// The types are the slot numbers set by CallsLogRowHelper, and slot 4 lands in the default
		// branch.
		int separatorResource;
		// 0 today, 1 yesterday, 2 last seven days, 3 last thirty days, otherwise older
		switch (separator.getType()) {
		  case 0: separatorResource = R.string.call_log_separator_today; break;
		  case 1: separatorResource = R.string.call_log_separator_yesterday; break;
		  case 2: separatorResource = R.string.call_log_separator_seven_days; break;
		  case 3: separatorResource = R.string.call_log_separator_thirty_days; break;
		  default: separatorResource = R.string.call_log_separator_older; break;
		}
		colName.setText(activity.getResources().getString(separatorResource));
		
		TextView entriesNumber = (TextView) convertView.findViewById(R.id.callLogSeparatorEntries);
		Locale currentLocale = activity.getResources().getConfiguration().locale;
		String format = activity.getResources().getString(R.string.call_log_separator_num_entries);
		// The resource is a format pattern filled with the entry count in the configuration
		// locale. For example, a pattern "%d calls" with 3 gives "3 calls".
		String numEntries = String.format(currentLocale, format, separator.getNumEntries());
		entriesNumber.setText(numEntries);		
	}

}
