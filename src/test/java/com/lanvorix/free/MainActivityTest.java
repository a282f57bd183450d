/*
 * Drives the app's launch from the main screen: the reminders list, the startup dialog that asks
 * about WhatsApp notifications, and moving to Settings and About and back again. A stored reminder
 * fills the list, and Screens reads the visible texts and saves the screenshots. The second test
 * shows that the dialog stays away once "do not ask again" is chosen, and also when the app's
 * notification listener already has access.
 */
package com.lanvorix.free;

import android.app.AlertDialog;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.widget.*;

import com.lanvorix.about.FragmentAbout;
import com.lanvorix.free.preferences.FragmentSettings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.*;

import static com.lanvorix.free.AppSteps.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** J1 open the app. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainActivityTest {

    @Test
    public void launcherShowsListStartupDialogAndReachesSettingsAndAbout() throws Exception {
        store("Ada Lovelace", "(650) 253-0000", "Buy milk", null);
        MainActivity activity = launch();

        ListView list = activity.findViewById(R.id.listReminders);
        // A reminder without a date shows "No alarm" between the number and the note.
        assertEquals("[Ada Lovelace, (650) 253-0000, No alarm, Buy milk]", Screens.texts(list).toString());
        assertTrue(activity.findViewById(R.id.adView).isShown());
        AlertDialog startup = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("WhatsApp notifications", shadowOf(startup).getTitle().toString());
        // The startup dialog is drawn over the list in the saved image.
        Screens.save(activity, startup, "j1-launcher");
        startup.dismiss();

        // Menu item 1 opens Settings and item 2 opens About, the same ids RunApp uses.
        select(activity, 1);
        assertTrue(screen(activity) instanceof FragmentSettings);
        activity.onBackPressed();
        // Lets the back-stack change run before the current fragment is read.
        idle();
        assertTrue(screen(activity) instanceof FragmentReminders);
        select(activity, 2);
        assertTrue(screen(activity) instanceof FragmentAbout);
        Screens.save(activity, null, "j1-about");
        activity.onBackPressed();
        idle();
        assertTrue(activity.findViewById(R.id.listReminders).isShown());
    }

    @Test
    public void noStartupDialogAfterDoNotAskAgainNorWithNotificationAccess() {
        launch();
        AlertDialog startup = ShadowAlertDialog.getLatestAlertDialog();
        ((CheckBox) startup.findViewById(R.id.skip)).setChecked(true);
        // The skip box is checked before the negative button is pressed, so the choice is stored
        // when the dialog closes.
        startup.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
        // Clears the record of dialogs already shown, so the next check sees only what the
        // following launch shows.
        ShadowAlertDialog.reset();
        launch();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        // Clearing these preferences removes the stored skip choice, so the absence of a dialog on
        // the next launch comes only from the listener access granted below.
        app().getSharedPreferences("LanvoRixCalendarPrefs", 0).edit().clear().commit();
        // Listing the app's listener component in this secure setting is how notification access
        // appears as granted.
        Settings.Secure.putString(app().getContentResolver(), "enabled_notification_listeners",
                "com.lanvorix.free/com.lanvorix.free.notifications.NotificationByListenerService");
        launch();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    private static Fragment screen(MainActivity activity) {
        // The current screen is whichever fragment fills android.R.id.content.
        return activity.getSupportFragmentManager().findFragmentById(android.R.id.content);
    }
}
