package com.lanvorix.free.whatsappcontacts;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;

import com.lanvorix.free.R;
import com.lanvorix.free.Screens;
import com.lanvorix.free.TableProvider;
import com.lanvorix.free.model.Reminder;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.util.Arrays;

import static com.lanvorix.free.AppSteps.editorAfterPicking;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** J7: a note from WhatsApp contacts. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SelectFromWhatsAppContactsTest {

    private static final String WHATSAPP_PROFILE = "vnd.android.cursor.item/vnd.com.whatsapp.profile";

    private TableProvider contacts;

    @Before
    public void contactsProvider() {
        contacts = Robolectric.setupContentProvider(TableProvider.class, "com.android.contacts")
                .table("data", "contact_id", "mimetype", "account_type", "data3")
                .table("contacts", "_id", "display_name");
    }

    private Activity startPicker() {
        return Robolectric.buildActivity(SelectFromWhatsAppContactsActivity.class).setup().get();
    }

    private void search(Activity picker, String query) {
        SearchView search = (SearchView) shadowOf(picker).getOptionsMenu().findItem(R.id.search).getActionView();
        search.setQuery(query, false);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void listsContactsByNameFiltersThemAndATapMakesTheNote() throws Exception {
        contacts.row("data", "1", WHATSAPP_PROFILE, "com.whatsapp", "650-253-0000")
                .row("data", "2", WHATSAPP_PROFILE, "com.whatsapp", "650-253-0001")
                .row("data", "3", "vnd.android.cursor.item/phone_v2", "com.google", "650-253-0002")
                .row("contacts", "1", "Zoe").row("contacts", "2", "Ann").row("contacts", "3", "Carl");
        Activity picker = startPicker();
        ListView list = (ListView) picker.findViewById(R.id.listWhatsappContacts);
        Screens.save(picker, null, "whatsapp_contacts");
        assertEquals(Arrays.asList("Ann", "(650) 253-0001", "Zoe", "(650) 253-0000"), Screens.texts(list));

        search(picker, "zo");
        assertEquals(Arrays.asList("Zoe", "(650) 253-0000"), Screens.texts(list));
        search(picker, "xyz");
        assertEquals("No WhatsApp contacts match \"xyz\"", ((TextView) picker.findViewById(R.id.contactsEmpty)).getText().toString());

        search(picker, "253-0000");
        shadowOf(list).performItemClick(0);
        ShadowActivity shadowPicker = shadowOf(picker);
        assertEquals(Activity.RESULT_OK, shadowPicker.getResultCode());

        Reminder reminder = editorAfterPicking(R.id.reminders_from_whatsapp_contacts, SelectFromWhatsAppContactsActivity.class, shadowPicker.getResultIntent());
        assertEquals("Zoe", reminder.getName());
        assertEquals("(650) 253-0000", reminder.getPhoneNumber());
    }

    @Test
    public void withoutWhatsAppContactsItSaysSo() {
        contacts.row("data", "3", "vnd.android.cursor.item/phone_v2", "com.google", "650-253-0002");
        Activity picker = startPicker();
        TextView empty = (TextView) picker.findViewById(R.id.contactsEmpty);
        assertEquals("No WhatsApp contacts", empty.getText().toString());
    }

    @Test
    public void whenTheContactsCannotBeReadASearchSaysThereAreNone() {
        contacts.db.execSQL("DROP TABLE data");
        Activity picker = startPicker();
        search(picker, "ann");
        assertEquals("No WhatsApp contacts", ((TextView) picker.findViewById(R.id.contactsEmpty)).getText().toString());
    }
}
