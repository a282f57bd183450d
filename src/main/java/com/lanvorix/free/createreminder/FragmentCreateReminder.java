/*
 * Edits one reminder: a phone number, name, note, two speak-aloud switches and a schedule picked
 * through a date-time dialog or an hours-and-minutes picker. The host activity fills the arguments
 * through copyReminderToBundle and copyAddsConfigToBundle before adding it. onCreateView loads
 * them into the views and fields, and onSaveInstanceState writes the current view state back out.
 * Buttons and picker callbacks change the schedule fields and then redraw the summary label. On
 * the OK item, validateReminder must pass before fillReminderWithViewContents builds a new
 * Reminder, which becomes the activity result; typing in name or phone rewrites the incoming-call
 * switch title.
 */
package com.lanvorix.free.createreminder;

import android.app.Activity;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.TimePicker;

import com.lanvorix.free.R;
import com.lanvorix.free.adds.AdsLogic;
import com.lanvorix.free.dialogs.DateTimePicker;
import com.lanvorix.free.dialogs.DateTimePickerDialog;
import com.lanvorix.free.dialogs.TimePickerFragment;
import com.lanvorix.free.model.Reminder;
import com.lanvorix.free.model.ReminderTimeUtils;
import com.lanvorix.free.model.StringHelper;
import com.lanvorix.free.notifications.NotificationsServicesProxyHelper;
import com.lanvorix.free.phone.PhoneNumberHelper;
import com.lanvorix.free.widgets.NoteEditText;

import hirondelle.date4j.DateTime;

import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.TimeZone;

/**
 * reminderDateType holds the schedule: NO_REMINDER, IN_TIME_REMINDER (in a number of hours and
 * minutes from now) or ON_DATE_TIME_REMINDER (on a chosen date). State moves through a Bundle with the same keys, whether it comes
 * from the arguments or from saved instance state.
 */
public class FragmentCreateReminder extends Fragment implements android.view.View.OnClickListener,
		DateTimePickerDialog.OnDateTimeSetListener, TimePickerDialog.OnTimeSetListener, TextWatcher {
	private EditText reminderName;
	private EditText reminderPhone;
	private NoteEditText reminderNote;
	private Switch speakAloudIncommingCalls;
	private Switch speakAloudReminder;
	private Button buttonCreateReminderNone;
	private Button buttonCreateReminderInTime;
	private Button buttonCreateReminderOnDate;
	private TextView nextReminderTime;
	private DateTimePicker dateTimePicker;
	private TimePickerFragment timePickerFragment;

	private static final String NAME_KEY = "name";
	private static final String NOTE_KEY = "note";
	private static final String PHONE_KEY = "phone";
	private static final String REMINDER_ID = "id";
	private static final String SPEAK_ALOUD_INCOMING_CALLS_KEY = "speak_aloud_incoming";
	private static final String SPEAK_ALOUD_REMINDER_KEY = "speak_aloud_reminder";
	private static final String DATE_TYPE = "date_type";
	private static final String SELECTED_IN_TIME_HOURS = "in_time_hours";
	private static final String SELECTED_IN_TIME_MINUTES = "in_time_minutes";
	private static final String SELECTED_ON_DATE = "on_date";
	private static final String SHOW_BANNER_KEY = "show_banner";

	/**
	 * Null for a reminder not yet stored; bundles carry that case as -1.
	 */
	private Long reminderId = null;

	private int reminderDateType;
	/**
	 * Hours and minutes from now for IN_TIME_REMINDER. Both at 0 means no interval was picked,
	 * which the checks below treat as not in the future.
	 */
	private int reminderInTimeHoursSelected;
	private int reminderInTimeMinutesSelected;
	/**
	 * Kept even while another type is active, so switching back to a date starts from it; never
	 * null after copyBundleToView.
	 */
	private DateTime reminderOnDateSelected;

	private TextView speakAlodIncomingCallsTitle;

	private AdsLogic adsLogic;

	/**
	 * Elapsed-realtime stamp of the last accepted click. Together with LAPSE_AVOID_DOUBLE_CLICK,
	 * in milliseconds, it drops taps that come closer than 800 ms apart.
	 */
	private long lastClickTime = 0;
	private static final int LAPSE_AVOID_DOUBLE_CLICK = 800;

	/**
	 * Whether AdsLogic shows a banner; it is read from the bundle before Init uses it.
	 */
	private boolean showBanner = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setHasOptionsMenu(true);
	}

	@Override
	public void onSaveInstanceState(Bundle extra) {
		super.onSaveInstanceState(extra);

		// Reads the views directly, so it relies on onCreateView having bound them.
		copyViewToBundle(extra);
		copyViewAddsConfigToBundle(extra);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_create_reminder, container, false);

		adsLogic = new AdsLogic();

		reminderPhone = (EditText) rootView.findViewById(R.id.createReminderPhone);
		reminderName = (EditText) rootView.findViewById(R.id.createReminderName);
		reminderNote = (NoteEditText) rootView.findViewById(R.id.createReminderNote);
		speakAlodIncomingCallsTitle = (TextView) rootView.findViewById(R.id.noteSpeakAloudTitle);
		speakAloudIncommingCalls = (Switch) rootView.findViewById(R.id.speakAloudNoteIncomingCalls);
		speakAloudReminder = (Switch) rootView.findViewById(R.id.speakAloudNote);
		nextReminderTime = (TextView) rootView.findViewById(R.id.nextReminderTime);

		// The listeners are attached before copyBundleToView, so its setText calls fire
		// onTextChanged and the incoming-call title is set from the loaded name or phone.
		reminderPhone.addTextChangedListener(this);
		reminderName.addTextChangedListener(this);

		buttonCreateReminderNone = (Button) rootView.findViewById(R.id.createReminderNone);
		buttonCreateReminderNone.setOnClickListener(this);

		buttonCreateReminderInTime = (Button) rootView.findViewById(R.id.createReminderInTime);
		buttonCreateReminderInTime.setOnClickListener(this);

		buttonCreateReminderOnDate = (Button) rootView.findViewById(R.id.createReminderOnDate);
		buttonCreateReminderOnDate.setOnClickListener(this);

		// The picker reports back through DateTimeSet on this fragment.
		dateTimePicker = new DateTimePicker(rootView.getResources().getString(R.string.datetime_picker_title), this, getActivity()
				.getSupportFragmentManager());

		Bundle reminderValuesInBundle;
		if (savedInstanceState == null) {
			reminderValuesInBundle = getArguments();
		} else {
			reminderValuesInBundle = savedInstanceState;
		}

		// Must run after every view is bound, since it fills the views and redraws the summary
		// label.
		copyBundleToView(reminderValuesInBundle);

		// showBanner has to be set here, before Init reads it below.
		copyBundleToViewAddsConfig(reminderValuesInBundle);

		// Ads configuration
		adsLogic.Init(getActivity(), rootView, showBanner, false);

		return rootView;
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Any exception from the ad call is ignored, so the lifecycle step still completes.
		try {
			getAdsLogic().resumeAdd();
		} catch (java.lang.Exception ignored) {
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		try {
			getAdsLogic().pauseAdd();
			// Also hides an open time picker; an exception in either step is ignored.
			if (timePickerFragment != null)
				timePickerFragment.hide(getActivity().getSupportFragmentManager());
		} catch (java.lang.Exception ignored) {
		}
	}

	
	@Override
	public void onDestroy() {
		super.onDestroy();
		try {
			getAdsLogic().destroyAdd();
		} catch (java.lang.Exception ignored) {
		}
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		// The menu provides create_reminder_ok, handled below unless the host activity consumes it
		// first.
		inflater.inflate(R.menu.create_reminder, menu);
		super.onCreateOptionsMenu(menu, inflater);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result;
		switch (item.getItemId()) {
		case R.id.create_reminder_ok:
			// Invalid input leaves the screen open, with the errors already shown by
			// validateReminder; the item is consumed either way.
			if (validateReminder()) {
				Reminder reminder = fillReminderWithViewContents();

				// Return the reminder to the calling activity
				Intent resultIntent = new Intent();
				// The reminder goes back under the same key that CreateReminderActivity reads its
				// input from.
				resultIntent.putExtra(Reminder.REMINDER_DTO, reminder);
				getActivity().setResult(Activity.RESULT_OK, resultIntent);
				getActivity().finish();

				// Applied right after finish so the exit uses the custom animations.
				getActivity().overridePendingTransition(R.anim.in, R.anim.out);
			}
			result = true;
			break;
		default:
			result = super.onOptionsItemSelected(item);
			break;
		}

		return result;
	}

	/**
	 * The host calls this on the arguments before adding the fragment; the flag is stored as a
	 * byte, 1 or 0.
	 */
	public void copyAddsConfigToBundle(boolean showAdd, Bundle dest) {
		dest.putByte(SHOW_BANNER_KEY, (byte) (showAdd ? 1 : 0));
	}

	/**
	 * Same key as above, but taken from the current field, for saved state.
	 */
	public void copyViewAddsConfigToBundle(Bundle dest) {
		dest.putByte(SHOW_BANNER_KEY, (byte) (showBanner ? 1 : 0));
	}

	private void copyBundleToViewAddsConfig(Bundle orig) {
		// A bundle without the key gives 0, so the banner stays off.
		showBanner = orig.getByte(SHOW_BANNER_KEY) != 0;
	}

	/**
	 * source must not be null. A null id is written as -1 and a null date becomes now. For
	 * IN_TIME_REMINDER the stored absolute date is turned back into hours and minutes left; otherwise both stay 0.
	 * Also sets reminderOnDateSelected on this instance.
	 */
	public void copyReminderToBundle(Reminder source, Bundle dest) {
		if (source.getId() == null) {
			dest.putLong(REMINDER_ID, -1);
		} else {
			dest.putLong(REMINDER_ID, source.getId());
		}
		dest.putString(PHONE_KEY, source.getPhoneNumber());
		dest.putString(NAME_KEY, source.getName());
		dest.putString(NOTE_KEY, source.getNote());
		// Booleans go in as the bytes 1 or 0, matching the != 0 reads in copyBundleToView.
		dest.putByte(SPEAK_ALOUD_INCOMING_CALLS_KEY, (byte) (source.isSpeakAloudIncomingCalls() ? 1 : 0));
		dest.putByte(SPEAK_ALOUD_REMINDER_KEY, (byte) (source.isSpeakAloudReminder() ? 1 : 0));

		dest.putInt(DATE_TYPE, source.getType());

		int hourToReminderSelected = 0;
		int minutesToReminderSelected = 0;

		DateTime selectedDate = source.getReminderDate();
		if (selectedDate == null) {
			selectedDate = DateTime.now(TimeZone.getDefault());
		}
		reminderOnDateSelected = selectedDate;

		// Checks the original date, not the fallback of now, so a missing date keeps 0 hours and 0
		// minutes.
		if (source.getType() == Reminder.IN_TIME_REMINDER && source.getReminderDate() != null) {
			hourToReminderSelected = ReminderTimeUtils.calculateHoursTo(source.getReminderDate());
			minutesToReminderSelected = ReminderTimeUtils.calculateMinutesTo(source.getReminderDate());
		}

		dest.putInt(SELECTED_IN_TIME_HOURS, hourToReminderSelected);
		dest.putInt(SELECTED_IN_TIME_MINUTES, minutesToReminderSelected);

		dest.putSerializable(SELECTED_ON_DATE, reminderOnDateSelected);
	}

	private void copyViewToBundle(Bundle dest) {
		if (reminderId == null) {
			dest.putLong(REMINDER_ID, -1);
		} else {
			dest.putLong(REMINDER_ID, reminderId);
		}
		dest.putString(PHONE_KEY, reminderPhone.getText().toString());
		dest.putString(NAME_KEY, reminderName.getText().toString());
		dest.putString(NOTE_KEY, reminderNote.getText().toString());
		dest.putByte(SPEAK_ALOUD_INCOMING_CALLS_KEY, (byte) (speakAloudIncommingCalls.isChecked() ? 1 : 0));
		dest.putByte(SPEAK_ALOUD_REMINDER_KEY, (byte) (speakAloudReminder.isChecked() ? 1 : 0));

		dest.putInt(DATE_TYPE, reminderDateType);
		dest.putInt(SELECTED_IN_TIME_HOURS, reminderInTimeHoursSelected);
		dest.putInt(SELECTED_IN_TIME_MINUTES, reminderInTimeMinutesSelected);
		dest.putSerializable(SELECTED_ON_DATE, reminderOnDateSelected);
	}

	private void copyBundleToView(Bundle orig) {
		reminderId = null;
		// -1 marks an unsaved reminder; a bundle lacking the key yields 0, which is kept as id 0.
		if (orig.getLong(REMINDER_ID) != -1) {
			reminderId = orig.getLong(REMINDER_ID);
		}
		reminderPhone.setText(orig.getString(PHONE_KEY));
		reminderName.setText(orig.getString(NAME_KEY));
		reminderNote.setText(orig.getString(NOTE_KEY));
		speakAloudIncommingCalls.setChecked(orig.getByte(SPEAK_ALOUD_INCOMING_CALLS_KEY) != 0);
		speakAloudReminder.setChecked(orig.getByte(SPEAK_ALOUD_REMINDER_KEY) != 0);

		reminderDateType = orig.getInt(DATE_TYPE);
		reminderInTimeHoursSelected = orig.getInt(SELECTED_IN_TIME_HOURS);
		reminderInTimeMinutesSelected = orig.getInt(SELECTED_IN_TIME_MINUTES);
		reminderOnDateSelected = (DateTime) orig.getSerializable(SELECTED_ON_DATE);
		// A missing date falls back to now, so later isInThePast calls never see null.
		if (reminderOnDateSelected == null) {
			reminderOnDateSelected = DateTime.now(TimeZone.getDefault());
		}

		// Needs reminderDateType and the schedule fields set above.
		refreshReminderTimeText();
	}

	@Override
	public void onClick(View view) {
		long currentTime = SystemClock.elapsedRealtime();

		// Example: a click accepted at 1000 ms sets lastClickTime; a second click at 1500 ms gives
		// 500 < 800 and is ignored, while one at 1900 ms passes.
		if (currentTime - lastClickTime < LAPSE_AVOID_DOUBLE_CLICK) {
			return;
		}
		lastClickTime = SystemClock.elapsedRealtime();

		switch (view.getId()) {
		case R.id.createReminderNone:
			// Takes effect at once, with no picker.
			reminderDateType = Reminder.NO_REMINDER;
			refreshReminderTimeText();
			break;
		case R.id.createReminderOnDate:
			// Now is both the earliest allowed time and the start value when the stored date has
			// already passed; a future stored date is offered instead.
			DateTime minTime = DateTime.now(TimeZone.getDefault());
			DateTime initiaTime = minTime;
			if (!reminderOnDateSelected.isInThePast(TimeZone.getDefault())) {
				initiaTime = reminderOnDateSelected;
			}

			dateTimePicker.show(initiaTime, minTime);
			break;
		case R.id.createReminderInTime:
			// Total minutes. The picker opens at 0:00 unless a positive interval was picked
			// before; for example, 1 h 30 gives 90 and the picker opens at 1:30.
			int time = reminderInTimeHoursSelected * 60 + reminderInTimeMinutesSelected;
			int initialHours = 0;
			int initialMinutes = 0;
			if (time > 0) {
				initialHours = reminderInTimeHoursSelected;
				initialMinutes = reminderInTimeMinutesSelected;
			}

			// A new picker is made on each click and kept in the field so onPause can hide it.
			timePickerFragment = new TimePickerFragment(getActivity().getResources().getString(R.string.time_picker_title), initialHours,
					initialMinutes, this);
			timePickerFragment.show(getActivity().getSupportFragmentManager());
			break;
		}
	}

	public void onNothingSelected(AdapterView<?> parent) {
	}

	@Override
	public void DateTimeSet(DateTime selectedDate) {
		// A past choice shows a dialog and leaves the previous type and date unchanged.
		if (selectedDate.isInTheFuture(TimeZone.getDefault())) {
			reminderOnDateSelected = selectedDate;
			reminderDateType = Reminder.ON_DATE_TIME_REMINDER;

			refreshReminderTimeText();
		} else {
			ReminderInTheFutureHelper.showReminderMustBeInFutureDialog(getActivity(), selectedDate);
		}
	}

	@Override
	public void onTimeSet(TimePicker view, int hour, int minutes) {
		// The tag marks this picker view once it has been handled, so a repeated callback for the
		// same view is ignored.
		if (view.getTag() == null) {
			view.setTag("SHOWN");
			// Example: 0 h 0 min gives 0 and is rejected with the dialog; 0 h 5 min gives 5 and
			// sets IN_TIME_REMINDER.
			int time = hour * 60 + minutes;

			if (time > 0) {
				reminderInTimeHoursSelected = hour;
				reminderInTimeMinutesSelected = minutes;
				reminderDateType = Reminder.IN_TIME_REMINDER;

				refreshReminderTimeText();
			} else {
				DateTime nowDate = DateTime.now(TimeZone.getDefault());
				ReminderInTheFutureHelper.showReminderMustBeInFutureDialog(getActivity(), nowDate);
			}
		}

	}

	/**
	 * Redraws the summary from reminderDateType and the schedule fields; a type matching no case
	 * leaves the text as it was.
	 */
	private void refreshReminderTimeText() {
		switch (reminderDateType) {
		case Reminder.NO_REMINDER:
			nextReminderTime.setText(R.string.start_reminder_never);
			break;
		case Reminder.IN_TIME_REMINDER:
			// For 2 h 15 min, the start_reminder_in format gets 2 and 15. A zero interval shows
			// the in-past message built with now.
			int time = reminderInTimeHoursSelected * 60 + reminderInTimeMinutesSelected;
			if (time > 0) {
				String reminderTimeFormat = getActivity().getResources().getString(R.string.start_reminder_in);
				String reminderTime = String.format(reminderTimeFormat, reminderInTimeHoursSelected, reminderInTimeMinutesSelected);
				nextReminderTime.setText(reminderTime);
			} else {
				DateTime nowDate = DateTime.now(TimeZone.getDefault());
				String message = ReminderInTheFutureHelper.calculateMessageForFuture(getActivity(), nowDate, R.string.reminder_time_in_past);
				nextReminderTime.setText(message);
			}
			break;
		case Reminder.ON_DATE_TIME_REMINDER:
			if (reminderOnDateSelected.isInThePast(TimeZone.getDefault())) {
				String message = ReminderInTheFutureHelper.calculateMessageForFuture(getActivity(), reminderOnDateSelected,
						R.string.reminder_time_in_past);
				nextReminderTime.setText(message);
			} else {
				// The time and the day are formatted separately with patterns from resources, then
				// placed into start_reminder_at as day first, then time.
				long selectedDateInMillis = reminderOnDateSelected.getMilliseconds(TimeZone.getDefault());
				String startReminderTimeFormat = getActivity().getResources().getString(R.string.start_reminder_format_time);
				CharSequence justTime = new SimpleDateFormat(startReminderTimeFormat, Locale.getDefault()).format(selectedDateInMillis);
				String startReminderDateFormat = getActivity().getResources().getString(R.string.start_reminder_format_date);
				String day = DateFormat.format(startReminderDateFormat, selectedDateInMillis).toString();

				String reminderDateFormat = getActivity().getResources().getString(R.string.start_reminder_at);
				String reminderDate = String.format(reminderDateFormat, day, justTime);
				nextReminderTime.setText(reminderDate);
			}
			break;
		}
	}

	/**
	 * Runs both the phone check and the schedule check even if the first fails, so all errors show
	 * at once; NO_REMINDER needs only a valid phone.
	 */
	public boolean validateReminder() {
		boolean isValid = true;
		String value = reminderPhone.getText().toString();
		PhoneNumberHelper phoneNumberHelper = new PhoneNumberHelper(getActivity());
		if (!phoneNumberHelper.isValidNumber(value)) {
			String phoneNumberIsNotValidError = getActivity().getResources().getString(R.string.create_reminder_phone_not_valid);
			reminderPhone.setError(phoneNumberIsNotValidError);
			isValid = false;
		}
		int time = reminderInTimeHoursSelected * 60 + reminderInTimeMinutesSelected;
		// At most one dialog is shown, because the in-time check and the date check each apply to
		// a different type.
		if (reminderDateType == Reminder.IN_TIME_REMINDER && time <= 0) {
			DateTime nowDate = DateTime.now(TimeZone.getDefault());
			ReminderInTheFutureHelper.showReminderMustBeInFutureDialog(getActivity(), nowDate);
			isValid = false;
		} else {

			if (reminderDateType == Reminder.ON_DATE_TIME_REMINDER && reminderOnDateSelected.isInThePast(TimeZone.getDefault())) {
				ReminderInTheFutureHelper.showReminderMustBeInFutureDialog(getActivity(), reminderOnDateSelected);
				isValid = false;
			}
		}
		return isValid;
	}

	/**
	 * Builds a new Reminder on each call; reminderId is copied as is, null for a reminder not yet
	 * stored.
	 */
	public Reminder fillReminderWithViewContents() {
		Reminder reminder = new Reminder();
		reminder.setId(reminderId);
		reminder.setPhoneNumber(reminderPhone.getText().toString());
		reminder.setName(reminderName.getText().toString());
		reminder.setNote(reminderNote.getText().toString());
		reminder.setSpeakAloudIncomingCalls(speakAloudIncommingCalls.isChecked());
		reminder.setSpeakAloudReminder(speakAloudReminder.isChecked());

		reminder.setType(reminderDateType);

		switch (reminderDateType) {
		case Reminder.NO_REMINDER:
			reminder.setReminderDate(null);
			break;
		case Reminder.IN_TIME_REMINDER:
			// The hours and minutes are turned into a date through ReminderTimeUtils at the time
			// of this call; copyReminderToBundle reverses this for IN_TIME_REMINDER.
			DateTime selectedTime = ReminderTimeUtils.calculateDateIn(reminderInTimeHoursSelected, reminderInTimeMinutesSelected);
			reminder.setReminderDate(selectedTime);
			break;
		case Reminder.ON_DATE_TIME_REMINDER:
			reminder.setReminderDate(reminderOnDateSelected);
			break;
		}

		// Se resetea la última vez que se avisó.
		reminder.setLastShownDate(null);

		return reminder;
	}

	/**
	 * Used by the lifecycle methods; null until onCreateView runs.
	 */
	public AdsLogic getAdsLogic() {
		return adsLogic;
	}

	/**
	 * Only onTextChanged acts; the other two watcher callbacks do nothing.
	 */
	@Override
	public void afterTextChanged(Editable arg0) {
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// The name wins over the phone. For example, an empty name with a filled phone makes the
		// phone the caller, while both empty leave caller null and give a generic title.
		String caller = null;
		if (StringHelper.isNotEmpty(reminderName.getText().toString())) {
			caller = reminderName.getText().toString();
		} else if (StringHelper.isNotEmpty(reminderPhone.getText().toString())) {
			caller = reminderPhone.getText().toString();
		}

		NotificationsServicesProxyHelper notificationsServiceHelper = new NotificationsServicesProxyHelper();
		// Each of the two title forms has a variant for when incoming notifications are active.
		boolean notificationsActive = notificationsServiceHelper.areIncomingNotificationsActive(getActivity());
		if (caller != null) {
			String callerFormat;
			if (notificationsActive) {
				callerFormat = getActivity().getResources().getString(R.string.create_reminder_speak_aloud_in_incoming_with_notification);
			} else {
				callerFormat = getActivity().getResources().getString(R.string.create_reminder_speak_aloud_in_incoming);
			}
			String speakAloutWhenCallsCaller = String.format(callerFormat, caller);
			speakAlodIncomingCallsTitle.setText(speakAloutWhenCallsCaller);
		} else {
			if (notificationsActive) {
				speakAlodIncomingCallsTitle.setText(R.string.create_reminder_speak_aloud_in_incoming_impersonate_with_notification);
			} else {
				speakAlodIncomingCallsTitle.setText(R.string.create_reminder_speak_aloud_in_incoming_impersonate);
			}
		}
	}
}
