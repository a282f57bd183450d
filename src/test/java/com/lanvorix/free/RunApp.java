/*
 * Launches MainActivity and walks through the reminders screen, its startup dialog if one appears,
 * Settings and About. For each screen it prints the visible texts and the path of the image that
 * Screens saves. Menu items 1 and 2 are chosen straight through onOptionsItemSelected, and the
 * main looper is run after each change so the next screen is in place before it is shown.
 */
package com.lanvorix.free;

import android.app.Dialog;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import static org.robolectric.Shadows.shadowOf;

/**
 * Not a test: starts the app in Robolectric as the launcher would, prints the texts of its
 * screens and saves a PNG of each under target/screens/. Run it with the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RunApp {

    @Test
    public void start() throws Exception {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        // Running the main looper lets the startup dialog appear before it is looked for.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // Null when no dialog appeared.
        Dialog startup = ShadowDialog.getLatestDialog();
        show(activity, "reminders", startup);
        if (startup != null) {
            // The dialog lives in its own window, so its texts are read from its own decor view.
            show(activity, startup.getWindow().getDecorView(), "startup dialog");
            startup.dismiss();
        }

        activity.onOptionsItemSelected(shadowOf(activity).getOptionsMenu().findItem(1));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        show(activity, "settings", null);

        // Goes back to the list before About is opened.
        activity.onBackPressed();
        activity.onOptionsItemSelected(shadowOf(activity).getOptionsMenu().findItem(2));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        show(activity, "about", null);
    }

    private void show(MainActivity activity, String name, Dialog dialog) throws Exception {
        show(activity, activity.getWindow().getDecorView(), name);
        // Saves the image with the dialog drawn over it when there is one, then prints its
        // absolute path.
        System.out.println("saved " + Screens.save(activity, dialog, name).getAbsolutePath());
    }

    private void show(MainActivity activity, View view, String name) {
        System.out.println("== " + name + " ==");
        for (String text : Screens.texts(view)) {
            System.out.println("  " + text);
        }
    }
}
