/*
 * Builds device identifiers by hashing: getDeviceId combines the ANDROID_ID setting with the build
 * serial, while generateDeviceId mixes the serial with the current time and falls back step by
 * step when the serial or hashing fails.
 */
package com.seldera.apps.android.tools;

import android.content.ContentResolver;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import com.seldera.apps.android.reporting.ErrorReporter;

import java.io.UnsupportedEncodingException;
import java.security.NoSuchAlgorithmException;

public final class DeviceUtils {

	/**
	 * An empty or null serial throws; Build.UNKNOWN maps to a fixed literal.
	 */
	private static String getBuildSerial()
			throws DeviceUtils$NullBuildSerialException {
		String serial = Build.SERIAL;
		if (TextUtils.isEmpty(serial)) {
			throw new DeviceUtils$NullBuildSerialException();
		}
		if (Build.UNKNOWN.equals(serial)) {
			return "genymotion";
		}
		return serial;
	}

	public static String getDeviceId(ContentResolver cr)
			throws DeviceUtils$NullBuildSerialException,
			UnsupportedEncodingException, NoSuchAlgorithmException {
		String androidId = Settings.Secure.getString(cr,
				Settings.Secure.ANDROID_ID);
		return HashUtils.hash(androidId + getBuildSerial());
	}

	/**
	 * Tries serial plus time, then time alone, then the unhashed millisecond time, reporting each
	 * failure.
	 */
	public static String generateDeviceId() {
		// If there is a serial, create ID from it and current time.
		try {
			return HashUtils.hash(getBuildSerial() + System.currentTimeMillis());
		} catch (Exception e) {
			ErrorReporter.report(e, true);
		}

		// No serial? Create ID with current time alone...
		try {
			return HashUtils.hash(String.valueOf(System.currentTimeMillis()));
		} catch (Exception e) {
			ErrorReporter.report(e, true);
		}

		// Give up and use a predictable ID.
		return String.valueOf(System.currentTimeMillis());
	}
}
