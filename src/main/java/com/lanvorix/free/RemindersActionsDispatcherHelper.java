/*
 * Starts picker and editor activities from a host fragment with fixed request codes, then turns
 * the results the fragment receives back into contacts, call log entries or saved reminders. The
 * createReminderFrom methods normalise the phone number and reuse a stored reminder with the same
 * number, so one number maps to one reminder. Saving, deleting and speaking go through the shared
 * RemindersBusiness and SpeakerManager, which must be injected with the setters before those
 * methods are used. Every method other than the constructor and the accessors catches and discards
 * all exceptions. A failure then shows only as a null or false result, or as no effect at all.
 */
package com.lanvorix.free;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.provider.ContactsContract;
import android.support.v4.app.Fragment;

import com.lanvorix.free.alarms.AlarmUtils;
import com.lanvorix.free.callslog.SelectFromCallLogActivity;
import com.lanvorix.free.createreminder.CreateReminderActivity;
import com.lanvorix.free.model.CallLogEntry;
import com.lanvorix.free.model.CallsLogHelper;
import com.lanvorix.free.model.Contact;
import com.lanvorix.free.model.ContactsHelper;
import com.lanvorix.free.model.Reminder;
import com.lanvorix.free.model.RemindersBusiness;
import com.lanvorix.free.model.ShareNoteHelper;
import com.lanvorix.free.model.StringHelper;
import com.lanvorix.free.model.TypeOfNote;
import com.lanvorix.free.phone.PhoneHelper;
import com.lanvorix.free.phone.PhoneNumberHelper;
import com.lanvorix.free.preferences.PreferencesDto;
import com.lanvorix.free.preferences.PreferencesHelper;
import com.lanvorix.free.tts.SpeakerManager;
import com.lanvorix.free.whatsapp.WhatsAppContact;
import com.lanvorix.free.whatsappcontacts.SelectFromWhatsAppContactsActivity;

public class RemindersActionsDispatcherHelper  {
 
	/**
	 * Request codes passed to startActivityForResult so the fragment can tell which activity a
	 * result came from; they must stay distinct from each other.
	 */
	public final static int SELECT_CONTACT = 3;
	public final static int SELECT_CALL_LOG = 4;
	public final static int CREATE_REMINDER = 5;
	public final static int SELECT_WHATSAPP_CONTACT = 6;
	
	private final Fragment fragment;


	/**
	 * Null until setBusiness is called; every method that uses it then hits a caught
	 * NullPointerException and returns null, false or nothing.
	 */
	private RemindersBusiness business;

	
	public RemindersActionsDispatcherHelper(Fragment callerFragment) {
		super();
		fragment = callerFragment;
	}
	
	
	public void selectFromContacts()
	{
		try
		{
			// Opens the system contact picker; the result carries a contact URI that
			// selectedPhoneContact resolves.
			Intent intentContacts = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
			fragment.startActivityForResult(intentContacts, SELECT_CONTACT);
		}
		catch (Exception ex)
		{
		}
	}

	public void selectFromWhatsAppContacts()
	{
		try
		{
			Intent intent = new Intent(fragment.getActivity(), SelectFromWhatsAppContactsActivity.class);
			fragment.startActivityForResult(intent, SELECT_WHATSAPP_CONTACT);
		} catch (Exception ex)
		{
		}
	}

	public void selectFromCallsLog()
	{
		try
		{
	        Intent intent = new Intent(fragment.getActivity(), SelectFromCallLogActivity.class);
	        fragment.startActivityForResult(intent, SELECT_CALL_LOG);
	
		}
		catch (Exception ex)
		{
		}
	}
	
	
	public void createReminder(Reminder reminder)
	{
		try
		{
	        Intent intent = new Intent(fragment.getActivity(), CreateReminderActivity.class);
	        intent.putExtra(Reminder.REMINDER_DTO, reminder);
	        fragment.startActivityForResult(intent, CREATE_REMINDER);
		}
		catch (Exception ex)
		{
		}
	}
	

	
	/**
	 * Returns null unless the picker reported RESULT_OK and ContactsHelper could resolve the
	 * returned URI.
	 */
	public Contact selectedPhoneContact(int resultCode, Intent data)
	{
		Contact contact = null;
		
		if (resultCode == Activity.RESULT_OK) 
		{
			try
			{
				ContactsHelper contactsHelper = new ContactsHelper();
				
				// Resolve the intent
				contact = contactsHelper.select(data.getData(), fragment.getActivity());
			}
			catch (Exception ex)
			{
			}
		}
		
		return contact;
	}

	public WhatsAppContact selectedWhatsappContact(int resultCode, Intent data) {
		WhatsAppContact contact = null;

		if (resultCode == Activity.RESULT_OK) {
			try {
				String contactName = data.getStringExtra("CONTACT_NAME");
				String contactPhoneNumber = data.getStringExtra("CONTACT_PHONE");

				// A contact is built only when both extras are present and non-empty; otherwise
				// the result is null.
				if (StringHelper.isNotEmpty(contactName) && StringHelper.isNotEmpty(contactPhoneNumber))
				{
					contact = new WhatsAppContact();
					contact.setName(contactName);
					contact.setPhoneNumber(contactPhoneNumber);
				}
			}
			catch (Exception ex) {
			}
		}

		return contact;
	}


	
	
	public CallLogEntry selectedCallLog(int resultCode, Intent data)
	{
		CallLogEntry callLogEntry = null;

		if (resultCode == Activity.RESULT_OK) 
		{
			try
			{
				// -1 marks a missing extra, so no lookup is made and null is returned.
				Integer callLogEntryId = data.getIntExtra("CALL_LOG_ENTRY_ID", -1);
				
				if (callLogEntryId != -1)
				{
					CallsLogHelper callsLogHelper = new CallsLogHelper();

					callLogEntry = callsLogHelper.selectId(callLogEntryId, fragment.getActivity());
					
				}
			}
			catch (Exception ex)
			{
			}
		}
		
		return callLogEntry;
		
	}
	
	
	/**
	 * The returned reminder is persisted first and then its alarm is rescheduled; done becomes
	 * true only after both succeed, so a failed save skips the alarm.
	 */
	public boolean createdReminder(int resultCode, Intent data, Context activity)
	{
		boolean done = false;

		if (resultCode == Activity.RESULT_OK) 
		{
			try
			{
				Reminder selectedReminder = data.getParcelableExtra(Reminder.REMINDER_DTO);
				
				business.insertOrUpdate(selectedReminder, activity);
				
				AlarmUtils alarm = new AlarmUtils();
				
				alarm.rescheduleReminder(fragment.getActivity(),selectedReminder);
				
				done = true;
			}
			catch (Exception ex)
			{
			}
		}
		
		return done;
		
	}
	

	public void deleteReminder(Reminder reminderToDelete, Context activity) {
		try {

			AlarmUtils alarm = new AlarmUtils();
			// The id is read before the record is deleted so the alarm can still be cancelled
			// afterwards; if the delete throws, the alarm is left in place.
			long reminderId = reminderToDelete.getId();

			business.deleteReminder(reminderToDelete, activity);
			
			alarm.cancelAlarm(fragment.getActivity(),reminderId);
			
		} catch (Exception ex) {
		}

	}	
	
	
	public Reminder createReminderFromPhoneContact(Contact contactToConvert, Context activity)
	{
		Reminder reminder = null;
		
		try
		{
			PhoneNumberHelper phoneNumberHelper =new PhoneNumberHelper(activity);
			String phoneNumberFormatted = phoneNumberHelper.convertToNationalFormat(contactToConvert.getPhoneNumber());
			
			// A number that cannot be converted to national format gives null, so the caller gets
			// no reminder.
			if (phoneNumberFormatted != null)
			{
				// first, look for duplicated phones
				reminder = this.business.findByPhoneNumber(phoneNumberFormatted, activity);
				
				// A reminder already stored for this number is returned unchanged, without taking
				// the contact's name, so picking the same contact twice edits it rather than
				// duplicating it.
				if (reminder == null)
				{
					reminder = new Reminder();
					reminder.setName(contactToConvert.getName());
					reminder.setPhoneNumber(phoneNumberFormatted);
				}
			}
			
		}
		catch (Exception ex)
		{
		}
		
		return reminder;
		
	}

	/**
	 * Same steps as createReminderFromPhoneContact, with the name and number taken from a WhatsApp
	 * contact.
	 */
	public Reminder createReminderFromWhatsAppContact(WhatsAppContact contactToConvert, Context activity) {
		Reminder reminder = null;

		try {
			PhoneNumberHelper phoneNumberHelper = new PhoneNumberHelper(activity);
			String phoneNumberFormatted = phoneNumberHelper.convertToNationalFormat(contactToConvert.getPhoneNumber());

			if (phoneNumberFormatted != null)
			{
				// first, look for duplicated phones
				reminder = this.business.findByPhoneNumber(phoneNumberFormatted, activity);

				if (reminder == null)
				{
					reminder = new Reminder();
					reminder.setName(contactToConvert.getName());
					reminder.setPhoneNumber(phoneNumberFormatted);
				}
			}

		} catch (Exception ex)
		{
		}

		return reminder;
	}

	/**
	 * Same steps as createReminderFromPhoneContact, with the name and number taken from a call log
	 * entry.
	 */
	public Reminder createReminderFromCallLog(CallLogEntry callLogEntryToConvert, Context activity)
	{
		Reminder reminder = null;
		
		try
		{
			PhoneNumberHelper phoneNumberHelper =new PhoneNumberHelper(activity);
			String phoneNumberFormatted = phoneNumberHelper.convertToNationalFormat(callLogEntryToConvert.getPhoneNumber());
			
			if (phoneNumberFormatted != null)
			{
				// first, look for duplicated phones
				reminder = this.business.findByPhoneNumber(phoneNumberFormatted, activity);
				
				if (reminder == null)
				{
					reminder = new Reminder();
					reminder.setName(callLogEntryToConvert.getName());
					reminder.setPhoneNumber(phoneNumberFormatted);
				}
			}
			
		}
		catch (Exception ex)
		{
		}
		
		return reminder;
		
	}
	
	
	
    // TTS helper
	
	public void speak(Context activity, Reminder reminder)
	{
		try
		{		
			// Preferences are read on each call, so the spoken text follows the current settings.
			PreferencesDto prefs = PreferencesHelper.readPreferences(activity);

			String textToSpeak = business.getTextForReminder(activity, reminder, prefs, TypeOfNote.Reminder);
			
			// Needs setSpeakerManager to have been called; otherwise nothing is spoken.
			speakerManager.speak(textToSpeak);
		}
		catch (Exception ex)
		{
		}
	}
	
	
    // Action helpers

    public void share(Context activity, Reminder reminder)
    {
        try
        {
            ShareNoteHelper helper = new ShareNoteHelper();
            // Only the reminder's note text is shared.
            helper.Share(reminder.getNote(), activity);

        }
        catch (Exception ex)
        {
        }
    }
    
    public void call(Context activity, Reminder reminder)
    {
        try
        {
            PhoneHelper helper = new PhoneHelper();
            helper.callToPhone(activity, reminder.getPhoneNumber());

        }
        catch (Exception ex)
        {
        }
    }

	
	
	/// Business
	
	
	

	public RemindersBusiness getBusiness() {
		return business;
	}

	public void setBusiness(RemindersBusiness business) {
		this.business = business;
	}


	public SpeakerManager getSpeakerManager() {
		return speakerManager;
	}


	public void setSpeakerManager(SpeakerManager textSpeaker) {
		this.speakerManager = textSpeaker;
	}
	
	/**
	 * Null until setSpeakerManager is called; speak depends on it.
	 */
	private SpeakerManager speakerManager;
	
}
