/*
 * Holds a snapshot of seven integer device settings taken from a SettingsMessage when the object
 * is built. The private no-argument constructor leaves the message-based constructor as the only
 * way to create one. After that, the setters change each value on its own, with no link back to
 * the message.
 */
package com.bosch.ptmt.thermal.model.device;

import com.bosch.mtprotocol.glm100C.message.settings.SettingsMessage;

import java.io.Serializable;

public class DeviceSettings implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * Each int is stored exactly as the message reports it, with no range check or conversion.
	 */
	private int spiritLevelEnabled;
	private int dispRotationEnabled;
	private int speakerEnabled;
	private int laserPointerEnabled;
	private int backlightMode;
	private int angleUnit;
	private int measurementUnit;

	/**
	 * Private, so callers outside the class must supply a SettingsMessage.
	 */
	private DeviceSettings() {

	}

	/**
	 * Copies each value once; later changes to the message do not show up here.
	 */
	public DeviceSettings(SettingsMessage settingsMessage) {
		this();
		spiritLevelEnabled = settingsMessage.getSpiritLevelEnabled();
		dispRotationEnabled = settingsMessage.getDispRotationEnabled();
		speakerEnabled = settingsMessage.getSpeakerEnabled();
		laserPointerEnabled = settingsMessage.getLaserPointerEnabled();
		backlightMode = settingsMessage.getBacklightMode();
		angleUnit = settingsMessage.getAngleUnit();
		measurementUnit = settingsMessage.getMeasurementUnit();
	}

	public int getAngleUnit() {
		return angleUnit;
	}

	public int getBacklightMode() {
		return backlightMode;
	}

	public int getDispRotationEnabled() {
		return dispRotationEnabled;
	}

	public int getLaserPointerEnabled() {
		return laserPointerEnabled;
	}

	public int getMeasurementUnit() {
		return measurementUnit;
	}

	public int getSpeakerEnabled() {
		return speakerEnabled;
	}

	public int getSpiritLevelEnabled() {
		return spiritLevelEnabled;
	}

	public void setAngleUnit(int angleUnit) {
		this.angleUnit = angleUnit;
	}

	public void setBacklightMode(int backlightMode) {
		this.backlightMode = backlightMode;
	}

	public void setDispRotationEnabled(int dispRotationEnabled) {
		this.dispRotationEnabled = dispRotationEnabled;
	}

	public void setLaserPointerEnabled(int laserPointerEnabled) {
		this.laserPointerEnabled = laserPointerEnabled;
	}

	public void setMeasurementUnit(int measurementUnit) {
		this.measurementUnit = measurementUnit;
	}

	public void setSpeakerEnabled(int speakerEnabled) {
		this.speakerEnabled = speakerEnabled;
	}

	public void setSpiritLevelEnabled(int spiritLevelEnabled) {
		this.spiritLevelEnabled = spiritLevelEnabled;
	}
}
