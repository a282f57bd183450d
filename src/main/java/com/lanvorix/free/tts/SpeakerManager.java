package com.lanvorix.free.tts;

import android.content.Context;

import com.lanvorix.free.preferences.PreferencesDto;
import com.lanvorix.free.preferences.PreferencesHelper;

public class SpeakerManager {

	private Context ctx;
	
	private TextSpeaker speaker = new TextSpeaker();

	public void init(Context ctx) {
		this.ctx = ctx;
	}

	public void speak(String txt) {
		
		// Stops and shuts down any earlier engine first, so a new message cuts off the previous
		// one and gets a fresh TextToSpeech. The new message also gets its own speaker, so the
		// earlier thread, still ending, neither shares its engine and settings nor marks it
		// finished.
		speaker.end();
		speaker = new TextSpeaker();
		speaker.init(ctx);
		
		// Preferences are reread on every call, so changed settings apply to the next message.
		PreferencesDto preferences = PreferencesHelper.readPreferences(ctx);
		
		speaker.setVolume(preferences.getVolume());
		speaker.setSpeechRate(preferences.getSpeedRate());
		speaker.setRepeatMessagesTimes(preferences.getRepeatMessagesTimes());
		speaker.setLanguage(preferences.getLanguage());
		speaker.setSilenceIfUsingPhone( preferences.isMuteIfUsingPhone() );
		speaker.setTextToSay(txt);

		// Runs on its own thread because TextSpeaker.run blocks while polling.
		new Thread(speaker).start();
	}

	public boolean isFinishTalking() {
		boolean retVal  = speaker.isFinishTalking();
		
		return retVal;
	}

	public void end() {
		speaker.end();
	}

}
