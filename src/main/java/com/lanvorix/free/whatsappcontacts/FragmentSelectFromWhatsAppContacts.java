/*
 * Shows the device's WhatsApp contacts in a searchable list and returns the tapped contact to the
 * hosting activity. Each onResume reloads the full list through WhatsAppContactsHelper.
 * refreshContactsList then filters it by the current search text, sorts it by name and puts it in
 * a new adapter, and it runs again on every query change or submit. A tap sets RESULT_OK with the
 * contact's name and phone as extras and finishes the activity.
 */
package com.lanvorix.free.whatsappcontacts;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;

import com.lanvorix.free.R;
import com.lanvorix.free.whatsapp.WhatsAppContact;
import com.lanvorix.free.whatsapp.WhatsAppContactsComparator;
import com.lanvorix.free.whatsapp.WhatsAppContactsHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class FragmentSelectFromWhatsAppContacts extends Fragment implements AdapterView.OnItemClickListener, SearchView.OnQueryTextListener {
    private WhatsAppContactsHelper contactsHelper = new WhatsAppContactsHelper();
    private TextView emptyContacts;
    private ListView listViewContacts;
    /**
     * The filtered and sorted list now in the adapter. When the search text is empty this is the
     * same object as unfilteredListContacts.
     */
    private List<WhatsAppContact> listContacts;
    /**
     * Null until the user first types in the search view, and in that case every contact is shown.
     */
    private String searchQuery;
    private WhatsAppContactsListAdapter contactsListAdapter;
    /**
     * Empty until the contacts load, so a search before that, or after loading failed, finds no
     * contacts.
     */
    private List<WhatsAppContact> unfilteredListContacts = new ArrayList<WhatsAppContact>();

    public FragmentSelectFromWhatsAppContacts() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_select_from_whatsapp_contacts, container, false);
        listViewContacts = (ListView) rootView.findViewById(R.id.listWhatsappContacts);
        emptyContacts = (TextView) rootView.findViewById(R.id.contactsEmpty);
        listViewContacts.setOnItemClickListener(this);
        return rootView;
    }

    @Override
    public void onCreateOptionsMenu(android.view.Menu menu, MenuInflater inflater)
    {
        // Inflates the menu and connects its search view to this fragment, so typing in it runs
        // onQueryTextChange.
        inflater.inflate(R.menu.add_notes_from_whatsapp_contacts, menu);
        SearchView searchView = (SearchView) menu.findItem(R.id.search).getActionView();
        searchView.setOnQueryTextListener(this);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;
        switch (item.getItemId()) {
            // The confirm item is handled here only by consuming it, so it triggers no other
            // action.
            case R.id.create_reminder_ok:
                result = true;
                break;
            default:
                result = super.onOptionsItemSelected(item);
                break;
        }
        return result;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Reloads on each resume so that contacts changed outside the app show up. Any exception
        // is caught here and the list and views are left as they were.
        try {
            unfilteredListContacts = contactsHelper.selectAll(getActivity());
            refreshContactsList();
        } catch (Exception ex) {
        }

    }

    @Override
    public void onItemClick(AdapterView<?> a, View v, int position, long id) {
        // Reads from the adapter made by the last refresh, so the position matches the filtered
        // and sorted list the user sees.
        WhatsAppContact selectedRow = (WhatsAppContact) contactsListAdapter.getItem(position);
        Intent resultIntent = new Intent();
        resultIntent.setData(null);
        resultIntent.putExtra("CONTACT_NAME", selectedRow.getName());
        resultIntent.putExtra("CONTACT_PHONE", selectedRow.getPhoneNumber());

        getActivity().setResult(Activity.RESULT_OK, resultIntent);
        getActivity().finish();
        getActivity().overridePendingTransition(R.anim.in, R.anim.out);
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        searchQuery = newText;
        refreshContactsList();
        return true;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        searchQuery = query;
        refreshContactsList();
        return true;
    }

    /**
     * Must run after onCreateView, because it uses both views.
     */
    private void refreshContactsList() {

        listContacts = contactsHelper.selectContactsMatching(searchQuery, getActivity(), unfilteredListContacts);
        // Sorts in place. With an empty query this also reorders unfilteredListContacts.
        Collections.sort(listContacts, new WhatsAppContactsComparator.ContactComparatorAsc());

        if (!listContacts.isEmpty()) {
            listViewContacts.setVisibility(View.VISIBLE);
            emptyContacts.setVisibility(View.GONE);
        } else {
            // Tells "no WhatsApp contacts at all" apart from "none match". For example, with 3
            // loaded contacts and a query matching none of them, listContacts is empty but
            // unfilteredListContacts is not, so the query is inserted into the no-match message.
            if (unfilteredListContacts.isEmpty()) {
                emptyContacts.setText(R.string.whatsapp_contacts_empty);
            } else {
                String textToFormat = getActivity().getResources().getString(
                        R.string.no_whatsapp_contacts_matching);
                String emptyText = String.format(textToFormat, searchQuery);
                emptyContacts.setText(emptyText);
            }
            listViewContacts.setVisibility(View.GONE);
            emptyContacts.setVisibility(View.VISIBLE);
        }

        // A new adapter is made on every refresh, and onItemClick depends on it being current.
        contactsListAdapter = new WhatsAppContactsListAdapter(getActivity(), listContacts);
        listViewContacts.setAdapter(contactsListAdapter);
    }

}
