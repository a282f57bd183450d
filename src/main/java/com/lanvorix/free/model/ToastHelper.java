/*
 * Shows a long toast with the text of a string resource, resolved through the given Context.
 */
package com.lanvorix.free.model;

import android.content.Context;
import android.widget.Toast;

public class ToastHelper {
	public static void showToast(int messageResourceID, Context ctx)
	{
		String message = ctx.getResources().getString(messageResourceID);
		Toast.makeText(ctx, message, Toast.LENGTH_LONG).show();
	}
}
