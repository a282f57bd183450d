/*
 * Sets the music stream to a percentage of its maximum before speaking and restores the saved
 * level afterwards. setVolume must run first, because restoreVolume uses the manager and volume it
 * stores.
 */
package com.lanvorix.free.tts;

import android.content.Context;
import android.media.AudioManager;

public class VolumeManager {
	
	public static final int MAX_VOLUME = 100;

	private AudioManager audioManager;
	private int curentVolume;
	private int volumeSetting = MAX_VOLUME;

	public void setVolume(Context ctx) {
		audioManager = (AudioManager) ctx.getSystemService(Context.AUDIO_SERVICE);

		if ( audioManager != null) {
			// Saves the user's level so restoreVolume can put it back.
			curentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
			
			int maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
			
			// With a maximum of 15 and a setting of 80, this gives 1200 / 100 = 12. Integer
			// division rounds down.
			maxVolume = (maxVolume * volumeSetting) / MAX_VOLUME;

			audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, maxVolume, AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE);		
		}
	}

	public void restoreVolume(Context ctx) {
		if ( audioManager != null) {
			audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, curentVolume, AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE);			
		}
	}

	public int getVolumeSetting() {
		return volumeSetting;
	}

	public void setVolumeSetting(int volumeSetting) {
		this.volumeSetting = volumeSetting;
	}



}
