/*
 * Entry activity that turns an intent carrying a reminder id and a note type into a floating note
 * window shown through StandOut, then finishes itself so no activity screen stays behind.
 */
package com.lanvorix.free.floatingnotes;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import wei.mark.standout.StandOutWindow;

public class LaunchNoteActivity extends Activity {
    public static final String REMINDER_ID = "REMINDER_ID";
    public static final String NOTE_TYPE="NOTE_TYPE";

    public static final long INVALID_REMINDER_ID = -1;
    public static final int INVALID_NOTE_TYPE = -1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Routes the launching intent through the same handling as later intents delivered to an
        // existing instance.
        onNewIntent(getIntent());
    }

    @Override
    public void onNewIntent(Intent intent) {
        Bundle extras = intent.getExtras();
        if (extras != null)
        {
            long id = intent.getLongExtra(REMINDER_ID, INVALID_REMINDER_ID);
            if (id != INVALID_REMINDER_ID) {
                int type = intent.getIntExtra(NOTE_TYPE, INVALID_NOTE_TYPE);
                StandOutWindow.show(this, NoteWindow.class, (int)id, type);
            }
            finish();
        }
    }
}
