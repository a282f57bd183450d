/*
 * Starts a TextToSpeechLauncher on a new thread so a short-lived engine gets created, ignoring any
 * exception.
 */
package com.lanvorix.free.tts;

import android.content.Context;

public class TextToSpeechInitializeHelper {
	
	public static void initialize(Context cxt) {
    	try {
    		TextToSpeechLauncher initTextToSpeech = new TextToSpeechLauncher();
    		initTextToSpeech.init(cxt);
    		
    		new Thread(initTextToSpeech).start();
    	} catch (Exception e) {
		}
	}

}
