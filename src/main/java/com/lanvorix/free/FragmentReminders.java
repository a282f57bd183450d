/*
 * Lists the user's reminders in a slide-expandable list, filters them with the search box, and
 * routes menu picks, row buttons and activity results to a RemindersActionsDispatcherHelper that
 * shares this fragment's RemindersBusiness and SpeakerManager. Menu items start picker or editor
 * screens. Their results come back to onActivityResult, which builds a reminder from the pick,
 * passes it on for creation and then shows an interstitial ad. Each refresh queries the business
 * again with the current search text and installs a new adapter, switching between the list and an
 * empty-state message. AdsLogic must be given through setAdsLogic before the view is created,
 * since onCreateView calls it.
 */
package com.lanvorix.free;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.SearchView;
import android.widget.TextView;

import com.lanvorix.free.adds.AdsLogic;
import com.lanvorix.free.model.CallLogEntry;
import com.lanvorix.free.model.Contact;
import com.lanvorix.free.model.Reminder;
import com.lanvorix.free.model.RemindersBusiness;
import com.lanvorix.free.model.StringHelper;
import com.lanvorix.free.model.ToastHelper;
import com.lanvorix.free.tts.SpeakerManager;
import com.lanvorix.free.whatsapp.WhatsAppContact;
import com.lanvorix.free.widgets.AbstractSlideExpandableListAdapter;
import com.lanvorix.free.widgets.ActionSlideExpandableListView;
import com.lanvorix.free.widgets.SlideExpandableListAdapter;

import java.util.List;

public class FragmentReminders extends Fragment implements AbstractSlideExpandableListAdapter.OnItemExpandCollapseListener, ActionSlideExpandableListView.OnActionClickListener, SearchView.OnQueryTextListener {

    /**
     * The helper gets this fragment when built; business and speaker are handed to it later, in
     * onCreate.
     */
    private RemindersActionsDispatcherHelper dispatcherHelper = new RemindersActionsDispatcherHelper(this);

    private LinearLayout layoutNoReminders, layoutListReminders;
    private LinearLayout layoutNoRemindersClickPlus;
    private TextView noRemindersMatches;

    private ReminderAdapter remindersAdapter;

    /**
     * Current search text; it stays null until the user types and is passed as is to
     * findRemindersMatching.
     */
    private String searchQuery;
    private SpeakerManager speaker;

    private ActionSlideExpandableListView listReminders;
    private RemindersBusiness business;
    private AdsLogic adsLogic;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        // The business and speaker are built here so they exist before the first refresh in
        // onResume and before any dispatched action uses them.
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        business = new RemindersBusiness();

        dispatcherHelper.setBusiness(business);

        speaker = new SpeakerManager();
        speaker.init(getActivity());

        dispatcherHelper.setSpeakerManager(speaker);
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            // Reloads the reminders each time the fragment comes back to the foreground; any
            // exception from the refresh or the ad call is swallowed so the lifecycle goes on.
            refreshReminders();
            getAdsLogic().resumeAdd();
        } catch (Exception e) {
            // Pass
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        try {
            getAdsLogic().pauseAdd();
        } catch (Exception e) {
            // Pass
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            // Both calls share one try, so if destroying the ad throws, speaker.end() is skipped.
            getAdsLogic().destroyAdd();
            speaker.end();
        } catch (Exception e) {
            // Pass
        }
    }

    @Override
    public void onCreateOptionsMenu(final Menu menu, final MenuInflater inflater) {
        inflater.inflate(R.menu.fragment_remiders_actions, menu);
        SearchView searchview = (SearchView) menu.findItem(R.id.search).getActionView();
        // Makes this fragment the query listener, so each change to the search text goes through
        // onQueryTextChange.
        searchview.setOnQueryTextListener(this);
    }

    @Override
    public void onPrepareOptionsMenu(final Menu menu) {
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        // Each picker case follows one pattern: a null selection does nothing, a null reminder
        // built from it shows the unable-to-create toast, and otherwise the new reminder goes to
        // createReminder. CREATE_REMINDER instead hands the editor's result to createdReminder.
        switch (requestCode) {
            case RemindersActionsDispatcherHelper.SELECT_CONTACT: {
                Contact phoneContact = dispatcherHelper.selectedPhoneContact(resultCode, intent);
                if (phoneContact != null) {
                    Reminder reminder = dispatcherHelper.createReminderFromPhoneContact(phoneContact, getActivity());
                    if (reminder != null) {
                        dispatcherHelper.createReminder(reminder);
                    } else {
                        ToastHelper.showToast(R.string.unable_to_create_note, getActivity());
                    }
                }
                break;
            }
            case RemindersActionsDispatcherHelper.SELECT_CALL_LOG: {
                CallLogEntry callLogEntry = dispatcherHelper.selectedCallLog(resultCode, intent);
                if (callLogEntry != null) {
                    Reminder reminder = dispatcherHelper.createReminderFromCallLog(callLogEntry, getActivity());
                    if (reminder != null) {
                        dispatcherHelper.createReminder(reminder);
                    } else {
                        ToastHelper.showToast(R.string.unable_to_create_note, getActivity());
                    }
                }
                break;
            }
            case RemindersActionsDispatcherHelper.CREATE_REMINDER:
                dispatcherHelper.createdReminder(resultCode, intent, getActivity());
                break;
            case RemindersActionsDispatcherHelper.SELECT_WHATSAPP_CONTACT: {
                WhatsAppContact wcontact = dispatcherHelper.selectedWhatsappContact(resultCode, intent);
                if (wcontact != null) {
                    Reminder reminder = dispatcherHelper.createReminderFromWhatsAppContact(wcontact, getActivity());
                    if (reminder != null) {
                        dispatcherHelper.createReminder(reminder);
                    } else {
                        ToastHelper.showToast(R.string.unable_to_create_note, getActivity());
                    }
                }
                break;
            }
        }

        // Runs for every request code, unknown ones included, so coming back from any started
        // activity animates and tries to show an interstitial.
        getActivity().overridePendingTransition(R.anim.in, R.anim.out);

        showAdd();
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        // Handled ids return true; any other id falls through to the default Fragment handling.
        boolean processed = true;
        switch(item.getItemId()) {
            case R.id.reminders_from_call_log:
                dispatcherHelper.selectFromCallsLog();
                getActivity().overridePendingTransition(R.anim.in, R.anim.out);
                break;
            case R.id.reminders_from_contacts:
                dispatcherHelper.selectFromContacts();
                getActivity().overridePendingTransition(R.anim.in, R.anim.out);
                break;
            case R.id.reminders_from_whatsapp_contacts:
                dispatcherHelper.selectFromWhatsAppContacts();
                getActivity().overridePendingTransition(R.anim.in, R.anim.out);
                break;
            case R.id.reminders_from_scratch:
                // A blank Reminder goes through the same createReminder path used for editing, so
                // new and edited reminders share one editor flow.
                Reminder reminder = new Reminder();
                dispatcherHelper.createReminder(reminder);
                getActivity().overridePendingTransition(R.anim.in, R.anim.out);
                break;
            default:
                processed = super.onOptionsItemSelected(item);
        }

        return processed;
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_reminders, container, false);

        layoutListReminders = (LinearLayout) rootView.findViewById(R.id.linearLayoutRemidersList);
        layoutNoReminders = (LinearLayout) rootView.findViewById(R.id.linearLayoutNoReminders);
        listReminders = (ActionSlideExpandableListView) rootView.findViewById(R.id.listReminders);
        noRemindersMatches = (TextView) rootView.findViewById(R.id.noRemindersMatches);
        layoutNoRemindersClickPlus = (LinearLayout) rootView.findViewById(R.id.linearLayoutNoRemindersClickPlus);

        // Needs adsLogic set beforehand; the two boolean flags are passed to AdsLogic.Init as they
        // are.
        getAdsLogic().Init(getActivity(), rootView, true, true);

        return rootView;
    }

    @Override
    public void onExpand(final View itemView, final int position) {
        performExpandCollapSeAction(itemView, true, position);
    }

    @Override
    public void onCollapse(final View itemView, final int position) {
        performExpandCollapSeAction(itemView, false, position);
    }

    @Override
    public void onClick(final View listView, final View buttonview, final int position) {

        final int id = buttonview.getId();
        // The position indexes the current adapter, which refreshReminders replaces on every
        // refresh.
        final Reminder reminder = (Reminder) remindersAdapter.getItem(position);

        switch (id) {
            case R.id.reminderDelete:
                deleteReminder(reminder);
                break;
            case R.id.reminderEdit:
                // Editing reuses createReminder with the existing reminder; delete first asks for
                // confirmation.
                dispatcherHelper.createReminder(reminder);
                break;
            case R.id.reminderCall:
                dispatcherHelper.call(getActivity(), reminder);
                break;
            case R.id.reminderShare:
                dispatcherHelper.share(getActivity(), reminder);
                break;
            case R.id.reminderSpeak:
                dispatcherHelper.speak(getActivity(), reminder);
                break;
        }
    }

    @Override
    public boolean onQueryTextChange(final String newText) {
        // Both change and submit store the text and rebuild the list, so filtering is live as the
        // user types; returning true marks the event as handled.
        searchQuery = newText;
        refreshReminders();
        return true;
    }

    @Override
    public boolean onQueryTextSubmit(final String query) {
        searchQuery = query;
        refreshReminders();
        return true;
    }

    private void deleteReminder(final Reminder reminderToDelete) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        // The title is the phone number, with " - name" added only when the name is non-empty and
        // differs from the number: number 123 with name Ann gives "123 - Ann", while name 123 or
        // an empty name gives just "123".
        StringBuilder deleteText = new StringBuilder();
        deleteText.append(reminderToDelete.getPhoneNumber());
        String name = reminderToDelete.getName();
        if (StringHelper.isNotEmpty(name)) {
            if (reminderToDelete.getPhoneNumber().equals(name)) {
                // To avoid having hyphen
            } else {
                deleteText.append(" - ").append(name);
            }
        }

        builder.setTitle(deleteText);

        String message = getActivity().getResources().getString(R.string.sure_delete_reminder);
        builder.setMessage(message);

        message = getActivity().getResources().getString(R.string.yes);
        builder.setPositiveButton(message, new DialogInterface.OnClickListener() {
            public void onClick(final DialogInterface dialog, final int id) {
                // Only a confirmed yes deletes, then refreshes so the row disappears at once.
                dispatcherHelper.deleteReminder(reminderToDelete, getActivity());
                refreshReminders();
            }
        });

        message = getActivity().getResources().getString(R.string.no);
        builder.setNegativeButton(message, new DialogInterface.OnClickListener() {
            public void onClick(final DialogInterface dialog, final int id) {
                dialog.cancel();
            }
        });

        builder.show();
    }

    private void refreshReminders() {
        // Runs a new query and builds a new adapter on each call instead of updating the old one;
        // listeners are attached after setAdapter, on the adapter the list reports back, so they
        // are set again each time.
        final List<Reminder> reminders = getReminders();
        configureInitialMessageOrList(reminders);

        remindersAdapter = new ReminderAdapter(getActivity(), reminders);
        listReminders.setAdapter(remindersAdapter);

        final SlideExpandableListAdapter adapter = listReminders.getAdapter();
        adapter.setItemExpandCollapseListener(this);

        // These five ids are the row buttons whose clicks are sent to onClick.
        listReminders.setItemActionListener(this, R.id.reminderDelete, R.id.reminderEdit, R.id.reminderCall, R.id.reminderShare, R.id.reminderSpeak);
    }

    // If there are no reminders to show the reminders list, the layout to show a message should be different
    private void configureInitialMessageOrList(final List<Reminder> reminders) {
        // With no results, a non-empty search shows the no-match message with the query formatted
        // in and hides the add hint, while no search shows the no-notes text and the hint. Any
        // result hides both and shows the list.
        if (reminders.size() == 0) {
            if ( StringHelper.isNotEmpty(searchQuery) ) {
                String noNotesMatch = getActivity().getResources().getString(R.string.fragment_reminders_no_notes_matching);
                String message = String.format(noNotesMatch, searchQuery);
                noRemindersMatches.setText(message);
                layoutNoRemindersClickPlus.setVisibility(View.GONE);
            } else {
                noRemindersMatches.setText(R.string.fragment_reminders_no_notes);
                layoutNoRemindersClickPlus.setVisibility(View.VISIBLE);
            }
            layoutListReminders.setVisibility(View.GONE);
            layoutNoReminders.setVisibility(View.VISIBLE);
        } else {
            layoutListReminders.setVisibility(View.VISIBLE);
            layoutNoReminders.setVisibility(View.GONE);

            layoutNoRemindersClickPlus.setVisibility(View.GONE);
        }
    }

    private void performExpandCollapSeAction(final View itemView, final boolean expand, final int position) {
        try {
            // Any failure while finding the reminder or adjusting the row's views is swallowed,
            // leaving the row as it was.
            final Reminder reminder = (Reminder) remindersAdapter.getItem(position);
            if (reminder != null) {
                // The view given to the listener is the row's expandable container, which
                // ExpandableRowViewHelper treats as a child of the full row.
                final LinearLayout expandableLayout = (LinearLayout) itemView; // item container
                if (expandableLayout != null) {
                    ExpandableRowViewHelper expandableRowViewHelper = new ExpandableRowViewHelper();
                    expandableRowViewHelper.configureExpandableRowView(expand, reminder, expandableLayout);
                }
            }
        } catch (Exception e) {
            // Pass
        }
    }

    private void showAdd() {
        // Checks for a missing AdsLogic here; the other ad calls rely on their surrounding try
        // blocks instead.
        if (getAdsLogic() != null) {
            getAdsLogic().ShowInterstitialAdd();
        }
    }

    private List<Reminder> getReminders() {
        // A null or empty searchQuery is passed on unchanged; the business decides which reminders
        // match.
        return business.findRemindersMatching(searchQuery, getActivity());
    }

    public AdsLogic getAdsLogic() {
        return adsLogic;
    }

    public void setAdsLogic(final AdsLogic adsLogic) {
        this.adsLogic = adsLogic;
    }
}
