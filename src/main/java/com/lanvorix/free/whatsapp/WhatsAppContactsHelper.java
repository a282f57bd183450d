/*
 * Reads WhatsApp contacts from the Android contacts provider and filters them by a search query.
 * selectAll runs one query over Data rows, turns each row's number into national format, and then
 * looks up the contact's display name in a second query. selectContactsMatching keeps the contacts
 * whose name or number matches the query. When the query is empty it returns the list it was given
 * rather than a new one.
 */
package com.lanvorix.free.whatsapp;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.provider.ContactsContract;

import com.lanvorix.free.model.StringHelper;
import com.lanvorix.free.phone.PhoneNumberHelper;

import java.util.ArrayList;
import java.util.List;

public class WhatsAppContactsHelper {

    /**
     * With an empty query the same list object comes back, so a caller that sorts the result also
     * sorts its own unfiltered list.
     */
    public List<WhatsAppContact> selectContactsMatching(String searchQuery, Context context, List<WhatsAppContact> unfilteredListContacts) {
        List<WhatsAppContact> listContacts;
        if (StringHelper.isNotEmpty(searchQuery)){
            listContacts = new ArrayList<WhatsAppContact>();
            for (WhatsAppContact rowContact : unfilteredListContacts) {
                if (Matches(rowContact, searchQuery)) {
                    listContacts.add(rowContact);
                }
            }
        } else {
            listContacts = unfilteredListContacts;
        }
        return listContacts;
    }

    /**
     * Builds one WhatsAppContact per matching Data row, running one extra name query for each row
     * it keeps. Rows whose number converts to null are dropped.
     */
    public List<WhatsAppContact> selectAll(Context context) {
        PhoneNumberHelper phoneHelper = new PhoneNumberHelper(context);

        List<WhatsAppContact> listContacts = new ArrayList<WhatsAppContact>();

        String[] projection = new String[] {ContactsContract.Data.CONTACT_ID, ContactsContract.Data.MIMETYPE, ContactsContract.RawContacts.ACCOUNT_TYPE, ContactsContract.Data.DATA3 };
        String[] selectionArgs = new String[] {"vnd.android.cursor.item/vnd.com.whatsapp.profile", "com.whatsapp"};

        ContentResolver cr;
        cr = context.getContentResolver();

        // The two placeholders in the selection are filled in order, first from selectionArgs[0]
        // for mimetype and then from selectionArgs[1] for account_type.
        Cursor whatsAppContactsCursor = cr.query(ContactsContract.Data.CONTENT_URI, projection, "mimetype =? and account_type=?",selectionArgs, null);
        String contactId;
        String phoneNumber;
        String displayName;
        while (whatsAppContactsCursor.moveToNext()) {

            contactId = whatsAppContactsCursor.getString(whatsAppContactsCursor.getColumnIndex(ContactsContract.Data.CONTACT_ID));
            phoneNumber = whatsAppContactsCursor.getString(whatsAppContactsCursor.getColumnIndex(ContactsContract.Data.DATA3));
            phoneNumber = phoneHelper.convertToNationalFormat(phoneNumber);

            // Only rows with a converted number become contacts.
            if (phoneNumber != null) {
                // Stays empty when the name query returns no rows. If it returns several rows, the
                // loop below keeps the last name.
                displayName = "";
                Cursor nameCursor = context.getContentResolver().query(ContactsContract.Contacts.CONTENT_URI, new String[]{ContactsContract.Contacts.DISPLAY_NAME}, ContactsContract.Contacts._ID + " =?",
                        new String[]{contactId}, null);

                while (nameCursor.moveToNext()) {
                    displayName = nameCursor.getString(nameCursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
                }
                nameCursor.close();

                WhatsAppContact contact = new WhatsAppContact();
                contact.setName(displayName);
                contact.setPhoneNumber(phoneNumber);
                listContacts.add(contact);
            }

        }
        whatsAppContactsCursor.close();

        return listContacts;
    }

    /**
     * A contact matches when its name matches, or else when its phone number does. The number is
     * only checked if the name fails.
     */
    private boolean Matches(WhatsAppContact contact, String searchQuery) {
        boolean result = false;
        if (StringHelper.WordMatches(contact.getName(), searchQuery)) {
            result = true;
        }
        if (!result && StringHelper.WordMatches(contact.getPhoneNumber(), searchQuery)) {
            result = true;
        }

        return result;
    }
}
