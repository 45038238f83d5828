/*
 * Collects one measurement state from a device in a single shape, filled either field by field
 * from a sync message or by mapping an EDC message onto the same fields. Almost every setter is
 * private, so values are fixed by the constructor, except distance1, distance2 and laserOn, which
 * have public setters. The EDC constructor picks which fields to fill from the device mode. Fields
 * that a mode does not use stay zero, and callers read everything through the getters.
 */
package com.bosch.ptmt.thermal.model.device;

import com.bosch.mtprotocol.glm100C.message.edc.EDCInputMessage;
import com.bosch.mtprotocol.glm100C.message.sync.SyncInputMessage;

import java.io.Serializable;

public class MTSyncContainer implements Serializable {
	private static final long serialVersionUID = 1L;

	private float angle;

	private int angleReference;

	private int calcIndicator;

	private int distReference;

	private float distance1;

	private float distance2;

	private float distance3;

	private int errors;

	private int configUnits;

	private int laserOn;

	private int measListIndex;

	private int mode;

	private float result;

	private int soc;

	private int temperature;

	private int timestamp;

	/**
	 * Leaves every field at zero.
	 */
	public MTSyncContainer() {
	}

	/**
	 * Each field of the sync message is copied one to one, with no conversion.
	 */
	public MTSyncContainer(SyncInputMessage syncInputMessage) {
		setMode(syncInputMessage.getMode());
		setCalcIndicator(syncInputMessage.getCalcIndicator());
		setDistReference(syncInputMessage.getDistReference());
		setAngleReference(syncInputMessage.getAngleReference());
		setConfigUnits(syncInputMessage.getConfigUnits());
		setSoc(syncInputMessage.getSoc());
		setTemperature(syncInputMessage.getTemperature());
		setResult(syncInputMessage.getResult());
		setDistance1(syncInputMessage.getDistance1());
		setDistance2(syncInputMessage.getDistance2());
		setDistance3(syncInputMessage.getDistance3());
		setAngle(syncInputMessage.getAngle());
		setTimestamp(syncInputMessage.getTimestamp());
		setLaserOn(syncInputMessage.getLaserOn());
		setErrors(syncInputMessage.getErrors());
		setMeasListIndex(syncInputMessage.getMeasListIndex());
	}

	/*
	 * Maps an EDC input message onto the sync container fields
	 */
	public MTSyncContainer(EDCInputMessage edcInputMessage) {
		// A new object already has zero fields; these calls make the baseline explicit.
		// distReference is not reset but is also zero unless the ref edge is written below.
		setAngleReference(0);
		setConfigUnits(0);
		setAngle(0);
		setMeasListIndex(0);
		setTimestamp(0);
		setTemperature(0);
		setSoc(0);
		setResult(0);
		setDistance1(0);
		setDistance2(0);
		setDistance3(0);
		setCalcIndicator(0);
		setErrors(0);

		// laserOn is taken from the message for every mode.
		setLaserOn(edcInputMessage.getLaserOn());

		// The ref edge goes into either angleReference or distReference, never both, so the other
		// stays zero.
		int devMode = edcInputMessage.getDevMode();

		// Modes 8, 9 and 61 carry the ref edge as angle reference
		if(devMode == 8 || devMode == 9 || devMode == 61) {
			setAngleReference(edcInputMessage.getRefEdge());
		} else {
			setDistReference(edcInputMessage.getRefEdge());
		}

		// This converted mode is the default; the branches for 22, 23, 59, 60, 61, 62 and 63
		// overwrite it.
		setMode(EDCInputMessage.turnEDCModeToSyncMode(devMode));

		// Mode numbers not listed below (for example 0 or 27 to 58) keep only laserOn, the ref
		// edge and the converted mode.
		if(devMode == 1) {
			setResult(edcInputMessage.getResult());
		} else if(devMode == 2) {
			setResult(edcInputMessage.getResult());
			// The order is swapped for mode 2: comp2 goes to distance1 and comp1 to distance2,
			// unlike mode 4.
			setDistance1(edcInputMessage.getComp2());
			setDistance2(edcInputMessage.getComp1());
		} else if(devMode == 3) {
			setDistance1(edcInputMessage.getComp1());
		} else if(devMode == 4) {
			setResult(edcInputMessage.getResult());
			setDistance1(edcInputMessage.getComp1());
			setDistance2(edcInputMessage.getComp2());
		} else if(devMode == 5) {
			setDistance1(edcInputMessage.getComp1());
		} else if(devMode == 6) {
			setDistance2(edcInputMessage.getComp1());
		} else if(devMode == 7) {
			setResult(edcInputMessage.getResult());
			setDistance3(edcInputMessage.getComp1());
		} else if(devMode == 8) {
			setResult(edcInputMessage.getResult());
		} else if(devMode == 9) {
			setResult(edcInputMessage.getResult());
		} else if(devMode == 10) {
			setResult(edcInputMessage.getResult());
			setDistance1(edcInputMessage.getComp1());
			setDistance2(edcInputMessage.getComp2());
		} else if(devMode == 11) {
			setResult(edcInputMessage.getResult());
			setDistance1(edcInputMessage.getComp1());
			setDistance2(edcInputMessage.getComp2());
		} else if(devMode == 12) {
			setDistance1(edcInputMessage.getComp1());
		} else if(devMode == 13) {
			setResult(edcInputMessage.getResult());
			setDistance2(edcInputMessage.getComp1());
			setDistance3(edcInputMessage.getComp2());
		} else if(devMode == 14) {
			setDistance1(edcInputMessage.getComp1());
		} else if(devMode == 15) {
			setResult(edcInputMessage.getResult());
			setDistance2(edcInputMessage.getComp1());
			setDistance3(edcInputMessage.getComp2());
		} else if(devMode == 16) {
			// Modes 16 to 21 fill the same fields and differ only in calcIndicator: 1 for the even
			// modes and 2 for the odd ones.
			setCalcIndicator(1);
			setResult(edcInputMessage.getResult());
			setDistance1(edcInputMessage.getComp1());
			setDistance2(edcInputMessage.getComp2());
		} else if(devMode == 17) {
			setCalcIndicator(2);
			setResult(edcInputMessage.getResult());
			setDistance1(edcInputMessage.getComp1());
			setDistance2(edcInputMessage.getComp2());
		} else if(devMode == 18) {
			setCalcIndicator(1);
			setResult(edcInputMessage.getResult());
			setDistance1(edcInputMessage.getComp1());
			setDistance2(edcInputMessage.getComp2());
		} else if(devMode == 19) {
			setCalcIndicator(2);
			setResult(edcInputMessage.getResult());
			setDistance1(edcInputMessage.getComp1());
			setDistance2(edcInputMessage.getComp2());
		} else if(devMode == 20) {
			setCalcIndicator(1);
			setResult(edcInputMessage.getResult());
			setDistance1(edcInputMessage.getComp1());
			setDistance2(edcInputMessage.getComp2());
		} else if(devMode == 21) {
			setCalcIndicator(2);
			setResult(edcInputMessage.getResult());
			setDistance1(edcInputMessage.getComp1());
			setDistance2(edcInputMessage.getComp2());
		} else if(devMode == 24) {
			// Modes 24, 25 and 26 fill the same fields as modes 5, 6 and 7.
			setDistance1(edcInputMessage.getComp1());
		} else if(devMode == 25) {
			setDistance2(edcInputMessage.getComp1());
		} else if(devMode == 26) {
			setResult(edcInputMessage.getResult());
			setDistance3(edcInputMessage.getComp1());
		} else if(devMode == 59) {		// Battery Status
			// Battery status takes the place of a measurement. The casts truncate, so a result of
			// 87.9 is stored as soc 87.
			setMode(0);

			setSoc((int)edcInputMessage.getResult());
			setTemperature((int)edcInputMessage.getComp1());
		} else if(devMode == 22) {
			// Mode 22 is kept as 22, ignoring the converted value.
			setMode(22);

			setResult(edcInputMessage.getResult());
			setDistance1(edcInputMessage.getComp1());
			setDistance2(edcInputMessage.getComp2());
		} else if(devMode == 23) {
			setMode(0);
		} else if(devMode == 60) {
			// The result carries the mode; non-integral values are converted first

			float result = edcInputMessage.getResult();

			// Example: a result of 3.0 equals its floor and is cast to 3. A result of 2.5, or -2.5
			// (whose floor is -3), takes the float branch instead.
			if(result == Math.floor(result)) {  // int value
				setMode(EDCInputMessage.turnEDCModeToSyncMode((int) edcInputMessage.getResult()));
			} else { // float value
				setMode(EDCInputMessage.turnEDCModeToSyncMode(EDCInputMessage.mtCastFromFloatToInt(result)));
			}
		} else if(devMode == 61) {
			setMode(61);
		} else if(devMode == 62) {
			setMode(62);
		} else if(devMode == 63) {
			// The error code comes from the result, truncated to int, and the mode is cleared to
			// 0.
			setMode(0);

			setErrors((int)edcInputMessage.getResult());
		}
	}

	/**
	 * The private setters below are reached only from the constructors.
	 */
	private void setAngle(float angle) {
		this.angle = angle;
	}

	private void setAngleReference(int angleReference) {
		this.angleReference = angleReference;
	}

	private void setCalcIndicator(int calcIndicator) {
		this.calcIndicator = calcIndicator;
	}

	private void setConfigUnits(int configUnits) {
		this.configUnits = configUnits;
	}

	private void setDistReference(int distReference) {
		this.distReference = distReference;
	}

	private void setDistance3(float distance3) {
		this.distance3 = distance3;
	}

	private void setErrors(int errors) {
		this.errors = errors;
	}

	private void setMeasListIndex(int measListIndex) {
		this.measListIndex = measListIndex;
	}

	private void setMode(int mode) {
		this.mode = mode;
	}

	private void setResult(float result) {
		this.result = result;
	}

	private void setSoc(int soc) {
		this.soc = soc;
	}

	private void setTemperature(int temperature) {
		this.temperature = temperature;
	}

	private void setTimestamp(int timestamp) {
		this.timestamp = timestamp;
	}

	public float getAngle() {
		return angle;
	}

	public int getAngleReference() {
		return angleReference;
	}

	public int getCalcIndicator() {
		return calcIndicator;
	}

	public int getConfigUnits() {
		return configUnits;
	}

	public int getDistReference() {
		return distReference;
	}

	public float getDistance1() {
		return distance1;
	}

	public float getDistance2() {
		return distance2;
	}

	public float getDistance3() {
		return distance3;
	}

	public int getErrors() {
		return errors;
	}

	public int getLaserOn() {
		return laserOn;
	}

	public int getMeasListIndex() {
		return measListIndex;
	}

	public int getMode() {
		return mode;
	}

	public float getResult() {
		return result;
	}

	public int getSoc() {
		return soc;
	}

	public int getTemperature() {
		return temperature;
	}

	public int getTimestamp() {
		return timestamp;
	}

	/**
	 * Public, unlike most setters, so distance1 can be changed after construction.
	 */
	public void setDistance1(float distance1) {
		this.distance1 = distance1;
	}

	public void setDistance2(float distance2) {
		this.distance2 = distance2;
	}

	public void setLaserOn(int laserOn) {
		this.laserOn = laserOn;
	}
}
