package com.bosch.ptmt.thermal.model.device;

import java.util.Date;

/**
 * A thermo detector the app has talked to: its name and MAC address, and the time it was first seen by the
 * app or, for tools that count seconds since their start, the time of that start.
 */
public class GISDevice extends BluetoothConnectedDevice {
	private static final long serialVersionUID = 1L;

	private Date birthDate;

	/**
	 * The MAC address read as a 48-bit number, so measurements keep pointing at the same tool; null
	 * without a valid address.
	 */
	public Long getId() {
		String mac = getMacAddress();
		if (mac == null) {
			return null;
		}
		String hex = mac.replace(":", "");
		if (hex.length() != 12) {
			return null;
		}
		try {
			return Long.parseLong(hex, 16);
		} catch (NumberFormatException e) {
			return null;
		}
	}

	public Date getBirthDate() {
		return birthDate;
	}

	public void setBirthDate(Date birthDate) {
		this.birthDate = birthDate;
	}
}
