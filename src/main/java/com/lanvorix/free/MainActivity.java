/*
 * Sets up the launcher screen: the reminders fragment fills the content view, and two menu items
 * swap it for the settings or about fragment through a back-stack transaction. The startup dialog
 * and text-to-speech setup run only on a fresh start, when no saved state is passed in.
 */
package com.lanvorix.free;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.Menu;
import android.view.MenuItem;

import com.lanvorix.about.FragmentAbout;
import com.lanvorix.free.adds.AdsLogic;
import com.lanvorix.free.dialogs.StartupDialog;
import com.lanvorix.free.preferences.FragmentSettings;
import com.lanvorix.free.tts.TextToSpeechInitializeHelper;

/**
 * The launcher: shows the reminders list, and the settings and about screens from its menu. Back
 * returns from those to the list.
 */
public class MainActivity extends FragmentActivity {

    /**
     * Both the add and the lookup use this tag; if they differed, each rotation would stack a
     * second list.
     */
    private static final String REMINDERS_TAG = "reminders";
    private static final int MENU_SETTINGS = 1;
    private static final int MENU_ABOUT = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // After recreation the fragment manager has restored the list already.
        FragmentReminders reminders = (FragmentReminders) getSupportFragmentManager().findFragmentByTag(REMINDERS_TAG);
        if (reminders == null) {
            reminders = new FragmentReminders();
            getSupportFragmentManager().beginTransaction().add(android.R.id.content, reminders, REMINDERS_TAG).commit();
        }
        // The list needs its ads before its view is made.
        reminders.setAdsLogic(new AdsLogic());

        // A non-null bundle means the activity was recreated, for example after rotation, so the
        // dialog and text-to-speech setup are not repeated.
        if (savedInstanceState == null) {
            new StartupDialog().show(this);
            TextToSpeechInitializeHelper.initialize(this);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        menu.add(Menu.NONE, MENU_SETTINGS, Menu.NONE, R.string.menu_settings);
        menu.add(Menu.NONE, MENU_ABOUT, Menu.NONE, R.string.menu_about);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Fragment screen;
        switch (item.getItemId()) {
            case MENU_SETTINGS:
                screen = new FragmentSettings();
                break;
            case MENU_ABOUT:
                screen = new FragmentAbout();
                break;
            default:
                return super.onOptionsItemSelected(item);
        }
        // Each tap pushes its own back-stack entry, so opening settings twice takes two back
        // presses to reach the list.
        getSupportFragmentManager().beginTransaction().replace(android.R.id.content, screen).addToBackStack(null).commit();
        return true;
    }
}
