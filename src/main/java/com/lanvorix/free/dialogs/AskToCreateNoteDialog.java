package com.lanvorix.free.dialogs;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.lanvorix.free.R;

/**
 * Shown over the note editor after a long call ends, asking whether to write a note about it. Yes
 * leaves the editor open; no leaves the editor as its back key does.
 */
public class AskToCreateNoteDialog {

    public void show(final Activity activity) {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(activity);
        dialogBuilder.setTitle(R.string.ask_to_create_note_title);
        dialogBuilder.setMessage(R.string.ask_to_create_note_message);
        dialogBuilder.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // The dialog closes by itself and the editor stays.
            }
        });
        dialogBuilder.setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
            @SuppressWarnings("deprecation")
            public void onClick(DialogInterface dialog, int which) {
                activity.onBackPressed();
            }
        });

        AlertDialog dialog = dialogBuilder.create();
        // A stray touch beside the dialog does not answer it; the back key still just closes it.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }
}
