/*
 * Speaks one message on a worker thread. init creates a TextToSpeech whose onInit sets the ready
 * flag. run waits for that flag, sets the language, and then talk speaks the text
 * repeatMessagesTimes times, waiting for onDone or onError before each repeat. Setting
 * finishTalking last tells pollers that the message is over. The flags are shared between the
 * worker thread and the engine callbacks, so they go through synchronized accessors.
 */
package com.lanvorix.free.tts;

import android.content.Context;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;

import com.lanvorix.free.phone.PhoneMarkHelper;

import java.util.HashMap;
import java.util.Locale;

public class TextSpeaker extends UtteranceProgressListener implements TextToSpeech.OnInitListener, Runnable {

	/**
	 * Each wait loop gives up after this many seconds, so the thread cannot hang if the engine
	 * never reports back.
	 */
	private final long MAX_SECONDS_MESSAGE = 60; 

	private final float DEFAULT_SPEECH_RATE = 1;
	
	private TextToSpeech textToSpeech;

	private String textToSay;

	private boolean ttsReady = false;
	private float speechRate = DEFAULT_SPEECH_RATE;
	private int volume;

	private Context ctx;
	private String language;
	/**
	 * finishSpeaking tracks one utterance, while finishTalking covers the whole message with all
	 * its repeats.
	 */
	private boolean finishSpeaking = false; 
	private boolean finishTalking = false; 
	private int repeatMessagesTimes;
	private boolean silenceIfUsingPhone;

	private VolumeManager volumeManager = new VolumeManager();

	public void init(Context ctx) {
		this.ctx = ctx;

		setTtsReady(false);
		setFinishTalking(false);
		// onInit arrives asynchronously. The ready and finished flags are cleared first so run
		// waits for this new engine and callers wait for this new message.
		textToSpeech = new TextToSpeech(ctx, this);
		
		if ( textToSpeech != null) {
			textToSpeech.setOnUtteranceProgressListener(this);
		}
	}

	/**
	 * Once the field is null, a later talk skips speaking, and its finally block still restores
	 * the volume and marks the message finished.
	 */
	public void end() {
		if (textToSpeech != null) {
			textToSpeech.stop();		
			textToSpeech.shutdown();
			
			textToSpeech = null;
		}
	}

	@Override
	public void run() {
		waitforTTSReady();
		// If the wait timed out, setLanguage may fail here. The exception is swallowed and talk
		// then skips because the ready flag is still false.
		applyLanguage();
		talk(textToSay);
	}

	private void applyLanguage() {
		try {
			Locale newLanguage = calulateLanguage();
			int result = textToSpeech.setLanguage(newLanguage);
			// Falls back to English when the chosen language has no data or is not supported.
			if (result == TextToSpeech.LANG_MISSING_DATA || result == TextToSpeech.LANG_NOT_SUPPORTED) {
				textToSpeech.setLanguage(Locale.ENGLISH);
			}
		} catch (Exception e) {}
	}

	private void talk(String text) {
		try {
			if (textToSpeech != null && isTtsReady()) {
				
				boolean canSpeakNote = true;
				// When this is set, the whole message is skipped if PhoneMarkHelper reports
				// isSpeaking for this context.
				if ( silenceIfUsingPhone ) {
					PhoneMarkHelper phoneMarkHelper = new PhoneMarkHelper();
					if ( phoneMarkHelper.isSpeaking(ctx)) {
						canSpeakNote = false;
					} else {
						canSpeakNote = true;
					}
				}
				
				if ( canSpeakNote ) {
					

					volumeManager.setVolumeSetting( getVolume() );
					volumeManager.setVolume(ctx);

					// A count of zero or less speaks nothing, but the finally block still marks
					// the message finished.
					for (int i = 0; i < repeatMessagesTimes; i++) {
						// The flag is cleared before each speak, so the wait reacts to this
						// utterance's onDone and not to the one before it.
						setFinishSpeaking(false);
						
						HashMap<String, String> params = new HashMap<String, String>();  
	                    params.put(TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID, "CALL_REMINDER");
	                    // Maps the 0–100 setting to the engine's 0.0–1.0 range, so 80 becomes 0.8
	                    // and is passed as the string "0.8".
	                    float volume = (float)getVolume() / (float)100;
						params.put(TextToSpeech.Engine.KEY_PARAM_VOLUME, volume + "");                    
						textToSpeech.setSpeechRate(speechRate);
						
						// QUEUE_FLUSH drops anything already queued, so each repeat starts clean.
						textToSpeech.speak(text.toString(), TextToSpeech.QUEUE_FLUSH, params);
						
						waitforMessageEnd();
					}
				}

			}

		} catch (Exception e) {
		} finally {
			// The volume is restored even after an exception. Nothing changes if setVolume never
			// ran, because audioManager is then still null.
			volumeManager.restoreVolume(ctx);
			setFinishTalking(true);						
		}

	}



	private void waitforTTSReady() {
		long startTime = System.currentTimeMillis();
		try {
			if ( isTtsReady() == false ) {
				long timeGoneSecs = 0;
				do {
					Thread.sleep(200);	
					// Whole seconds come from integer division, so the loop ends once the engine
					// is ready or 60 seconds have passed.
					timeGoneSecs = (System.currentTimeMillis() - startTime) / 1000;
				} while ((isTtsReady() == false) && timeGoneSecs < MAX_SECONDS_MESSAGE);
			}
		} catch (InterruptedException e) {
		}	}

	
	private void waitforMessageEnd() {
		long startTime = System.currentTimeMillis();
		try {
			boolean finishSpeaking = false;
			long timeGoneSecs;
			do {
				Thread.sleep(150);	
				timeGoneSecs = (System.currentTimeMillis() - startTime) / 1000;
				finishSpeaking = isFinishSpeaking();
			} while ((finishSpeaking == false) && timeGoneSecs < MAX_SECONDS_MESSAGE);
		} catch (InterruptedException e) {
		}
	}
	
	private Locale calulateLanguage() {
		Locale localeToReturn = Locale.getDefault();
		
		// "SPANISH" maps to es_ES and "GERMAN" to de_DE. Any other value, including null, keeps
		// the device's default locale.
		if ("ENGLISH".equals(getLanguage())) {
			localeToReturn = Locale.ENGLISH; 
		} else if ("SPANISH".equals(getLanguage())) {
			localeToReturn = new Locale("es","ES");
		} else if ("GERMAN".equals(language)) {
			localeToReturn = new Locale("de","DE");
		}
		
		return localeToReturn;
	}

	@Override
	public void onInit(int status) {
        // Only SUCCESS sets ready. A failed init leaves the flag false, so run waits out the
        // timeout and talk speaks nothing.
        if (status == TextToSpeech.SUCCESS) {
            setTtsReady(true);
        } 
	}

	@Override
	public void onStart(String utteranceId) {
	}
	
	/**
	 * Both onDone and onError release the wait in waitforMessageEnd.
	 */
	@Override
	public void onDone(String utteranceId) {
		setFinishSpeaking(true);
		
	}

	@Override
	public void onError(String utteranceId) {
		setFinishSpeaking(true);
	}
	
	public synchronized boolean isFinishSpeaking() {
		return finishSpeaking;
	}

	private synchronized void setFinishSpeaking(boolean finishSpeaking) {
		this.finishSpeaking = finishSpeaking;
	}

	public int getRepeatMessagesTimes() {
		return repeatMessagesTimes;
	}

	public void setRepeatMessagesTimes(int repeatMessagesTimes) {
		this.repeatMessagesTimes = repeatMessagesTimes;
	}


	public String getLanguage() {
		return language;
	}

	public void setLanguage(String language) {
		this.language = language;
	}

	public float getSpeechRate() {
		return speechRate;
	}

	public void setSpeechRate(float speechRate) {
		this.speechRate = speechRate;
	}

	private synchronized boolean isTtsReady() {
		return ttsReady;
	}

	private synchronized void setTtsReady(boolean ttsReady) {
		this.ttsReady = ttsReady;
	}

	public synchronized boolean isFinishTalking() {
		return finishTalking;
	}

	private synchronized void setFinishTalking(boolean finishTalking) {
		this.finishTalking = finishTalking;
	}

	public void setTextToSay(String textToSay) {
		this.textToSay = textToSay;
	}

	public int getVolume() {
		return volume;
	}

	public void setVolume(int volume) {
		this.volume = volume;
	}


	public void setSilenceIfUsingPhone(boolean silenceIfUsingPhone) {
		this.silenceIfUsingPhone =  silenceIfUsingPhone;
	}
}
