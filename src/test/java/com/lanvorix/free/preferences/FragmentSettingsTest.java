package com.lanvorix.free.preferences;

import android.app.AlertDialog;
import android.os.Looper;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceManager;
import android.preference.SwitchPreference;
import android.widget.ListView;

import com.lanvorix.free.MainActivity;
import com.lanvorix.free.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J14: the settings screen. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FragmentSettingsTest {

    private MainActivity activity;
    private FragmentSettings settings;

    private void openSettings() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.onOptionsItemSelected(shadowOf(activity).getOptionsMenu().findItem(1));
        shadowOf(Looper.getMainLooper()).idle();
        settings = (FragmentSettings) activity.getSupportFragmentManager().findFragmentById(android.R.id.content);
    }

    /** Taps the preference's row, then the given entry of the list dialog it opens. */
    private void choose(String key, int entry) {
        ListView list = (ListView) settings.getView().findViewById(android.R.id.list);
        Preference preference = settings.findPreference(key);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (list.getAdapter().getItem(i) == preference) {
                list.performItemClick(null, i, i);
            }
        }
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getListView().performItemClick(null, entry, entry);
        // The preference closes its dialog from a posted runnable that waits for a frame the
        // host does not draw; dismissing it here is that same step.
        dialog.dismiss();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void listsShowTheirSummariesAndAChoiceIsStoredForTheJobs() throws Exception {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString(FragmentSettings.MIN_TIME_BETWEEN_SAME_NOTE_PREFERENCE, "60").commit();
        openSettings();
        Screens.save(activity, null, "settings");
        assertEquals("1 hour", settings.findPreference(FragmentSettings.MIN_TIME_BETWEEN_SAME_NOTE_PREFERENCE).getSummary());

        choose(FragmentSettings.NOTE_INITIAL_XPOSITION_PREFERENCE, 0);
        assertEquals("Left", settings.findPreference(FragmentSettings.NOTE_INITIAL_XPOSITION_PREFERENCE).getSummary());
        choose(FragmentSettings.REPEAT_REMINDER_PREFERENCE, 2);
        assertEquals("Said 3 times", settings.findPreference(FragmentSettings.REPEAT_REMINDER_PREFERENCE).getSummary());
        choose(FragmentSettings.TIME_TALKING_TO_CREATE_NOTE_PREFERENCE, 6);
        assertEquals("Never", settings.findPreference(FragmentSettings.TIME_TALKING_TO_CREATE_NOTE_PREFERENCE).getSummary());
        SwitchPreference privacy = (SwitchPreference) settings.findPreference(FragmentSettings.KEEP_PRIVACY_SILENCE_PREFERENCE);
        privacy.getOnPreferenceChangeListener().onPreferenceChange(privacy, false);

        PreferencesDto stored = PreferencesHelper.readPreferences(activity);
        assertEquals("LEFT", stored.getPositionX());
        assertEquals(3, stored.getRepeatMessagesTimes());
        assertEquals(0, stored.getTimeToAskCreateNote());
        assertFalse(stored.isMuteIfPhoneInSilence());

        // Opened again, each list names its stored choice, or its default entry if never changed.
        openSettings();
        assertEquals(Arrays.asList("Left", "Three times", "Never", "Centre"), Arrays.asList(
                settings.findPreference(FragmentSettings.NOTE_INITIAL_XPOSITION_PREFERENCE).getSummary(),
                settings.findPreference(FragmentSettings.REPEAT_REMINDER_PREFERENCE).getSummary(),
                settings.findPreference(FragmentSettings.TIME_TALKING_TO_CREATE_NOTE_PREFERENCE).getSummary(),
                settings.findPreference(FragmentSettings.NOTE_INITIAL_YPOSITION_PREFERENCE).getSummary()));
    }

    @Test
    public void notificationAccessUsesTheListenerSettingFromApi18() {
        openSettings();
        assertNull(settings.findPreference(FragmentSettings.ALLOW_NOTIFICATIONS_USING_ACCESIBILITY_PREFERENCE));
        ListPreference listener = (ListPreference) settings.findPreference(FragmentSettings.ALLOW_NOTIFICATIONS_USING_NOTIFICATION_LISTENER_PREFERENCE);
        assertTrue(listener.getOnPreferenceChangeListener().onPreferenceChange(listener, "NOTIFLISTENER"));
        assertEquals("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS", shadowOf(activity).getNextStartedActivity().getAction());
    }
}
