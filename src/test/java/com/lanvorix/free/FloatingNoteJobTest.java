/*
 * Drives the floating-note feature through Robolectric: LaunchNoteActivity, the note notifications
 * and the NoteWindow service with its windows. Each step that shows or closes a note starts a
 * service intent, which deliverToNoteWindow hands to a single NoteWindow instance created on first
 * use. Every check that follows reads the window manager's views through windows(), so a test must
 * deliver an intent before it looks for the window that intent opens or closes. The tests cover
 * reading and saving the note, the call and share buttons, closing every note from the foreground
 * notification, and the initial position setting.
 */
package com.lanvorix.free;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.lanvorix.free.alarms.NotificationReminder;
import com.lanvorix.free.floatingnotes.LaunchNoteActivity;
import com.lanvorix.free.floatingnotes.NoteWindow;
import com.lanvorix.free.model.Reminder;
import com.lanvorix.free.model.RemindersBusiness;
import com.lanvorix.free.model.TypeOfNote;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import wei.mark.standout.StandOutWindow;
import wei.mark.standout.StandOutWindow.StandOutLayoutParams;
import wei.mark.standout.ui.Window;

import static com.lanvorix.free.AppSteps.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** J11 LaunchNoteActivity and J12 the floating note (NoteWindow). */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "hirondelle.date4j")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FloatingNoteJobTest {

    /**
     * JUnit builds a new instance of the class for each test method, so every test starts with its
     * own freshly stored Ann reminder.
     */
    private final Reminder ann = store("Ann", "+34600123123", "Buy milk", null);
    /**
     * Null until the first delivery creates it, and then reused, so every later intent reaches the
     * same running service just as a device would route each start command.
     */
    private NoteWindow service;

    /** Hands the next intent started for NoteWindow to its one service, as the system does. */
    private void deliverToNoteWindow() {
        // Takes the oldest service intent the app has started and not yet delivered, so intents
        // are handled in the order they were started.
        Intent intent = shadowOf(app()).getNextStartedService();
        if (service == null) {
            // onCreate runs only here, on the first delivery.
            service = Robolectric.buildService(NoteWindow.class, intent).create().get();
        }
        // The flags and start id are the same on every call.
        service.onStartCommand(intent, 0, 1);
        // Waiting a second after each command lets an animated close end before a test checks that
        // windows() is empty.
        pass(Duration.ofSeconds(1)); // close animation
    }

    private void open(Reminder reminder, TypeOfNote type) {
        StandOutWindow.show(app(), NoteWindow.class, reminder.getId().intValue(), TypeOfNote.ToInteger(type));
        deliverToNoteWindow();
    }

    /** The floating notes in the window manager. */
    private static List<View> windows() {
        WindowManager manager = (WindowManager) app().getSystemService(Context.WINDOW_SERVICE);
        // Copies the shadow's list so that removeIf below leaves the window manager's own record
        // untouched.
        List<View> views = new ArrayList<>(((ShadowWindowManagerImpl) Shadow.extract(manager)).getViews());
        // Only StandOut Window views count as floating notes; any other view the window manager
        // holds is dropped.
        views.removeIf(view -> !(view instanceof Window));
        return views;
    }

    private static String text(View window, int id) {
        return ((TextView) window.findViewById(id)).getText().toString();
    }

    private static Intent launch(Reminder reminder) { // as NotificationReminder's notification does
        return new Intent(app(), LaunchNoteActivity.class).putExtra("REMINDER_ID", (long) reminder.getId()).putExtra("NOTE_TYPE", 1);
    }

    @Test
    public void launchNoteActivityOpensTheNoteOfItsReminderAndFinishes() {
        // setup() runs the activity through create, start and resume; by then it has started the
        // service and is already finishing.
        assertTrue(Robolectric.buildActivity(LaunchNoteActivity.class, launch(ann)).setup().get().isFinishing());

        // Delivers the service intent the activity started, which is what opens the window.
        deliverToNoteWindow();
        // The title bar joins the number and the name as "number - name".
        assertEquals("+34600123123 - Ann", text(windows().get(0), R.id.floatingTitleBarName));
    }

    @Test
    public void launchNoteActivityReusedWithANewIntentOpensTheNewReminder() {
        Reminder bob = store("Bob", "+34600999888", "Return the drill", null);
        ActivityController<LaunchNoteActivity> launcher = Robolectric.buildActivity(LaunchNoteActivity.class, launch(ann)).setup();
        // Discards the intent from the first launch so that the next read returns the one started
        // for Bob.
        shadowOf(app()).getNextStartedService();

        // newIntent hands Bob's intent to the same activity instance through onNewIntent.
        launcher.newIntent(launch(bob));

        // A missing "id" extra would give -1 and fail the check.
        assertEquals(bob.getId().intValue(), shadowOf(app()).getNextStartedService().getIntExtra("id", -1));
    }

    @Test
    public void eachNoteNotificationOpensItsOwnNote() {
        Reminder bob = store("Bob", "+34600999888", "Return the drill", null);
        new NotificationReminder().createNotification(app(), ann, TypeOfNote.Reminder);
        new NotificationReminder().createNotification(app(), bob, TypeOfNote.Reminder);

        // Ann's notification was built first, so a saved intent that still carries her id shows
        // that building Bob's did not overwrite it.
        Intent tapOnAnn = shadowOf(notificationOf(ann).contentIntent).getSavedIntent();
        assertEquals((long) ann.getId(), tapOnAnn.getLongExtra("REMINDER_ID", -1));
    }

    @Test
    public void floatingNoteShowsTheNoteAndCloseSavesTheEdit() throws Exception {
        open(ann, TypeOfNote.Reminder);
        View window = windows().get(0);
        assertEquals("+34600123123 - Ann", text(window, R.id.floatingTitleBarName));
        // The time is two digits, a colon and two digits, for example "09:05".
        assertTrue(text(window, R.id.floatingTitleBarTime).matches("\\d\\d:\\d\\d"));
        assertEquals("Buy milk", text(window, R.id.floatingNoteEditText));
        // Saved before the edit, so the image shows the note as it was loaded.
        savePng(window);

        ((TextView) window.findViewById(R.id.floatingNoteEditText)).setText("Buy oat milk");
        window.findViewById(R.id.floatingCloseButton).performClick();
        // Delivers the service intent started by the close click; only after that are the saved
        // note and the empty window list checked.
        deliverToNoteWindow();

        // Reads the reminder back from storage, so the edit must have been saved and not just left
        // in the text view.
        assertEquals("Buy oat milk", new RemindersBusiness().findById(ann.getId()).getNote());
        assertTrue(windows().isEmpty());
    }

    @Test
    public void callDialsAndShareSendsTheNoteThroughAChooserThenCloses() {
        open(ann, TypeOfNote.Reminder);
        View window = windows().get(0);

        window.findViewById(R.id.floatingCallButton).performClick();
        Intent call = shadowOf(app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel", call.getData().getScheme());

        window.findViewById(R.id.floatingShareButton).performClick();
        Intent chooser = shadowOf(app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the send intent in EXTRA_INTENT, and the note text travels there as
        // EXTRA_TEXT.
        assertEquals("Buy milk", ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));
        // Sharing also closes the note; the close intent it started is delivered here.
        deliverToNoteWindow();
        assertTrue(windows().isEmpty());
    }

    @Test
    public void callNotesHaveNoCallButtonAndThePersistentNotificationClosesAllNotes() {
        open(ann, TypeOfNote.IncomingNotification);
        // The second open reaches the service created by the first, so both windows belong to one
        // service.
        open(store("Bob", "+34600999888", "Return the drill", null), TypeOfNote.OutgoingCall);
        // Index 0 is taken as Ann's incoming-notification note, which keeps its call button, and
        // index 1 as Bob's outgoing-call note, which has none.
        assertEquals(View.VISIBLE, windows().get(0).findViewById(R.id.floatingCallButton).getVisibility());
        assertEquals(View.GONE, windows().get(1).findViewById(R.id.floatingCallButton).getVisibility());

        // The content intent of the service's foreground notification is the close-all action.
        PendingIntent closeAll = shadowOf(service).getLastForegroundNotification().contentIntent;
        // Starts the intent the pending intent wraps, just as a tap would, so deliverToNoteWindow
        // can then hand it to the service.
        app().startService(shadowOf(closeAll).getSavedIntent());
        deliverToNoteWindow();

        assertTrue(windows().isEmpty());
    }

    @Test
    public void initialPositionSettingGivesTheWindowPositionMarkers() {
        // commit() writes synchronously, so the service sees both values when the note opens.
        settings().putString("initial_xposition", "LEFT").putString("initial_yposition", "BOTTOM").commit();
        open(ann, TypeOfNote.Reminder);
        Window window = (Window) windows().get(0);
        StandOutLayoutParams params = service.getParams(ann.getId().intValue(), window);
        // With LEFT and BOTTOM the params hold the marker values x = 0 and y = Integer.MAX_VALUE,
        // not pixel coordinates.
        assertEquals(0, params.x);
        assertEquals(Integer.MAX_VALUE, params.y);

        settings().putString("initial_xposition", "RIGHT").putString("initial_yposition", "TOP").commit();
        // The settings change after the window is open, and a fresh getParams call on that same
        // window already reflects them without reopening it.
        params = service.getParams(ann.getId().intValue(), window);
        assertEquals(Integer.MAX_VALUE, params.x);
        assertEquals(0, params.y);
    }

    private static void savePng(View window) throws Exception {
        // The window must already be laid out, because createBitmap throws on a zero width or
        // height.
        Bitmap bitmap = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(bitmap));
        new File("target/screens").mkdirs();
        // Every call writes to the same fixed name and overwrites the previous image; PNG is
        // lossless, so the quality argument has no effect.
        try (FileOutputStream out = new FileOutputStream("target/screens/floating note.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
