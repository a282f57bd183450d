/*
 * Hosts FragmentSelectFromCallLog and turns both the Up button and Back into a cancelled result
 * with the same exit animation. A pick made in the fragment finishes with RESULT_OK instead.
 */
package com.lanvorix.free.callslog;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.MenuItem;

import com.lanvorix.free.R;

public class SelectFromCallLogActivity extends FragmentActivity {

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_select_from_call_log);
		getActionBar().setDisplayHomeAsUpEnabled(true);
		// On recreation the fragment manager restores the existing fragment, so adding one again
		// would stack a second copy.
		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction()
					.add(R.id.container, new FragmentSelectFromCallLog()).commit();
		}
		
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result = true;
		
		switch (item.getItemId()) {
		  case android.R.id.home: terminateActivity();
		  break;
		  default: result = super.onOptionsItemSelected(item);
		}
		
		return result;
	}
	
	@Override
	 public void onBackPressed() {
	    terminateActivity();
	 }
	
	public void terminateActivity() {
		Intent result = new Intent();
		result.setData(null);
		setResult(Activity.RESULT_CANCELED, result);	
	    finish();
	    overridePendingTransition(R.anim.in, R.anim.out);
	}

}
