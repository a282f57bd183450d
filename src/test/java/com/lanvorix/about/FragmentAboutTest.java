package com.lanvorix.about;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RatingBar;

import com.lanvorix.free.MainActivity;
import com.lanvorix.free.R;
import com.lanvorix.free.Screens;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;

import static com.lanvorix.free.AppSteps.spokenAloud;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** J15: the about screen. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FragmentAboutTest {

    /**
     * The intent the five-star path is expected to start; its data URI is what the first test
     * compares.
     */
    private static final Intent STORE_PAGE = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.lanvorix.free"));

    private MainActivity activity;
    private ResolveInfo store;

    @Before
    public void openAbout() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // A made-up resolver so that the shadow package manager finds an activity for the store
        // intent; without it that intent has no handler.
        store = new ResolveInfo();
        store.activityInfo = new android.content.pm.ActivityInfo();
        store.activityInfo.packageName = "store";
        store.activityInfo.name = "Store";
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(STORE_PAGE, store);
        // Picks the menu item straight on the activity, then drains the looper so the about
        // screen's views exist before any test looks up its rows.
        activity.onOptionsItemSelected(shadowOf(activity).getOptionsMenu().findItem(2));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void tap(int rowId) {
        // Taps closer than 800 ms to the last one are ignored.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // performClick runs the row's listener at once; anything the listener posts waits for a
        // later idle.
        activity.findViewById(rowId).performClick();
    }

    /**
     * Taps the rate row and sets the stars on the newest alert dialog. It saves a screenshot,
     * presses OK and drains the looper, so speech and any store launch are under way before the
     * caller checks.
     */
    private void rate(int stars) throws Exception {
        tap(R.id.about_rate_app_layout);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The rating bar is found by walking the dialog's decor view rather than by id.
        find(dialog.getWindow().getDecorView()).setRating(stars);
        Screens.save(activity, dialog, "rate");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Depth-first search: gives the view itself if it is a RatingBar, else the first match among
     * its children in index order, else null. For a view that is not a ViewGroup the loop never
     * runs.
     */
    private static RatingBar find(View view) {
        if (view instanceof RatingBar) {
            return (RatingBar) view;
        }
        RatingBar found = null;
        for (int i = 0; view instanceof ViewGroup && found == null && i < ((ViewGroup) view).getChildCount(); i++) {
            found = find(((ViewGroup) view).getChildAt(i));
        }
        return found;
    }

    @Test
    public void widgetRowSpeaksAndFiveStarsThankAndOpenTheStore() throws Exception {
        Screens.save(activity, null, "about");
        tap(R.id.about_widget_play_layout);
        // 100 tries of 50 ms allow about five seconds for the text to be spoken.
        assertEquals(activity.getString(R.string.Add_me_widget), spokenAloud(100));

        rate(5);
        assertEquals(activity.getString(R.string.About_five_stars_message), spokenAloud(100));
        // The launched activity must carry the same data URI as the store intent registered in
        // setup.
        assertEquals(STORE_PAGE.getData(), shadowOf(activity).getNextStartedActivity().getData());
    }

    @Test
    public void twoStarsNeitherThankNorOpenTheStore() throws Exception {
        rate(2);
        // Twenty tries wait about one second before concluding that nothing was said.
        assertNull(spokenAloud(20));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void shareSendsTheAppAndHelpNeedsAMailApp() {
        Intent anyShare = new Intent(Intent.ACTION_SEND).setType("text/plain");
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(anyShare, store);
        tap(R.id.about_share_app_layout);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        // The chooser wraps the real share intent in EXTRA_INTENT, so the text is read from that
        // inner intent.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(activity.getString(R.string.About_share_comment), share.getStringExtra(Intent.EXTRA_TEXT));

        tap(R.id.about_help_app_layout);
        // No activity was registered for the help tap's intent, so nothing is expected to start.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
