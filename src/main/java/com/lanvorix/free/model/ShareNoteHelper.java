/*
 * Offers plain text to other apps through the system share chooser, with a localized title. If
 * starting the chooser fails, a long toast shows an error text instead.
 */
package com.lanvorix.free.model;

import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.lanvorix.free.R;

public class ShareNoteHelper {
	public void Share(String textToShare,Context context) {
		try {
			String titleShareNote = context.getResources().getString(
					R.string.reminder_share_note_title);
			Intent sendIntent = new Intent();
			sendIntent.setAction(Intent.ACTION_SEND);
			sendIntent.putExtra(Intent.EXTRA_TEXT, textToShare);
			sendIntent.setType("text/plain");
			Intent chooserIntent = Intent.createChooser(sendIntent,
					titleShareNote);
			chooserIntent
					.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(chooserIntent);
		} catch (Exception ex) {
			String erorSharing = context.getResources().getString(
					R.string.unable_to_share);
			Toast.makeText(context, erorSharing, Toast.LENGTH_LONG).show();
		}
	}
}
