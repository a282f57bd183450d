package com.lanvorix.free.whatsappcontacts;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lanvorix.free.R;
import com.lanvorix.free.whatsapp.WhatsAppContact;

import java.util.List;

/**
 * Shows one row per WhatsApp contact, with its name and phone number, in the order of the list it
 * was given.
 */
public class WhatsAppContactsListAdapter extends BaseAdapter {

	private List<WhatsAppContact> listContacts;
	private Activity activity;

	public WhatsAppContactsListAdapter(Activity act, List<WhatsAppContact> contactsList) {
		super();
		this.activity = act;
		this.listContacts = contactsList;
	}

	@Override
	public int getCount() {
		return listContacts.size();
	}

	@Override
	public Object getItem(int position) {
		return listContacts.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Rows are not identified by ID, and BaseAdapter reports no stable IDs.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			LayoutInflater inflater = activity.getLayoutInflater();
			convertView = inflater.inflate(R.layout.whatsapp_contact_row, null);
		}

		// Recycled rows skip inflation, so every field is set again.
		WhatsAppContact contact = listContacts.get(position);

		TextView colName = (TextView) convertView.findViewById(R.id.whatsappContactName);
		String name = activity.getResources().getString(R.string.call_unknown);
		// A null name falls back to the "unknown" text, as in the call log.
		if (contact.getName() != null) {
			name = contact.getName();
		}
		colName.setText(name);

		TextView colPhoneNumber = (TextView) convertView.findViewById(R.id.whatsappContactPhoneNumber);
		colPhoneNumber.setText(contact.getPhoneNumber());

		return convertView;
	}

}
