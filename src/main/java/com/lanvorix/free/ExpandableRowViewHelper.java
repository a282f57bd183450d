/*
 * Sets a reminder row to its new expanded or collapsed state. It swaps the arrow icon, lets the
 * note show all its lines or just one, and, when expanding, shows the speak button only if the
 * reminder speaks aloud for the reminder or for incoming calls. Views are found through the parent
 * of the expandable layout, and a missing view just skips its step.
 */
package com.lanvorix.free;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.lanvorix.free.model.Reminder;
import com.lanvorix.free.widgets.NoteEditText;

public class ExpandableRowViewHelper {

    /**
     * Number of lines the note is cut to while the row is collapsed.
     */
    private final int NOTE_LINES_COLLAPSED = 1;

    public void configureExpandableRowView(final boolean expand, final Reminder reminder, final LinearLayout expandableLayout) {

        // The expandable layout sits inside the full row, so the arrow and the note are looked up
        // from its parent.
        LinearLayout reminderLinearLayout = (LinearLayout) expandableLayout.getParent();
        if (reminderLinearLayout != null) {

            final RelativeLayout relativeLayout = (RelativeLayout) reminderLinearLayout.findViewById(R.id.reminderRelativeLayout);
            if (relativeLayout != null) {
                final LinearLayout markExpandLayout = (LinearLayout) reminderLinearLayout.findViewById(R.id.markExpand);
                if (markExpandLayout != null) {
                    ImageButton toggle = (ImageButton) reminderLinearLayout.findViewById(R.id.expandable_toggle_button);

                    toggle.setImageResource(expand ? R.drawable.ic_arrow_drop_up_black_24dp : R.drawable.ic_arrow_drop_down_black_24dp);
                }

                // Show every line of the note when expanded, a single one when collapsed
                if (reminder.getNote() != null) {
                    NoteEditText note = (NoteEditText) relativeLayout.findViewById(R.id.reminderNote);
                    if (note != null) {
                        // Expanding sets the line count to the note's current line count, so the
                        // whole text fits.
                        note.setLines(expand ? note.getLineCount() : NOTE_LINES_COLLAPSED);
                    }
                }
            }
        }

        // Visibility is only set on expand; a collapse leaves whatever the last expand chose.
        Button buttonSpeak = (Button) expandableLayout.findViewById(R.id.reminderSpeak);
        if (buttonSpeak != null) {
            if (expand) {
                int visibility = View.VISIBLE;
                if (!reminder.isSpeakAloudReminder() && !reminder.isSpeakAloudIncomingCalls()) {
                    visibility = View.GONE;
                }
                buttonSpeak.setVisibility(visibility);
            }
        }
    }
}
