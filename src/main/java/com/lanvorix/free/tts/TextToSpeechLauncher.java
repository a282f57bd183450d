package com.lanvorix.free.tts;

import android.content.Context;
import android.speech.tts.TextToSpeech;

/**
 * Creating it constructs a TextToSpeech engine on the thread that calls run. The init status is
 * ignored.
 */
public class TextToSpeechLauncher implements TextToSpeech.OnInitListener, Runnable {

	private TextToSpeech textToSpeech;
	private Context ctx;

	public void init(Context cxt) {
		try {
			ctx = cxt;
		} catch (Exception e) {
		}
	}


	@Override
	public void run() {
		try {
			// Construction exceptions are ignored, leaving textToSpeech null.
			textToSpeech = new TextToSpeech(ctx, this);			
		} catch (Exception e) {}
	}


	/**
	 * The engine was only created so that it gets ready; once it reports, it is shut down so that
	 * its service connection is not kept.
	 */
	@Override
	public void onInit(int status) {
		if (textToSpeech != null) {
			textToSpeech.shutdown();
		}
	}

	
}
