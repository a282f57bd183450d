/*
 * Hosts the reminder-editing fragment for a Reminder passed in the starting intent, with the
 * banner turned off, and ends with RESULT_CANCELED when the user presses Back or Up. The OK menu
 * item is not handled here, so it falls through to the fragment, which returns the edited reminder
 * with RESULT_OK.
 */
package com.lanvorix.free.createreminder;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.MenuItem;

import com.lanvorix.free.R;
import com.lanvorix.free.model.Reminder;

public class CreateReminderActivity extends FragmentActivity {
	private Reminder reminder;
	private FragmentCreateReminder fragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		getActionBar().setDisplayHomeAsUpEnabled(true);

		setContentView(R.layout.activity_create_reminder);

		// The intent must carry a Reminder under this key, because copyReminderToBundle reads its
		// fields and cannot take null.
		reminder = (Reminder) getIntent().getParcelableExtra(Reminder.REMINDER_DTO);

		// Only on first creation; after recreation the fragment manager restores the fragment
		// itself, so adding it again would put a second copy in the container.
		if (savedInstanceState == null) {
			fragment = new FragmentCreateReminder();
			Bundle args = new Bundle();
			fragment.copyReminderToBundle(reminder, args);
			fragment.copyAddsConfigToBundle(false, args);
			fragment.setArguments(args);
			getSupportFragmentManager().beginTransaction().add(R.id.container, fragment).commit();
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

	/**
	 * Shared by Back and Up, so both leave with a cancelled result and the same custom transition,
	 * which is applied right after finish.
	 */
	public void terminateActivity() {
		Intent result = new Intent();
		result.setData(null);
		setResult(RESULT_CANCELED, result);
		finish();
		overridePendingTransition(R.anim.in, R.anim.out);
	}
}
