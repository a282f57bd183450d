/*
 * Adapts a list of reminders to reusable rows of the reminder list, filling each row's phone
 * number, name, date, speak-aloud icon, type icon and note. getView reuses a recycled row when it
 * gets one and always rewrites every field, so nothing from an earlier reminder remains. getItem
 * returns the Reminder itself, which the fragment looks up by position.
 */
package com.lanvorix.free;

import android.app.Activity;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanvorix.free.model.DateUtilsHelper;
import com.lanvorix.free.model.Reminder;
import com.lanvorix.free.widgets.NoteEditText;

import java.util.Date;
import java.util.List;
import java.util.TimeZone;

public class ReminderAdapter extends BaseAdapter {

    private Activity activity;

    /**
     * Kept by reference; the fragment replaces the whole adapter on refresh rather than changing
     * this list.
     */
    private List<Reminder> listReminders;

    public ReminderAdapter(final Activity act, final List<Reminder> remindersList) {
        this.activity = act;
        this.listReminders = remindersList;
    }

    @Override
    public int getCount() {
        return listReminders.size();
    }

    @Override
    public Object getItem(final int position) {
        return listReminders.get(position);
    }

    @Override
    public long getItemId(final int position) {
        // Every row reports id 0, so only the position tells rows apart.
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        // A new row is inflated only when no recycled view is given.
        if (convertView == null) {
            final LayoutInflater layoutInflater = activity.getLayoutInflater();
            convertView = layoutInflater.inflate(R.layout.reminder_content_row, null);
        }

        fillReminderEntryRowItemView(position, convertView);

        return convertView;
    }

    /**
     * Picks the icon from the two speak flags: both on gives the black speaker, both off the muted
     * speaker, and exactly one on (for example, only the reminder) the grey speaker.
     */
    private int calculateSpeakResource(final Reminder reminder) {
        int res = R.drawable.ic_volume_up_grey600_24dp;
        if (reminder.isSpeakAloudReminder() && reminder.isSpeakAloudIncomingCalls()) {
            res = R.drawable.ic_volume_up_black_24dp;
        } else if (!reminder.isSpeakAloudReminder() && !reminder.isSpeakAloudIncomingCalls()) {
            res = R.drawable.ic_volume_off_black_24dp;
        }
        return res;
    }

    private void fillReminderEntryRowItemView(final int position, final View convertView) {

        final Reminder reminder = listReminders.get(position);

        TextView colPhoneNumberView = (TextView) convertView.findViewById(R.id.reminderPhoneNumber);
        colPhoneNumberView.setText(reminder.getPhoneNumber());

        TextView colNameView = (TextView) convertView.findViewById(R.id.reminderName);
        // A null name shows the unknown-caller text; an empty name is shown as is.
        String phoneName = activity.getResources().getString(R.string.call_unknown);
        if (reminder.getName() != null) {
            phoneName = reminder.getName();
        }
        colNameView.setText(phoneName);

        TextView colDateView = (TextView) convertView.findViewById(R.id.reminderDate);
        // Clear a strike-through left over from a recycled row
        colDateView.setPaintFlags(colDateView.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
        String reminderDateContent;
        if (reminder.getReminderDate() != null) {
            // The stored date is turned into epoch milliseconds in the device's default time zone,
            // and the same zone decides whether it lies in the past; a past date keeps its text
            // but is struck through.
            Date reminderDate = new Date (reminder.getReminderDate().getMilliseconds(TimeZone.getDefault()));
            reminderDateContent = DateUtilsHelper.getDateStringForReminder(activity, reminderDate);
            if (reminder.getReminderDate().isInThePast(TimeZone.getDefault())) {
                // To represent the reminder is not valid anymore
                int paintFlags = colDateView.getPaintFlags()| Paint.STRIKE_THRU_TEXT_FLAG;
                colDateView.setPaintFlags(paintFlags);
            }
        } else {
            // Without a date the row shows the no-reminder text and no strike-through.
            reminderDateContent = activity.getResources().getString(R.string.reminder_no_reminder);
        }
        colDateView.setText(reminderDateContent);

        ImageView colSpeakAloud = (ImageView) convertView.findViewById(R.id.reminderSpeakAloud);
        int drawable = calculateSpeakResource(reminder);
        colSpeakAloud.setImageResource(drawable);

        ImageView colTypeView = (ImageView) convertView.findViewById(R.id.reminderType);
        // Starts from the speak icon, so a type that matches none of the three cases shows that
        // icon instead of a type icon.
        int colTypeDrawable = drawable;
        switch (reminder.getType()) {
            case Reminder.NO_REMINDER :
                colTypeDrawable = R.drawable.ic_highlight_remove_black_24dp;
                break;
            case Reminder.IN_TIME_REMINDER :
                colTypeDrawable = R.drawable.ic_query_builder_black_24dp;
                break;
            case Reminder.ON_DATE_TIME_REMINDER :
                colTypeDrawable = R.drawable.ic_event_black_24dp;
                break;
        }
        colTypeView.setImageResource(colTypeDrawable);

        NoteEditText colNoteView = (NoteEditText) convertView.findViewById(R.id.reminderNote);
        // A null note shows the no-note placeholder text.
        if (reminder.getNote() != null) {
            colNoteView.setText(reminder.getNote());
        } else {
            String reminderNoteContent = activity.getResources().getString(R.string.reminder_no_note);
            colNoteView.setText(reminderNoteContent);
        }

    }

}
