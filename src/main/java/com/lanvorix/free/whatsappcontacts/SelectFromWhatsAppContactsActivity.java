/*
 * Hosts FragmentSelectFromWhatsAppContacts as a contact picker that is started for a result. The
 * fragment sets RESULT_OK when a contact is tapped. The Up button and the back key both go through
 * terminateActivity, which sets RESULT_CANCELED. Each exit path uses the same custom transition
 * animation.
 */
package com.lanvorix.free.whatsappcontacts;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.MenuItem;

import com.lanvorix.free.R;

public class SelectFromWhatsAppContactsActivity extends FragmentActivity
{
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_select_from_whatsapp_contacts);
        // Show the Up button in the action bar.
        getActionBar().setDisplayHomeAsUpEnabled(true);

		// The fragment is added only on first creation. On recreation the fragment manager
		// restores the existing one, so adding it again would put a second copy in the container.
		if(savedInstanceState == null)
        {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.container, new FragmentSelectFromWhatsAppContacts())
                    .commit();
        }
	}

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;
        switch (item.getItemId()) {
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
     * Returns RESULT_CANCELED with an intent that has no data and no extras, so the caller gets no
     * contact.
     */
    public void terminateActivity()
    {
        Intent resultIntent = new Intent();
        resultIntent.setData(null);
        setResult(RESULT_CANCELED, resultIntent);
        finish();
        overridePendingTransition(R.anim.in, R.anim.out);
    }


}
