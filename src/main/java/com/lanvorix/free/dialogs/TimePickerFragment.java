/*
 * Wraps a 24-hour TimePickerDialog in a DialogFragment with a title and starting hour and minute.
 * The chosen time goes to the given OnTimeSetListener. show and hide both use the fixed tag, so
 * hide can find the shown instance through the FragmentManager.
 */
package com.lanvorix.free.dialogs;

import android.app.Dialog;
import android.app.TimePickerDialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

public class TimePickerFragment extends DialogFragment {

    public static final String TIMEPICKER_FRAGMENT_TAG = "timePickerFragment";

    private String dialogTitle;
    private int hours, minutes;
    private TimePickerDialog.OnTimeSetListener listener;

    public TimePickerFragment() {
        // just to support recreation on device rotation
    }

    public TimePickerFragment(String title, int hours, int minutes, TimePickerDialog.OnTimeSetListener listener) {
        this.dialogTitle = title;
        this.hours = hours;
        this.minutes = minutes;
        this.listener = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Create a new instance of TimePickerDialog and return it

        TimePickerDialog timepicker = new TimePickerDialog(getActivity(), listener, hours, minutes, /*is24HourView*/true);
        timepicker.setTitle(dialogTitle);
        return timepicker;
    }




    public void show(FragmentManager fragmentManager) {
        super.show(fragmentManager, TIMEPICKER_FRAGMENT_TAG);
    }

    /**
     * The fragment is looked up by tag rather than dismissed directly, so this closes whichever
     * fragment is registered under the tag, including one shown by another instance. If no such
     * fragment exists, nothing happens. Any fragment under this tag must be a DialogFragment for
     * the cast to succeed.
     */
    public void hide(FragmentManager fragmentManager) {
        Fragment prev = fragmentManager.findFragmentByTag(TIMEPICKER_FRAGMENT_TAG);
        if (prev != null) {
            DialogFragment df = (DialogFragment)prev;
            df.dismiss();
        }
    }

}
