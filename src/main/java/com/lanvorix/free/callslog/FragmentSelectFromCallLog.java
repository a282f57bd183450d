/*
 * Shows the device call log grouped by age and lets the user pick one call, returning its id to
 * the hosting activity as an OK result. Three checkable menu items choose which call directions
 * are listed. Their state lives in callsLogSelection, is saved across recreation and is copied
 * into the menu when the menu is built. Each onResume and each filter change reloads entries
 * through CallsLogHelper, regroups them with CallsLogRowHelper and installs a new
 * CallLogListAdapter, switching to the empty view when no rows remain.
 */
package com.lanvorix.free.callslog;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.lanvorix.free.R;
import com.lanvorix.free.model.CallLogEntry;
import com.lanvorix.free.model.CallsLogHelper;

import hirondelle.date4j.DateTime;

import java.util.List;
import java.util.TimeZone;

public class FragmentSelectFromCallLog extends Fragment implements AdapterView.OnItemClickListener {

    private static final String CALLSLOG_SELECTED_STATE = "callslog_selected_state";

	private CallLogListAdapter callLogListAdapter;
	private Menu menuFilter;

	/**
	 * These are positions in callsLogSelection, and the same order is used for the saved bundle
	 * array and the menu items.
	 */
	private final int INDX_INCOMMING = 0;
	private final int INDX_OUTGOING = 1;
	private final int INDX_MISSED = 2;

	private ListView listCallLog;
	private TextView emptyCallLog; 
	private CallsLogHelper callsLogHelper = new CallsLogHelper();
	private List<CallLogRow> listCallLogs;
	
	private boolean callsLogSelection[] = new boolean[]{true, true, true};
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
	   super.onCreate(savedInstanceState);
       // Without this, the fragment's onCreateOptionsMenu and onOptionsItemSelected are never
       // called and the filter items are not added.
       setHasOptionsMenu(true);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_select_from_call_log, container,	false);
		listCallLog = (ListView) rootView.findViewById(R.id.listCallLog);
		emptyCallLog = (TextView) rootView.findViewById(R.id.callLogEmpty);
		listCallLog.setOnItemClickListener(this);

		return rootView;
	}
	
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
         // The selection is restored here, before onResume reads the array for the first load, so
         // a recreated screen keeps its filters.
         if (savedInstanceState != null &&
                savedInstanceState.containsKey(CALLSLOG_SELECTED_STATE)) {
           callsLogSelection = savedInstanceState.getBooleanArray(CALLSLOG_SELECTED_STATE);
        }
    }
    
    @Override
    public void onSaveInstanceState(Bundle outState) {
       outState.putBooleanArray(CALLSLOG_SELECTED_STATE, callsLogSelection);
    }

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
	    inflater.inflate(R.menu.add_reminders_from_call_log, menu);
		this.menuFilter = menu;
		MenuItem itemIncomming = menuFilter.findItem(R.id.filter_incomming);
		MenuItem itemOutgoing = menuFilter.findItem(R.id.filter_outgoing);
		MenuItem itemMissed = menuFilter.findItem(R.id.filter_missed);
		itemIncomming.setChecked(callsLogSelection[INDX_INCOMMING]);
		itemOutgoing.setChecked(callsLogSelection[INDX_OUTGOING]);
		itemMissed.setChecked(callsLogSelection[INDX_MISSED]);
	    super.onCreateOptionsMenu(menu, inflater);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
	  boolean result = true;
	  
	  switch(item.getItemId() ) {
	    case R.id.filter_incomming:
	    case R.id.filter_outgoing:
	    case R.id.filter_missed:
	    	// Checkable menu items do not toggle themselves, so the new state is set here before
	    	// filterCallLogs copies all three into the array.
	    	item.setChecked(!item.isChecked());
		    filterCallLogs();
		    break;
	    default:
	    	result =  super.onOptionsItemSelected(item);
	  }
	
	   return result;
	} 

	@Override
	public void onResume() {
		super.onResume();
		// Reloading on every resume picks up calls made while the screen was away. Any exception
		// from the load is caught and ignored.
		try {
		   refreshCallsLogList(callsLogSelection[INDX_INCOMMING], 
							   callsLogSelection[INDX_OUTGOING], 
							   callsLogSelection[INDX_MISSED]);
		} catch (Exception e) {
		}
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		
		// Separators are disabled in the adapter, so the clicked row is a call entry with its call
		// log set.
		CallLogRow selectedRow = (CallLogRow) callLogListAdapter.getItem(position);
		CallLogEntry selectedCallLogEntry = selectedRow.getCallLog();
		
		int selectedId = selectedCallLogEntry.getId();
		
		Intent result = new Intent();
		result.setData(null);
		// The caller reads the chosen call's id from the CALL_LOG_ENTRY_ID extra.
		result.putExtra("CALL_LOG_ENTRY_ID", Integer.valueOf(selectedId));
		getActivity().setResult(Activity.RESULT_OK, result);
		getActivity().finish();
		getActivity().overridePendingTransition(R.anim.in, R.anim.out);
	}
	
	private void filterCallLogs() {
		MenuItem itemIncomming = menuFilter.findItem(R.id.filter_incomming);
		MenuItem itemOutgoing = menuFilter.findItem(R.id.filter_outgoing);
		MenuItem itemMissed = menuFilter.findItem(R.id.filter_missed);
		
		// All three items must be found before the stored selection is overwritten and the list
		// reloaded.
		if (itemIncomming != null && itemOutgoing != null && itemMissed != null) {
			callsLogSelection[INDX_INCOMMING] = itemIncomming.isChecked();
			callsLogSelection[INDX_OUTGOING] = itemOutgoing.isChecked();
			callsLogSelection[INDX_MISSED] = itemMissed.isChecked();
			refreshCallsLogList(callsLogSelection[INDX_INCOMMING], 
					            callsLogSelection[INDX_OUTGOING], 
					            callsLogSelection[INDX_MISSED]);
		}
	}
	
	private void refreshCallsLogList(boolean showIncomming, boolean showOutgoing, boolean showMissed) {
		
		 List<CallLogEntry> callsLog = callsLogHelper.select(getActivity(), showIncomming, showOutgoing, showMissed);
		 // Today is taken in the default time zone, the same zone CallsLogRowHelper uses to
		 // convert each call's date.
		 DateTime today = DateTime.today(TimeZone.getDefault());

		 listCallLogs = CallsLogRowHelper.buildFromEntries(today, callsLog);
		 
		 if (listCallLogs.isEmpty()) {
			 listCallLog.setVisibility(View.GONE);
			 emptyCallLog.setVisibility(View.VISIBLE);
		 } else {
			 listCallLog.setVisibility(View.VISIBLE);
			 emptyCallLog.setVisibility(View.GONE);
		 }
		 
		 // A new adapter is built on each refresh, so the ListView redraws from the new row list.
		 callLogListAdapter = new CallLogListAdapter(getActivity(), listCallLogs);
		 listCallLog.setAdapter(callLogListAdapter);
	}

}
