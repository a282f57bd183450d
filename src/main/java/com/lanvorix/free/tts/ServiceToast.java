/*
 * A Runnable that holds a context and a text and, when run, shows the text as a short Toast on
 * whatever thread runs it.
 */
package com.lanvorix.free.tts;

import android.content.Context;
import android.widget.Toast;

public class ServiceToast implements Runnable {
	
	private String txt;
	private Context ctx;

	public ServiceToast(Context ctx, String txt) {
		this.txt = txt;
		this.ctx = ctx;
	}

	@Override
	public void run() {
		Toast.makeText(ctx, txt, Toast.LENGTH_SHORT).show();		
	}

}
