/*
 * Shows a DateTimePickerDialog fragment under the fixed tag "fragDateTime". The constructor clears
 * any earlier fragment with that tag and keeps the title, listener and manager. Each call to show
 * then builds a new dialog from the two DateTimes and attaches the stored listener before showing
 * it.
 */
package com.lanvorix.free.dialogs;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import hirondelle.date4j.DateTime;

public class DateTimePicker {

    private FragmentManager fragmentManager;
    private DateTimePickerDialog.OnDateTimeSetListener dateTimeSetListener;
    private CharSequence dialogTitle;

    public DateTimePicker(CharSequence dialogTitle,
                          DateTimePickerDialog.OnDateTimeSetListener onDateTimeSetListener,
                          FragmentManager fragmentManager) {

        // Both branches call addToBackStack(null), whether or not an earlier picker is found.
        Fragment prev = fragmentManager.findFragmentByTag("fragDateTime");
        if (prev != null) {
            fragmentManager.beginTransaction().remove(prev).addToBackStack(null).commit();
        } else {
            fragmentManager.beginTransaction().addToBackStack(null).commit();
        }

        this.dialogTitle = dialogTitle;
        this.dateTimeSetListener = onDateTimeSetListener;
        this.fragmentManager = fragmentManager;
    }

    public void show(DateTime dialogDateTime, DateTime dateTimeToCompare) {
        // The dialog is built fresh on each call, so repeated calls share only the stored title
        // and listener.
        DateTimePickerDialog dateTimePickerDialog = DateTimePickerDialog.newInstance(dialogTitle, dialogDateTime, dateTimeToCompare);
        dateTimePickerDialog.setOnDateTimeSetListener(dateTimeSetListener);
        dateTimePickerDialog.show(this.fragmentManager, "fragDateTime");

    }
}
