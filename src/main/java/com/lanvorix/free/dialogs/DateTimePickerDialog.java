package com.lanvorix.free.dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TimePicker;

import com.lanvorix.free.R;

import java.util.TimeZone;

import hirondelle.date4j.DateTime;

/**
 * Picks a date and a 24-hour time in one dialog. Days before the minimum cannot be picked; the
 * time of day is not limited, so callers still check the result.
 */
public class DateTimePickerDialog extends DialogFragment {

    private static final String TITLE_KEY = "title";
    private static final String INITIAL_KEY = "initial";
    private static final String MINIMUM_KEY = "minimum";

    /**
     * Lives only in this field, so a dialog recreated after rotation reports to nobody.
     */
    private OnDateTimeSetListener listener;

    public interface OnDateTimeSetListener {
        void DateTimeSet(DateTime selectedDate);
    }

    public static DateTimePickerDialog newInstance(CharSequence title, DateTime initial, DateTime minimum) {
        DateTimePickerDialog dialog = new DateTimePickerDialog();
        Bundle args = new Bundle();
        args.putCharSequence(TITLE_KEY, title);
        args.putSerializable(INITIAL_KEY, initial);
        args.putSerializable(MINIMUM_KEY, minimum);
        dialog.setArguments(args);
        return dialog;
    }

    public void setOnDateTimeSetListener(OnDateTimeSetListener listener) {
        this.listener = listener;
    }

    @Override
    @SuppressWarnings("deprecation")
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle args = getArguments();
        CharSequence title = args.getCharSequence(TITLE_KEY);
        DateTime initial = (DateTime) args.getSerializable(INITIAL_KEY);
        DateTime minimum = (DateTime) args.getSerializable(MINIMUM_KEY);
        if (initial == null) {
            initial = DateTime.now(TimeZone.getDefault());
        }

        View view = LayoutInflater.from(getActivity()).inflate(R.layout.date_time_picker_dialog, null);
        final DatePicker datePicker = (DatePicker) view.findViewById(R.id.datePicker);
        final TimePicker timePicker = (TimePicker) view.findViewById(R.id.timePicker);

        if (minimum != null) {
            // From the start of the minimum's day, so that day itself stays selectable.
            datePicker.setMinDate(minimum.getStartOfDay().getMilliseconds(TimeZone.getDefault()));
        }
        // DatePicker months start at 0, date4j months at 1.
        datePicker.updateDate(initial.getYear(), initial.getMonth() - 1, initial.getDay());

        timePicker.setIs24HourView(true);
        // setCurrentHour and setCurrentMinute work on every API level.
        timePicker.setCurrentHour(initial.getHour());
        timePicker.setCurrentMinute(initial.getMinute());

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(title);
        builder.setView(view);
        builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // Losing focus commits a value typed into a spinner.
                datePicker.clearFocus();
                timePicker.clearFocus();
                if (listener != null) {
                    DateTime selected = new DateTime(datePicker.getYear(), datePicker.getMonth() + 1,
                            datePicker.getDayOfMonth(), timePicker.getCurrentHour(), timePicker.getCurrentMinute(), 0, 0);
                    listener.DateTimeSet(selected);
                }
            }
        });
        builder.setNegativeButton(android.R.string.cancel, null);
        return builder.create();
    }
}
