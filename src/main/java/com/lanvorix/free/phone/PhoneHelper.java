package com.lanvorix.free.phone;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.lanvorix.free.R;

public class PhoneHelper {
	
	/**
	 * The mark is written before dialing so the following outgoing call can be recognised as
	 * started here. If dialing fails, or the number cannot be converted to be dialed, it is erased.
	 */
	public void callToPhone(Context ctx, String phoneNumber) {
		PhoneMarkHelper phoneMarkHelper = new PhoneMarkHelper();
		try {
			phoneMarkHelper.writeCalledPhoneMark(ctx, phoneNumber);
			PhoneNumberHelper phoneNumberHelper = new PhoneNumberHelper(ctx);
			String phoneNumberToDial = phoneNumberHelper.convertToBeDialed(phoneNumber);
			if (phoneNumberToDial == null) {
				throw new IllegalArgumentException(phoneNumber);
			}
			Intent intent = new Intent(Intent.ACTION_CALL);
	        // Needed to start an activity from a context that may not be an Activity.
	        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	        intent.setData(Uri.parse("tel:" + phoneNumberToDial));
	        ctx.startActivity(intent);
		} catch (Exception ex) {
			phoneMarkHelper.eraseCalledPhoneMark(ctx);
			String erorCalling = ctx.getResources().getString(R.string.unable_to_call);
			Toast.makeText(ctx, erorCalling, Toast.LENGTH_LONG).show();
		}
	}
	
}
