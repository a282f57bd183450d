package com.lanvorix.free.model;

import com.orm.SugarRecord;

/**
 * Persisted form of a reminder, stored in the SQLite DB.
 */
public class ReminderRecord extends SugarRecord<ReminderRecord> {

    /**
     * Sugar maps these fields to snake_case columns, such as phone_number, which the helper
     * queries by name.
     */
    String name;
    String phoneNumber;
    /** normalized phone number */
    String formattedPhoneNumber;
    String note;
    int type;
    long reminderDate;
    boolean speakAloudIncoming;
    boolean speakAloudReminder;
    /** Last date that this note has been shown */
    long lastNoteDate;
}
