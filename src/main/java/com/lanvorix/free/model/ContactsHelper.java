/*
 * Resolves a contact URI into a Contact with name, id, optional nickname and first phone number,
 * returning null unless the contact reports a phone.
 */
package com.lanvorix.free.model;

import android.app.Activity;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;

public class ContactsHelper 
{

	public Contact select(Uri contactData, Activity act)
	{
		Contact result = null;
		Cursor cursor =  act.getContentResolver().query(contactData, null, null, null, null);
		if(cursor!= null) 
		{
			if (cursor.moveToFirst()) 
			{
				String hasPhone = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER));
				// HAS_PHONE_NUMBER comes back as text; only "1" produces a result.
				if (hasPhone.equalsIgnoreCase("1"))
				{
					result = new Contact();
					result.setName(cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME)));
					result.setId(cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts._ID) ));
					// The "data1" column is read only when the cursor has it; getColumnIndex gives
					// -1 otherwise.
					int nickIndex = cursor.getColumnIndex("data1");
					if (nickIndex != -1)
						result.setNickName(cursor.getString(nickIndex));
					String phoneNumber = selectPhone(act, result.getId());
					result.setPhoneNumber(phoneNumber);
					result.setHasPhone(true);
					
				}
			}
			cursor.close();
		}
		return result;
	}
	
	private String selectPhone(Activity act, String id)
	{
        // Queries phone rows by contact id and returns "data1" of the first row, the number column
        // for phone data.
        Cursor phones = act.getContentResolver().query(
                ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null,
                ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?", new String[] {id}, null);
        phones.moveToFirst();
        String cNumber = phones.getString(phones.getColumnIndex("data1"));
        phones.close();
        return cNumber;
	}
}
