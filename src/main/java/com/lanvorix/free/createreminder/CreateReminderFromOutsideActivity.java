/*
 * Lets the user create or edit a reminder prefilled from the last used phone number, and stores it
 * directly instead of handing it back to a caller. On creation it can first show a dialog when the
 * intent asks for one, then builds the fragment with the banner on. On OK it validates through the
 * fragment, saves the reminder and reschedules its alarm, then finishes. Back and Up finish
 * without saving, and every exit reports RESULT_CANCELED.
 */
package com.lanvorix.free.createreminder;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.MenuItem;

import com.lanvorix.free.R;
import com.lanvorix.free.alarms.AlarmUtils;
import com.lanvorix.free.dialogs.AskToCreateNoteDialog;
import com.lanvorix.free.model.Reminder;
import com.lanvorix.free.model.RemindersBusiness;
import com.lanvorix.free.phone.LastUsedPhoneHelper;

public class CreateReminderFromOutsideActivity extends FragmentActivity {
	private FragmentCreateReminder fragment;
	/**
	 * Tag used to find the fragment again after recreation, since the field is lost with the old
	 * instance.
	 */
	private static String CREATE_NOTE_FRAGMENT_TAG = "create_note_fragment";
	/**
	 * Intent extra flag; when it is missing, getBoolean yields false and no dialog is shown.
	 */
	public static String ASK_TO_CREATE_NOTE_KEY = "ask_to_create_note";

	private Reminder reminder;

	/**
	 * Returns the stored reminder for the last used number if one exists, or a new reminder
	 * holding just that number, or an empty new reminder when no number was recorded. Either way
	 * the result is non-null, which copyReminderToBundle needs.
	 */
	private Reminder getReminderForLastUsedPhoneNumber() {
		Reminder lastPhoneReminder = new Reminder();
		LastUsedPhoneHelper lastUsedPhoneHelper = new LastUsedPhoneHelper();
		String lastPhoneNumber = lastUsedPhoneHelper.readLastUsedPhone(this);
		if (lastPhoneNumber != null) {
			RemindersBusiness business = new RemindersBusiness();
			Reminder foundReminder = business.findByPhoneNumber(lastPhoneNumber, this);
			if (foundReminder != null) {
				lastPhoneReminder = foundReminder;
			} else {
				lastPhoneReminder.setPhoneNumber(lastPhoneNumber);
			}
		}
		return lastPhoneReminder;
	}

	/**
	 * Inserts or updates the reminder first, then reschedules its alarm from the same object.
	 */
	private void saveReminder(Reminder reminder) {
		RemindersBusiness business = new RemindersBusiness();
		business.insertOrUpdate(reminder, this);

		AlarmUtils alarmUtils = new AlarmUtils();
		alarmUtils.rescheduleReminder(this, reminder);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Bundle extras = this.getIntent().getExtras();
		if (extras != null) {
			boolean askToCreateNote = extras.getBoolean(ASK_TO_CREATE_NOTE_KEY);
			if (askToCreateNote) {
				AskToCreateNoteDialog askToCreateANote = new AskToCreateNoteDialog();
				askToCreateANote.show(this);
			}
		}

		setContentView(R.layout.activity_create_reminder_from_widget);

		reminder = getReminderForLastUsedPhoneNumber();

		// First creation builds fresh arguments. After recreation the fragment manager has already
		// restored the fragment, so it is only looked up by tag to keep the field usable for the
		// OK item.
		if (savedInstanceState == null) {
			fragment = new FragmentCreateReminder();
			Bundle args = new Bundle();
			fragment.copyReminderToBundle(reminder, args);
			fragment.copyAddsConfigToBundle(true, args);
			fragment.setArguments(args);
			getSupportFragmentManager().beginTransaction().add(R.id.container, fragment, CREATE_NOTE_FRAGMENT_TAG).commit();
		} else {
			fragment = (FragmentCreateReminder) getSupportFragmentManager().findFragmentByTag(CREATE_NOTE_FRAGMENT_TAG);
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result;
		switch (item.getItemId()) {
		// Respond to the action bar's Up/Home button
		case android.R.id.home:
			terminateActivity();
			result = true;
			break;
		case R.id.create_reminder_ok:
			// Returning true below keeps this item from reaching the fragment's own handler, which
			// would instead finish with RESULT_OK and not save. While validation fails nothing is
			// saved or closed, and the fragment shows the errors.
			if (fragment.validateReminder()) {
				Reminder reminder = fragment.fillReminderWithViewContents();
				saveReminder(reminder);

				terminateActivity();
			}
			result = true;
			break;
		default:
			result = super.onOptionsItemSelected(item);
			break;
		}
		return result;
	}

	@Override
	public void onBackPressed() {
		terminateActivity();
	}

	private void terminateActivity() {
		Intent result = new Intent();
		result.setData(null);
		setResult(RESULT_CANCELED, result);
		finish();
		overridePendingTransition(R.anim.in, R.anim.out);
	}
}
