/*
 * Asks the user to allow notifications, but only when the notifications helper reports them
 * inactive and the user has not asked to skip the prompt. The skip choice is stored in a private
 * SharedPreferences file as the string "yes" or "no". Both buttons save the checkbox state, and
 * the positive button also opens the notification settings. The checkbox field is set inside show
 * and read later by the button callbacks, so storeCheckBoxValue only works after show has inflated
 * the layout.
 */
package com.lanvorix.free.dialogs;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;

import com.lanvorix.free.R;
import com.lanvorix.free.notifications.NotificationsServicesProxyHelper;

public class StartupDialog {


    private static final String PREFS_NAME = "LanvoRixCalendarPrefs";

    private static final String SKIP_MESSAGE_PREFERENCE_NAME = "skipMessage";

    public static final String SKIP_MESSAGE_YES_VALUE = "yes";
    public static final String SKIP_MESSAGE_NO_VALUE = "no";


    private CheckBox dontShowAgain;


    /**
     * commit() writes the value synchronously, and its success flag is ignored.
     */
    private void setSkipMessageValue(Context ctx, String skipValueToSet){
        SharedPreferences settings = ctx.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString(SKIP_MESSAGE_PREFERENCE_NAME, skipValueToSet);
        editor.commit();
    }

    private String getSkipMessageValue(Context ctx) {
        SharedPreferences settings = ctx.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        // When no value is stored yet, the default "no" is returned, so the prompt appears on
        // first use.
        String skipMessage = settings.getString(SKIP_MESSAGE_PREFERENCE_NAME, SKIP_MESSAGE_NO_VALUE);
        return skipMessage;
    }

    private void storeCheckBoxValue(Context context) {
        String checkBoxResult = StartupDialog.SKIP_MESSAGE_NO_VALUE;
        // Only a checked box stores "yes"; an unchecked box stores "no" and overwrites any earlier
        // value.
        if (dontShowAgain.isChecked())
            checkBoxResult = StartupDialog.SKIP_MESSAGE_YES_VALUE;
        this.setSkipMessageValue(context, checkBoxResult);
    }


    public void show(final Context context) {

        final NotificationsServicesProxyHelper nofifHelper = new NotificationsServicesProxyHelper();
        // When notifications are already active, nothing is built or shown and the stored
        // preference stays as it was.
        if (!nofifHelper.areIncomingNotificationsActive(context)) {

            AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context);
            View layoutView;
            LayoutInflater inflater = LayoutInflater.from(context);
            layoutView = inflater.inflate(R.layout.startup_dialog, null);
            // The checkbox is kept in a field because the click listeners read its state only
            // after the user presses a button.
            dontShowAgain = (CheckBox)layoutView.findViewById(R.id.skip);

            dialogBuilder.setView(layoutView);
            dialogBuilder.setTitle(R.string.Allow_notifications_title);
            dialogBuilder.setMessage(R.string.Allow_notifications_message);
            dialogBuilder.setPositiveButton(R.string.yes,  new DialogInterface.OnClickListener()
            {
                public void onClick(DialogInterface dialog, int which) {
                    storeCheckBoxValue(context);
                    nofifHelper.launchAllowNotificationSettings(context);
                }
            });

            dialogBuilder.setNegativeButton(R.string.no,  new DialogInterface.OnClickListener()
            {
                public void onClick(DialogInterface dialog, int which) {
                    storeCheckBoxValue(context);
                }
            });

            String skipMessage = getSkipMessageValue(context);
            // Only the exact value "yes" hides the prompt; "no", a missing value or any other
            // string lets it show.
            if (!SKIP_MESSAGE_YES_VALUE.equals(skipMessage)) {
                    dialogBuilder.show();
            }
        }
    }
}
