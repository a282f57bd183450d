/*
 * Builds the settings screen from the preferences XML resource and keeps each list preference's
 * visible summary in step with the value the user picks. onCreate inflates the screen and looks up
 * each preference by its key constant. It then sets the two privacy switches and the minimum-time
 * summary from stored values read into a PreferencesDto, and removes the notification-access entry
 * that does not apply to the running API level. After that, each preference gets its own change
 * listener that converts the new value and hands it to a private adjust method, which rewrites
 * only that preference's summary; the two notification-access entries instead open system settings
 * through NotificationsServicesProxyHelper.
 */
package com.lanvorix.free.preferences;

import android.os.Build;
import android.os.Bundle;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceCategory;
import android.preference.SwitchPreference;
import android.support.v4.preference.PreferenceFragment;

import com.lanvorix.free.R;
import com.lanvorix.free.notifications.NotificationsServicesProxyHelper;

import java.util.Arrays;
import java.util.List;

/**
 * All work happens in onCreate and in the listeners it installs, so every preference field below
 * stays null until onCreate has run.
 */
public class FragmentSettings extends PreferenceFragment {

    /**
     * String defaults are in the text form that list preferences store, so the listeners can parse
     * them: "2" and "5" appear in the tables of adjustTimeToAskToCreateNoteSummary and
     * adjustMinTimeBetweenSameNoteSummary, and a repeat value of 1 picks the singular text in
     * adjustRepeatTimes.
     */
    public static final String DEFAULT_TIME_TALKING_TO_CREATE_NOTE_PREFERENCE = "2";
    public static final String DEFAULT_MIN_TIME_BETWEEN_SAME_NOTE_PREFERENCE = "5";
    public static final String DEFAULT_REMINDER_ACTION_PREFERENCE = "NOTIFICATION";
    public static final String DEFAULT_INCOMING_NOTIFICATION_ACTION_PREFERENCE = "NOTIFICATION";
    public static final String DEFAULT_OUTGOING_CALL_ACTION_PREFERENCE = "NOTIFICATION";
    public static final String DEFAULT_INCOMING_CALL_ACTION_PREFERENCE = "NOTIFICATION";
    public static final String DEFAULT_REPEAT_REMINDER = "1";
    /**
     * Speed rate, volume and note size defaults are plain ints, unlike the string-valued list
     * defaults around them.
     */
    public static final int DEFAULT_REMINDER_SPEED_RATE = 0;
    public static final int DEFAULT_REMINDER_VOLUME = 70;
    public static final String DEFAULT_REMINDER_LANGUAGE = "DEFAULT";
    public static final String DEFAULT_NOTE_INITIAL_YPOSITION = "CENTER";
    public static final String DEFAULT_NOTE_INITIAL_XPOSITION = "CENTER";
    public static final int DEFAULT_NOTE_SIZEY = 30;
    public static final int DEFAULT_NOTE_SIZEX = 90;
    public static final String DEFAULT_DIGITS_IN_GROUPS = "3";

    /**
     * Each of these is assigned in onCreate by casting the result of findPreference, so the
     * preference with that key in R.xml.preferences must have this type or the cast throws
     * ClassCastException.
     */
    private SwitchPreference muteNoteIfPhoneInSilencePref;
    private SwitchPreference muteNoteIfUsingPhonePref;
    private ListPreference minTimeBetweenSameNotePref;
    private ListPreference TimeToAskToCreateNotePref;
    private ListPreference incomingCallActionPref;
    private ListPreference incomingNotificationActionPref;
    private ListPreference outgoingCallActionPref;
    private ListPreference speakDigitsInGroupsPref;
    private ListPreference reminderActionPref;
    private ListPreference eventsRepeatTimesPref;
    private ListPreference eventsLanguagePref;
    private ListPreference initialYPositionPref;
    private ListPreference initialXPositionPref;

    /**
     * Each key must match a key in R.xml.preferences exactly, because findPreference looks it up
     * by this string and returns null when nothing matches.
     */
    public static final String KEEP_PRIVACY_PREFERENCE = "keep_privacy";
    public static final String KEEP_PRIVACY_SILENCE_PREFERENCE = "keep_privacy_silence";
    public static final String TIME_TALKING_TO_CREATE_NOTE_PREFERENCE = "time_talking_to_create_note";
    public static final String MIN_TIME_BETWEEN_SAME_NOTE_PREFERENCE = "min_time_between_same_note";
    public static final String NOTE_INITIAL_YPOSITION_PREFERENCE = "initial_yposition";
    public static final String NOTE_INITIAL_XPOSITION_PREFERENCE = "initial_xposition";
    public static final String NOTE_SIZEX_PREFERENCE = "note_initial_x_size";
    public static final String NOTE_SIZEY_PREFERENCE = "note_initial_y_size";
    public static final String REPEAT_REMINDER_PREFERENCE = "reminder_repeat_times";
    public static final String REMINDER_SPEED_RATE_PREFERENCE = "reminder_speech_rate";
    public static final String REMINDER_VOLUME_PREFERENCE = "reminder_volume";
    public static final String REMINDER_LANGUAGE_PREFERENCE = "reminder_language";
    public static final String REMINDER_ACTION_PREFERENCE = "reminder_action";
    public static final String INCOMING_NOTIFICATION_ACTION_PREFERENCE = "incoming_notificaton_action";
    public static final String INCOMING_CALL_ACTION_PREFERENCE = "incoming_call_action";
    public static final String OUTGOING_CALL_ACTION_PREFERENCE = "outgoing_call_action";
    public static final String SPEAK_DIGITS_IN_GROUPS_PREFERENCE = "speak_digits_in_groups";
    public static final String ALLOW_NOTIFICATIONS_USING_ACCESIBILITY_PREFERENCE = "allow_notifications_using_accesibility";
    public static final String ALLOW_NOTIFICATIONS_USING_NOTIFICATION_LISTENER_PREFERENCE = "allow_notifications_using_listener";
    /**
     * Only one of these two list preferences stays on screen, because adjustAllowNotificationsPref
     * removes the other from the category keyed by ALLOW_NOTIFICATIONS_CATEGORY.
     */
    private ListPreference allowNotificationsUsingAccesibilityServiceListPref;
    private ListPreference allowNotificationsUsingNotificationListenerServiceListPref;
    public final static String ALLOW_NOTIFICATIONS_CATEGORY = "whatsapp_notifications_category";

    /**
     * Picks the singular or plural string and fills in the count with String.format. For example,
     * 3 uses Reminder_repeat_several with 3 substituted, while 1 uses the single-time text, where
     * the extra argument is ignored if that text has no placeholder.
     */
    private void adjustRepeatTimes(int value) {
        String res;
        if (value == 1)
            res = getResources().getString(R.string.Reminder_repeat_1_time);
        else
            res = getResources().getString(R.string.Reminder_repeat_several);

        String formattedRes = String.format(res, value);
        eventsRepeatTimesPref.setSummary(formattedRes);
    }

    /**
     * Finds the position of the stored value among the entry values, and the same position in
     * getEntries holds its readable label. An unknown value gives -1 and falls back to the
     * default-language summary string.
     */
    private void adjustLanguageSummary(String stringValue) {
        String res;

        int indexOfValue = eventsLanguagePref.findIndexOfValue(stringValue);
        if (indexOfValue >= 0) {
            CharSequence[] entries = eventsLanguagePref.getEntries();
            // Entries and entry values must be in the same order and of equal length, or the label
            // of another choice is shown; the cast also requires each entry to be a String.
            res = (String) entries[indexOfValue];
        }
        else {
            res = getResources().getString(R.string.Default_language_summary);
        }

        eventsLanguagePref.setSummary(res);
    }

    /**
     * Uses the same value-to-label lookup as adjustLanguageSummary, with its own fallback string
     * when the value is not among the entry values.
     */
    private void adjustInitialYPositionSummary(String stringValue) {
        String res;

        int indexOfValue = initialYPositionPref.findIndexOfValue(stringValue);
        if (indexOfValue >= 0) {
            CharSequence[] entries = initialYPositionPref.getEntries();
            res = (String) entries[indexOfValue];
        }
        else {
            res = getResources().getString(R.string.Default_note_initial_yposition_summary);
        }

        initialYPositionPref.setSummary(res);
    }

    private void adjustInitialXPositionSummary(String stringValue) {
        String res;

        int indexOfValue = initialXPositionPref.findIndexOfValue(stringValue);
        if (indexOfValue >= 0) {
            CharSequence[] entries = initialXPositionPref.getEntries();
            res = (String) entries[indexOfValue];
        }
        else {
            res = getResources().getString(R.string.Default_note_initial_xposition_summary);
        }

        initialXPositionPref.setSummary(res);
    }

    /**
     * The three action summaries below and adjustReminderActionSummary repeat this lookup; a
     * stored default such as "NOTIFICATION" shows a label only if it appears among that list's
     * entry values.
     */
    private void adjustIncomingCallActionSummary(String stringValue) {
        String res;

        int indexOfValue = incomingCallActionPref.findIndexOfValue(stringValue);
        if (indexOfValue >= 0) {
            CharSequence[] entries = incomingCallActionPref.getEntries();
            res = (String) entries[indexOfValue];
        }
        else {
            res = getResources().getString(R.string.Default_incoming_call_action_summary);
        }

        incomingCallActionPref.setSummary(res);
    }

    private void adjustIncomingNotificationActionSummary(String stringValue) {
        String res;

        int indexOfValue = incomingNotificationActionPref.findIndexOfValue(stringValue);
        if (indexOfValue >= 0) {
            CharSequence[] entries = incomingNotificationActionPref.getEntries();
            res = (String) entries[indexOfValue];
        }
        else {
            res = getResources().getString(R.string.Default_incoming_notification_action_summary);
        }

        incomingNotificationActionPref.setSummary(res);
    }

    private void adjustOutgoingCallActionSummary(String stringValue) {
        String res;

        int indexOfValue = outgoingCallActionPref.findIndexOfValue(stringValue);
        if (indexOfValue >= 0) {
            CharSequence[] entries = outgoingCallActionPref.getEntries();
            res = (String) entries[indexOfValue];
        }
        else {
            res = getResources().getString(R.string.Default_outgoing_call_action_summary);
        }

        outgoingCallActionPref.setSummary(res);
    }

    /**
     * Maps a delay in minutes to a fixed label through two parallel arrays, where the position of
     * delay in entryValues indexes idsValues, so both arrays must keep the same order and length.
     */
    private void adjustMinTimeBetweenSameNoteSummary(int delay) {
        // 8*60 and 24*60 give 480 and 1440 minutes, matching the 8h and 24h labels at the same
        // positions.
        List<Integer> entryValues = Arrays.asList(1,5,30,60,8*60,24*60);
        int [] idsValues = {R.string.time_between_same_note_entries_1m,
                R.string.time_between_same_note_entries_5m,
                R.string.time_between_same_note_entries_30m,
                R.string.time_between_same_note_entries_1h,
                R.string.time_between_same_note_entries_8h,
                R.string.time_between_same_note_entries_24h};
        // indexOf compares boxed Integers with equals, so a delay of 480 finds index 4 and the 8h
        // label; a delay outside the table, such as 10, gives -1 and leaves the current summary
        // untouched.
        int index = entryValues.indexOf(delay);
        if (index >= 0) {
            String text = getResources().getString(idsValues[index]);
            minTimeBetweenSameNotePref.setSummary(text);
        }
    }

    /**
     * Uses the same parallel-table lookup as the minimum-time summary; here 0 sits last and maps
     * to the never label, so 0 gives index 6 while 15 gives index 3.
     */
    private void adjustTimeToAskToCreateNoteSummary(int delay) {
        List<Integer> entryValues = Arrays.asList(1,2,5,15,40,60,0);
        int [] idsValues = {R.string.time_talking_to_create_note_1m,
                R.string.time_talking_to_create_note_2m,
                R.string.time_talking_to_create_note_5m,
                R.string.time_talking_to_create_note_15m,
                R.string.time_talking_to_create_note_40m,
                R.string.time_talking_to_create_note_1h,
                R.string.time_talking_to_create_note_never};
        int index = entryValues.indexOf(delay);
        if (index >= 0) {
            String text = getResources().getString(idsValues[index]);
            TimeToAskToCreateNotePref.setSummary(text);
        }
    }


    /**
     * Sets no summary: each call builds a new NotificationsServicesProxyHelper and asks it to
     * launch the notification-access settings from the hosting activity.
     */
    private void adjustAllowNotificationsUsingSummary() {
           NotificationsServicesProxyHelper notifServicesHelper = new NotificationsServicesProxyHelper();
           notifServicesHelper.launchAllowNotificationSettings(getActivity());
    }

    private void adjustReminderActionSummary(String stringValue) {
        String res;

        int indexOfValue = reminderActionPref.findIndexOfValue(stringValue);
        if (indexOfValue >= 0) {
            CharSequence[] entries = reminderActionPref.getEntries();
            res = (String) entries[indexOfValue];
        }
        else {
            res = getResources().getString(R.string.Default_reminder_action_summary);
        }

        reminderActionPref.setSummary(res);
    }

    /**
     * Only the plural text is formatted, so a group size of 1 uses its own string as it is, while
     * 3 becomes the several-digits text with 3 filled in.
     */
    private void adjustNumberOfDigitsPerGroup(int number) {
        String res;
        if (number == 1)
            res = getResources().getString(R.string.speak_digits_in_groups_1_digit);
        else {
            res = getResources().getString(R.string.speak_digits_in_groups_several_digits);
            res = String.format(res, number);
        }

        speakDigitsInGroupsPref.setSummary(res);
    }

    /**
     * Sets both switches from the stored values that onCreate passes in, so the screen opens
     * showing what was saved.
     */
    private void adjustPrivacySettings(boolean muteIfUsingPhone, boolean muteIfPhoneInSilence) {
        muteNoteIfUsingPhonePref.setChecked(muteIfUsingPhone);
        muteNoteIfPhoneInSilencePref.setChecked(muteIfPhoneInSilence);

    }

    /**
     * Must run after both notification-access list fields are assigned, because it passes them to
     * removePreference; the category key must also resolve to a PreferenceCategory, or the cast
     * fails.
     */
    private void adjustAllowNotificationsPref() {
        PreferenceCategory notificationsCategory = (PreferenceCategory) findPreference(ALLOW_NOTIFICATIONS_CATEGORY);

        // API 18+ has notification listeners, older versions need the accessibility service
        if (Build.VERSION.SDK_INT >= 18) {
            notificationsCategory.removePreference(allowNotificationsUsingAccesibilityServiceListPref);
        } else {
            notificationsCategory.removePreference(allowNotificationsUsingNotificationListenerServiceListPref);
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // This has to come before every findPreference call, which otherwise finds nothing and
        // returns null, and the later setOnPreferenceChangeListener calls would then throw.
        addPreferencesFromResource(R.xml.preferences);

        eventsLanguagePref = (ListPreference) findPreference(REMINDER_LANGUAGE_PREFERENCE);
        eventsRepeatTimesPref = (ListPreference) findPreference(REPEAT_REMINDER_PREFERENCE);
        speakDigitsInGroupsPref = (ListPreference) findPreference(SPEAK_DIGITS_IN_GROUPS_PREFERENCE);
        initialYPositionPref = (ListPreference) findPreference(NOTE_INITIAL_YPOSITION_PREFERENCE);
        initialXPositionPref = (ListPreference) findPreference(NOTE_INITIAL_XPOSITION_PREFERENCE);
        incomingCallActionPref = (ListPreference) findPreference(INCOMING_CALL_ACTION_PREFERENCE);
        incomingNotificationActionPref = (ListPreference) findPreference(INCOMING_NOTIFICATION_ACTION_PREFERENCE);
        outgoingCallActionPref = (ListPreference) findPreference(OUTGOING_CALL_ACTION_PREFERENCE);
        reminderActionPref = (ListPreference) findPreference(REMINDER_ACTION_PREFERENCE);
        muteNoteIfUsingPhonePref = (SwitchPreference) findPreference(KEEP_PRIVACY_PREFERENCE);
        muteNoteIfPhoneInSilencePref = (SwitchPreference) findPreference(KEEP_PRIVACY_SILENCE_PREFERENCE);
        allowNotificationsUsingAccesibilityServiceListPref = (ListPreference) findPreference(ALLOW_NOTIFICATIONS_USING_ACCESIBILITY_PREFERENCE);
        allowNotificationsUsingNotificationListenerServiceListPref = (ListPreference) findPreference(ALLOW_NOTIFICATIONS_USING_NOTIFICATION_LISTENER_PREFERENCE);
        minTimeBetweenSameNotePref = (ListPreference) findPreference(MIN_TIME_BETWEEN_SAME_NOTE_PREFERENCE);
        TimeToAskToCreateNotePref = (ListPreference) findPreference(TIME_TALKING_TO_CREATE_NOTE_PREFERENCE);

        // Stored settings are read once here, and only the two privacy switches and the
        // minimum-time summary are set from them; the other summaries change only when their
        // listener fires.
        PreferencesDto preferences = PreferencesHelper.readPreferences(getActivity());
        adjustPrivacySettings(preferences.isMuteIfUsingPhone(), preferences.isMuteIfPhoneInSilence());
        adjustAllowNotificationsPref();
        adjustMinTimeBetweenSameNoteSummary(preferences.getMinTimeBetweenSameNote());

        // Each listener below checks the key even though it is registered on one preference only,
        // and returns true so the framework accepts and stores the new value.
        eventsLanguagePref.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                if (REMINDER_LANGUAGE_PREFERENCE.equals(preference.getKey()))
                    adjustLanguageSummary((String)newValue);
                return true;
            }

        });

        // ListPreference values arrive as Strings, so numeric lists are parsed here; an entry
        // value that is not a decimal integer would throw NumberFormatException inside the
        // listener.
        eventsRepeatTimesPref.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                if (REPEAT_REMINDER_PREFERENCE.equals(preference.getKey()))
                    adjustRepeatTimes(Integer.parseInt((String)newValue));
                return true;
            }

        });

        speakDigitsInGroupsPref.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                if (SPEAK_DIGITS_IN_GROUPS_PREFERENCE.equals(preference.getKey()))
                    adjustNumberOfDigitsPerGroup(Integer.parseInt((String) newValue));
                return true;
            }

        });

        initialYPositionPref.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                if (NOTE_INITIAL_YPOSITION_PREFERENCE.equals(preference.getKey()))
                    adjustInitialYPositionSummary((String) newValue);
                return true;
            }

        });

        initialXPositionPref.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                if (NOTE_INITIAL_XPOSITION_PREFERENCE.equals(preference.getKey()))
                    adjustInitialXPositionSummary((String) newValue);
                return true;
            }

        });

        incomingCallActionPref.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                if (INCOMING_CALL_ACTION_PREFERENCE.equals(preference.getKey()))
                    adjustIncomingCallActionSummary((String) newValue);
                return true;
            }

        });

        incomingNotificationActionPref.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                if (INCOMING_NOTIFICATION_ACTION_PREFERENCE.equals(preference.getKey()))
                    adjustIncomingNotificationActionSummary((String) newValue);
                return true;
            }

        });

        outgoingCallActionPref.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                if (OUTGOING_CALL_ACTION_PREFERENCE.equals(preference.getKey()))
                    adjustOutgoingCallActionSummary((String) newValue);
                return true;
            }

        });

        reminderActionPref.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                if (REMINDER_ACTION_PREFERENCE.equals(preference.getKey()))
                    adjustReminderActionSummary((String) newValue);
                return true;
            }

        });

        // setChecked applies the incoming Boolean at once, and after true is returned the
        // framework applies the same value again and stores it.
        muteNoteIfUsingPhonePref.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                if (KEEP_PRIVACY_PREFERENCE.equals(preference.getKey())) {
                    boolean checked = ((Boolean) newValue);
                    muteNoteIfUsingPhonePref.setChecked(checked);
                }
                return true;
            }

        });

        muteNoteIfPhoneInSilencePref.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                if (KEEP_PRIVACY_SILENCE_PREFERENCE.equals(preference.getKey())) {
                    boolean checked = ((Boolean) newValue);
                    muteNoteIfPhoneInSilencePref.setChecked(checked);
                }
                return true;
            }

        });

        // Any change to either notification-access entry opens the system settings, and the chosen
        // value itself is not read.
        allowNotificationsUsingAccesibilityServiceListPref.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                if (ALLOW_NOTIFICATIONS_USING_ACCESIBILITY_PREFERENCE.equals(preference.getKey()))
                    adjustAllowNotificationsUsingSummary();
                return true;
            }

        });

        allowNotificationsUsingNotificationListenerServiceListPref.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                if (ALLOW_NOTIFICATIONS_USING_NOTIFICATION_LISTENER_PREFERENCE.equals(preference.getKey()))
                    adjustAllowNotificationsUsingSummary();
                return true;
            }

        });

        // The parsed minutes go through the same table used at startup, so the summary after a
        // change matches the one onCreate computes for that value.
        minTimeBetweenSameNotePref.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                if (MIN_TIME_BETWEEN_SAME_NOTE_PREFERENCE.equals(preference.getKey()))
                    adjustMinTimeBetweenSameNoteSummary(Integer.parseInt((String)newValue));
                return true;
            }

        });

        // "0" is a valid choice here and parses to the never label.
        TimeToAskToCreateNotePref.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                if (TIME_TALKING_TO_CREATE_NOTE_PREFERENCE.equals(preference.getKey()))
                    adjustTimeToAskToCreateNoteSummary(Integer.parseInt((String)newValue));
                return true;
            }

        });
    }




}
