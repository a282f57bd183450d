/*
 * Shows a modal alert saying that a reminder time lies in the past, naming that time in the
 * message. The dialog method gets its text from calculateMessageForFuture. That method reads the
 * date4j DateTime as wall-clock time in the device's default time zone, turns it into a
 * java.util.Date, formats it with DateUtilsHelper and puts it into a string resource used as a
 * format pattern.
 */
package com.lanvorix.free.createreminder;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.lanvorix.free.R;
import com.lanvorix.free.model.DateUtilsHelper;

import hirondelle.date4j.DateTime;

import java.util.Date;
import java.util.TimeZone;

public class ReminderInTheFutureHelper {


    public static void showReminderMustBeInFutureDialog(Context context, DateTime pastDate) {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);

        // set title
        alertDialogBuilder.setTitle(R.string.create_reminder_must_be_future);

        String message = calculateMessageForFuture(context, pastDate, R.string.reminder_time_in_past_alert);

        // Because the dialog is not cancelable, back presses and outside touches leave it open, so
        // only the accept button closes it.
        alertDialogBuilder.setMessage(message)
                .setCancelable(false)
                .setPositiveButton(R.string.action_create_reminder_acept,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                    dialog.cancel();
                            }
                        });


        // create alert dialog
        AlertDialog alertDialog = alertDialogBuilder.create();

        // show it
        alertDialog.show();
    }


    /**
     * The resource must be a format pattern that takes exactly one string argument; a pattern
     * asking for more arguments makes String.format throw.
     */
    public static String calculateMessageForFuture(Context context, DateTime dateInThePastDateTime, int resDateInPast) {
        // The same wall-clock fields give different instants in different default zones, so the
        // printed date follows the device's current zone.
        long millisecondsDate = dateInThePastDateTime.getMilliseconds(TimeZone.getDefault());
        Date dateInThePast = new Date(millisecondsDate);
        String datePrint = DateUtilsHelper.getDateStringForReminder(context, dateInThePast);

        String format = context.getResources().getString(resDateInPast);
        String message = String.format(format, datePrint);
        return message;
    }

}
