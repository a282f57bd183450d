/*
 * Holds the per-window state of a floating note and handles its buttons: call dials the reminder's
 * number, close saves any edited text and closes the window, and share saves, shares the note and
 * closes. All setters must be filled before the first click, since onClick reads id, ctx and
 * noteView.
 */
package com.lanvorix.free.floatingnotes;

import android.content.Context;
import android.view.View;

import com.lanvorix.free.R;
import com.lanvorix.free.model.Reminder;
import com.lanvorix.free.model.RemindersBusiness;
import com.lanvorix.free.model.ShareNoteHelper;
import com.lanvorix.free.model.StringHelper;
import com.lanvorix.free.model.TypeOfNote;
import com.lanvorix.free.phone.PhoneHelper;
import com.lanvorix.free.widgets.NoteEditText;

import wei.mark.standout.StandOutWindow;

public class NoteWindowHelper implements View.OnClickListener {

    /**
     * StandOut window id, also used as the reminder id to look up.
     */
    private int id;
    private Context ctx;
    private View noteView;
    private RemindersBusiness business;
    private TypeOfNote type;


    public NoteWindowHelper() {
        this.business = new RemindersBusiness();
    }


    /**
     * Loads the reminder from storage by the window id on every call, so it reflects the last
     * saved note rather than the editor's text.
     */
    public Reminder getReminder()
    {
        Reminder reminder = business.findById(id);
        return reminder;
    }

    @Override
    public void onClick(View view) {
        try
        {
            Reminder reminder = getReminder();

            switch (view.getId()) {
                case R.id.floatingCallButton: {
                    PhoneHelper phoneHelper = new PhoneHelper();
                    phoneHelper.callToPhone(ctx, reminder.getPhoneNumber());
                    break;
                }
                case R.id.floatingCloseButton: {
                    saveNoteIfChanged(reminder);
                    StandOutWindow.close(ctx, NoteWindow.class, id);
                    break;
                }
                case R.id.floatingShareButton: {
                    // Saving first updates the reminder object, so the shared text is the edited
                    // one.
                    saveNoteIfChanged(reminder);

                    ShareNoteHelper h = new ShareNoteHelper();
                    h.Share(reminder.getNote(), ctx);

                    StandOutWindow.close(ctx, NoteWindow.class, id);
                    break;
                }
            }
        }
        catch(Exception err)
        {}
    }

    /**
     * Writes back only when the editor text differs from the stored note, so no store write
     * happens when nothing was edited.
     */
    private void saveNoteIfChanged(Reminder reminder)
    {
        NoteEditText noteText = (NoteEditText)noteView.findViewById(R.id.floatingNoteEditText);
        String finalNote = noteText.getText().toString();
        if (!StringHelper.areEquals(finalNote, reminder.getNote()))
        {
            reminder.setNote(finalNote);
            business.insertOrUpdate(reminder, ctx);
        }
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public Context getCtx() {
        return ctx;
    }

    public void setCtx(Context ctx) {
        this.ctx = ctx;
    }

    public View getNoteView() {
        return noteView;
    }

    public void setNoteView(View noteView) {
        this.noteView = noteView;
    }

    public TypeOfNote getType() {
        return type;
    }

    public void setType(TypeOfNote type) {
        this.type = type;
    }
}
