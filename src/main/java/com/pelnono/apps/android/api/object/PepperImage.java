/*
 * Carries an image's url, name, caption, MIME type, pixel size and animated flag, and writes them
 * into a Parcel. The fields are mutable, and the no-argument constructor leaves them at Java
 * defaults (null, 0, false), so callers fill them in afterwards.
 */
package com.pelnono.apps.android.api.object;

import creators.CreatorFactory;

import model.BaseApiObject;

import android.os.Parcel;
import android.os.Parcelable;

public class PepperImage
extends BaseApiObject implements Parcelable
{
	public static final Creator<PepperImage> CREATOR;

	public String name;

	public String caption;

	public String mimeType;

	public int height;

	public int width;

	public boolean isAnimated;

	public String url;

	@Override
	public final int describeContents() {
		return 0;
	}

	@Override
	public final void writeToParcel(Parcel parcel, int flags) {
		int animatedFlag;
		// Write order is url, name, MIME type, width, height, the animated flag as int 1 or 0,
		// then caption; any reader has to follow this order.
		parcel.writeString(this.url);
		parcel.writeString(this.name);
		parcel.writeString(this.mimeType);
		parcel.writeInt(this.width);
		parcel.writeInt(this.height);
		if (this.isAnimated) {
			animatedFlag = 1;
			parcel.writeInt(animatedFlag);
			parcel.writeString(this.caption);
			return;
		}
		animatedFlag = 0;
		parcel.writeInt(animatedFlag);
		parcel.writeString(this.caption);
	}

	/**
	 * Caption sits between width and height in this signature, so positional calls must pass
	 * height seventh-but-one, not fifth.
	 */
	public PepperImage(String url, String name, String mimeType, int width, String caption, int height, boolean isAnimated) {
		this.url = url;
		this.name = name;
		this.mimeType = mimeType;
		this.width = width;
		this.height = height;
		this.isAnimated = isAnimated;
		this.caption = caption;
	}

	public PepperImage() {}

	static {
		CREATOR = new CreatorFactory(22);
	}
}
