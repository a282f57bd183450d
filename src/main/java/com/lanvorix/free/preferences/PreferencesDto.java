/*
 * A plain holder for settings read from storage, with one getter and setter per field and no
 * checks on any value. FragmentSettings reads only the two mute flags and the minimum time between
 * the same note from it when it builds its screen.
 */
package com.lanvorix.free.preferences;

public class PreferencesDto {

	private String language;
	/**
	 * A float, while FragmentSettings declares its default speed rate as the int 0.
	 */
	private float speedRate;
	private int volume;
	/**
	 * The only field with a non-zero starting value, so an instance whose setter is never called
	 * still reports one repeat.
	 */
	private int repeatMessagesTimes = 1;
	private int numberOfDigitsWhenSpeakingPhone;
	/**
	 * Positions and actions are plain strings with no validation, so any text set here is returned
	 * unchanged.
	 */
	private String positionX;
	private String positionY;
	private String outgoingCallAction, incomingCallAction, incomingNotificationAction, reminderAction ;
	private int noteSizeX, noteSizeY;
	private boolean muteIfUsingPhone, muteIfPhoneInSilence;
	/**
	 * A delay in minutes, compared against the table in FragmentSettings.
	 */
	private int minTimeBetweenSameNote;
    /**
     * FragmentSettings does not read this field; its time-to-ask summary changes only through its
     * listener.
     */
    private int timeToAskCreateNote;

    public int getVolume() {
		return volume;
	}

	public void setVolume(int volume) {
		this.volume = volume;
	}

	public String getLanguage() {
		return language;
	}

	public void setLanguage(String language) {
		this.language = language;
	}

	public float getSpeedRate() {
		return speedRate;
	}

	public void setSpeedRate(float speedRate) {
		this.speedRate = speedRate;
	}

	public int getRepeatMessagesTimes() {
		return repeatMessagesTimes;
	}

	public void setRepeatMessagesTimes(int repeatMessagesTimes) {
		this.repeatMessagesTimes = repeatMessagesTimes;
	}

	public int getNumberOfDigitsWhenSpeakingPhone() {
		return numberOfDigitsWhenSpeakingPhone;
	}

	public void setNumberOfDigitsWhenSpeakingPhone(
			int numberOfDigitsWhenSpeakingPhone) {
		this.numberOfDigitsWhenSpeakingPhone = numberOfDigitsWhenSpeakingPhone;
	}

	public String getPositionY() {
		return positionY;
	}

	public void setPositionY(String positionY) {
		this.positionY = positionY;
	}

	public String getIncomingCallAction() {
		return incomingCallAction;
	}

	public void setIncomingCallAction(String incomingCallAction) {
		this.incomingCallAction = incomingCallAction;
	}
	public String getOutgoingCallAction() {
		return outgoingCallAction;
	}

	public void setOutgoingCallAction(String outgoingCallAction) {
		this.outgoingCallAction = outgoingCallAction;
	}

	public String getReminderAction() {
		return reminderAction;
	}

	public void setReminderAction(String reminderAction) {
		this.reminderAction = reminderAction;
	}

	public String getPositionX() {
		return positionX;
	}

	public void setPositionX(String positionX) {
		this.positionX = positionX;
	}

	public int getNoteSizeX() {
		return noteSizeX;
	}

	public void setNoteSizeX(int noteSizeX) {
		this.noteSizeX = noteSizeX;
	}

	public boolean isMuteIfUsingPhone() {
		return muteIfUsingPhone;
	}

	public void setMuteIfUsingPhone(boolean muteIfUsingPhone) {
		this.muteIfUsingPhone = muteIfUsingPhone;
	}

	public int getNoteSizeY() {
		return noteSizeY;
	}

	public void setNoteSizeY(int noteSizeY) {
		this.noteSizeY = noteSizeY;
	}

	public boolean isMuteIfPhoneInSilence() {
		return muteIfPhoneInSilence;
	}

	public void setMuteIfPhoneInSilence(boolean muteIfPhoneInSilence) {
		this.muteIfPhoneInSilence = muteIfPhoneInSilence;
	}

	public String getIncomingNotificationAction() {
		return incomingNotificationAction;
	}

	/**
	 * The parameter name differs from the field, but the value is stored in
	 * incomingNotificationAction.
	 */
	public void setIncomingNotificationAction(String notificationAction) {
		this.incomingNotificationAction = notificationAction;
	}

	public int getMinTimeBetweenSameNote() {
		return minTimeBetweenSameNote;
	}

	public void setMinTimeBetweenSameNote(int minTimeBetweenSameNote) {
		this.minTimeBetweenSameNote = minTimeBetweenSameNote;
	}

    public int getTimeToAskCreateNote() {
        return timeToAskCreateNote;
    }

    public void setTimeToAskCreateNote(int timeToAskCreateNote) {
        this.timeToAskCreateNote = timeToAskCreateNote;
    }
}
