/*
 * An IntentService that speaks the text in the "messageToSay" extra. onStartCommand starts the
 * speech through SpeakerManager, which runs it on its own thread. It then hands the intent to the
 * IntentService queue. onHandleIntent keeps the service alive by polling until the speech has
 * finished. onDestroy shuts the engine down.
 */
package com.lanvorix.free.tts;

import android.app.IntentService;
import android.content.Intent;
import android.os.IBinder;

import com.lanvorix.free.model.StringHelper;

public class SpeakerServiceForAlarm extends IntentService {
	
	
	public static final String KEY_MESSAGE_EXTRA = "messageToSay";

	private SpeakerManager speaker = new SpeakerManager();

	public SpeakerServiceForAlarm() {
		super("SpeakerNoteService");
	}
	
	@Override
	public void onCreate() {
		speaker.init(this);
		super.onCreate();
	}


	

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (intent.hasExtra(KEY_MESSAGE_EXTRA)) {
			String textToSay = intent.getStringExtra(KEY_MESSAGE_EXTRA);
			
			// A missing or empty text starts no speech.
			if ( StringHelper.isNotEmpty(textToSay)){
				speaker.speak(textToSay);
			}
		}
		
		// The superclass queues the intent, so onHandleIntent runs only after speak has already
		// started the new speaker.
		return super.onStartCommand(intent, flags,  startId);		
	}
	
		


	@Override
	public void onDestroy() {
		speaker.end();
		super.onDestroy();
	}

	@Override
	protected void onHandleIntent(Intent workIntent) {
		// The loop ends when TextSpeaker sets finishTalking in its finally block, which happens
		// after every repeat or after a timeout.
		while ( speaker.isFinishTalking() == false ){
			synchronized (this){
				try {
					Thread.sleep(100);
				} catch (Exception e) {
				}
			}
		}
	}

	@Override
	public IBinder onBind(Intent arg0) {
		return null;
	}


}
