package com.lanvorix.free.model;

import android.os.Environment;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * Finds the mounted external storages: the primary one under "sdCard" and a removable card, where
 * the device has one, under "externalSdCard".
 */
public class ExternalStorage {

	public static final String SD_CARD = "sdCard";
	public static final String EXTERNAL_SD_CARD = "externalSdCard";

	public static Map<String, File> getAllStorageLocations() {
		Map<String, File> locations = new HashMap<String, File>();
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			locations.put(SD_CARD, Environment.getExternalStorageDirectory());
		}
		// The system lists removable cards in SECONDARY_STORAGE, separated by ':'. The first one
		// that can be written is taken.
		String secondaryStorage = System.getenv("SECONDARY_STORAGE");
		if (StringHelper.isNotEmpty(secondaryStorage)) {
			for (String path : secondaryStorage.split(File.pathSeparator)) {
				File card = new File(path);
				if (card.isDirectory() && card.canWrite()) {
					locations.put(EXTERNAL_SD_CARD, card);
					break;
				}
			}
		}
		return locations;
	}
}
