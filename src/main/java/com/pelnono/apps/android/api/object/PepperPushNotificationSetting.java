/*
 * Holds one push-notification toggle: a fixed key and label plus a mutable enabled flag, written
 * to a parcel as key, label, then the flag as int 1 or 0.
 */
package com.pelnono.apps.android.api.object;

import creators.CreatorFactory;

import android.os.Parcel;
import android.os.Parcelable;

public class PepperPushNotificationSetting
implements Parcelable
{
	public static final Creator<PepperPushNotificationSetting> CREATOR;
	public final String key;

	public final String label;

	public boolean enabled;

	@Override
	public final int describeContents() {
		return 0;
	}

	@Override
	public final void writeToParcel(Parcel parcel, int flags) {
		int enabledFlag;
		parcel.writeString(this.key);
		parcel.writeString(this.label);
		if (this.enabled) {
			enabledFlag = 1;
			parcel.writeInt(enabledFlag);
			return;
		}
		enabledFlag = 0;
		parcel.writeInt(enabledFlag);
	}

	/**
	 * The label comes before the key here, unlike the parcel order, so positional arguments must
	 * follow this signature.
	 */
	public PepperPushNotificationSetting(String label, String key, boolean enabled) {
		this.label = label;
		this.key = key;
		this.enabled = enabled;
	}

	public PepperPushNotificationSetting(Parcel parcel) {
		boolean isEnabled;
		this.key = parcel.readString();
		this.label = parcel.readString();
		// Any nonzero int reads as enabled.
		if (parcel.readInt() != 0) {
			isEnabled = true;
			this.enabled = isEnabled;
			return;
		}
		isEnabled = false;
		this.enabled = isEnabled;
	}

	static {
		CREATOR = new CreatorFactory(24);
	}
}
