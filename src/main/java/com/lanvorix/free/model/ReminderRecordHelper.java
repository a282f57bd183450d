package com.lanvorix.free.model;

import android.content.Context;

import com.lanvorix.free.phone.PhoneNumberHelper;

import java.util.ArrayList;
import java.util.List;

public class ReminderRecordHelper {

	/**
	 * Upsert keyed on phone number. When any row matches the raw or normalized number, the first
	 * match's id is reused so save overwrites that row. Any further matches stay as they are.
	 */
	public void insertOrUpdate(ReminderRecord record, Context context) {
		ReminderRecord recordFound = null;
		List<ReminderRecord> recordsFound = findRemindersByPhoneNumber(
				record.phoneNumber, context);
		if (recordsFound != null && recordsFound.size() > 0) {
			recordFound = recordsFound.get(0);
		}
		if (recordFound != null) {
			record.setId(recordFound.getId());
		}
		record.save();
	}

	public List<ReminderRecord> findReminders() {
		List<ReminderRecord> records = ReminderRecord.find(
				ReminderRecord.class, null, null, null,
				"name COLLATE NOCASE ASC", null);
		return records;
	}

	public ReminderRecord findReminderById(long reminderId) {
		ReminderRecord recordFound = ReminderRecord.findById(
				ReminderRecord.class, reminderId);
		return recordFound;
	}

	public List<ReminderRecord> findRemindersByPhoneNumber(
			String phoneNumber, Context ctx) {
		PhoneNumberHelper phoneNumberHelper = new PhoneNumberHelper(ctx);
		String formattedPhoneNumber = phoneNumberHelper
				.convertToNormalizedFormat(phoneNumber);
		// Matches rows whose stored raw number equals the input, or whose normalized number equals
		// the normalized input. A null cannot be a query argument: a number the normalizer does not
		// recognise is matched on its raw form alone, and no number matches no row.
		if (formattedPhoneNumber == null) {
			return phoneNumber == null ? new ArrayList<ReminderRecord>()
					: ReminderRecord.find(ReminderRecord.class, "phone_number = ?", phoneNumber);
		}
		List<ReminderRecord> recordsFound = ReminderRecord.find(
				ReminderRecord.class,
				"phone_number = ? or formatted_phone_number = ?",
				phoneNumber, formattedPhoneNumber);
		return recordsFound;
	}

	public void delete(ReminderRecord record) {
		ReminderRecord recordFound = ReminderRecord.findById(
				ReminderRecord.class, record.getId());

		if (recordFound != null) {
			record.setId(recordFound.getId());
		}
		// delete is called even when no stored row has this id.
		record.delete();
	}

	public void deleteAllReminders() {
		ReminderRecord.deleteAll(ReminderRecord.class);
	}

}
