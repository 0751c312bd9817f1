/*
 * Checked exception carrying a fixed message about a null device serial.
 */
package com.seldera.apps.android.tools;

public class DeviceUtils$NullBuildSerialException extends Exception {
	public DeviceUtils$NullBuildSerialException() {
		super("Device SERIAL is null.");
	}
}
