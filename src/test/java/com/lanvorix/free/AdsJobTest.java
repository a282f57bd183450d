/*
 * Tests the banner and the interstitial ad through the main activity. The banner's visibility
 * follows whether a network is active. Each return to the list from a menu picker or editor,
 * cancelled, is the point where the app may show an interstitial and store the next allowed time.
 * The checks read that time from the app's preferences, where 0 means nothing was stored. date4j
 * is instrumented so that its "now" follows the looper clock that pass moves.
 */
package com.lanvorix.free;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.view.View;

import hirondelle.date4j.DateTime;

import java.time.Duration;
import java.util.TimeZone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import static com.lanvorix.free.AppSteps.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** J16: banner and interstitial; a shown interstitial is seen in the stored next time to show one. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "hirondelle.date4j")
public class AdsJobTest {

    /**
     * Reads the stored time straight from the app's preferences file; the default of 0 means the
     * app never stored one.
     */
    private static long nextTimeToShowAd() {
        return app().getSharedPreferences("LanvoRixCalendarPrefs", 0).getLong("nextTimeToShowAdd", 0);
    }

    /**
     * Now plus the given days in the default zone, in milliseconds, taken from date4j so it
     * follows the same clock the app reads.
     */
    private static long nowPlusDays(int days) {
        TimeZone zone = TimeZone.getDefault();
        return DateTime.now(zone).plusDays(days).getMilliseconds(zone);
    }

    /** Opens a picker or the editor from the list's menu and comes back without a result. */
    private static void returnFrom(MainActivity activity, int menuItem) {
        ShadowActivity shadow = shadowOf(activity);
        shadow.clickMenuItem(menuItem);
        // Hands a cancelled result back for the very intent the list started, as the framework
        // does when the picker closes.
        shadow.receiveResult(shadow.getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
    }

    @Test
    public void bannerShowsWithANetworkAndTheSecondReturnToTheListShowsTheInterstitial() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.linearLayoutAdview).getVisibility());

        returnFrom(activity, R.id.reminders_from_scratch);
        // The check compares exact milliseconds, so it relies on no clock time passing between the
        // app's write and this read.
        assertEquals(nowPlusDays(0), nextTimeToShowAd()); // the first time only stores the date

        pass(Duration.ofMinutes(1));
        returnFrom(activity, R.id.reminders_from_call_log);
        // A minute later the second return shows the interstitial and moves the stored time to 15
        // days past the new now.
        assertEquals(nowPlusDays(15), nextTimeToShowAd());
    }

    @Test
    public void noNetworkHidesTheBannerAndShowsNoInterstitial() {
        ConnectivityManager connectivity = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network the app treats itself as offline.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        assertEquals(View.GONE, activity.findViewById(R.id.linearLayoutAdview).getVisibility());
        returnFrom(activity, R.id.reminders_from_scratch);
        // Offline nothing is stored, so the key keeps its default of 0.
        assertEquals(0, nextTimeToShowAd());
    }

    @Test
    public void interstitialAtMostOnceIn15Days() {
        long next = nowPlusDays(15); // one was shown now
        // Seeds the time as if an ad had just been shown; commit writes at once, so the activity
        // built next reads it.
        app().getSharedPreferences("LanvoRixCalendarPrefs", 0).edit().putLong("nextTimeToShowAdd", next).commit();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        // After 14 days, now is still a day before the stored time, so the return must leave it as
        // it was.
        pass(Duration.ofDays(14));
        returnFrom(activity, R.id.reminders_from_scratch);
        assertEquals(next, nextTimeToShowAd());

        // One more day and a minute put now a minute past the stored time, so this return shows an
        // ad and stores now plus 15 days.
        pass(Duration.ofDays(1).plusMinutes(1));
        returnFrom(activity, R.id.reminders_from_scratch);
        assertEquals(nowPlusDays(15), nextTimeToShowAd());
    }
}
