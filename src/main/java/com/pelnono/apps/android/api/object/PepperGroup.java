/*
 * Holds a group's id, title and active flag, plus a visibility mode derived from two booleans, and
 * writes them to and reads them back from an Android Parcel. Equality and hashing use only
 * groupId, so two instances with the same id but different titles or modes compare equal and fall
 * in the same hash bucket. writeToParcel and the Parcel constructor must keep the same field
 * order: id, title, the active flag as an int, then the mode.
 */
package com.pelnono.apps.android.api.object;

import creators.CreatorFactory;

import model.BaseApiObject;

import android.os.Parcel;
import android.os.Parcelable;

public class PepperGroup
extends BaseApiObject implements Parcelable
{
	public static final Creator<PepperGroup> CREATOR;
	public final long groupId;

	public final String title;

	public final long visibilityMode;

	public final boolean isActive;

	// Both flags set give mode 0, only the second one gives mode 2, anything else mode 1.
	public PepperGroup(long groupId, String title, boolean isActive, boolean primary, boolean secondary) {
		long mode;
		this.groupId = groupId;
		this.title = title;
		this.isActive = isActive;
		if (primary && secondary) {
			mode = 0L;
			this.visibilityMode = mode;
			return;
		} else {
			// Reached only when the two flags are not both set; for example primary=false and
			// secondary=true gives 2, while primary=true and secondary=false falls through to 1.
			if (secondary) {
				mode = 2L;
				this.visibilityMode = mode;
				return;
			}
			mode = 1L;
			this.visibilityMode = mode;
		}
	}

	@Override
	public final boolean equals(Object object) {
		boolean result;
		isEqual : {
			notEqual : {
				// Null is never equal, and the same reference is equal without a type check.
				if (object == null) break notEqual;
				if (object == this) break isEqual;
				if (object instanceof PepperGroup) {
					PepperGroup group = (PepperGroup)object;
					// Only groupId is compared; title, isActive and visibilityMode are ignored,
					// which matches hashCode.
					if (group.groupId == this.groupId) break isEqual;
				}
			}
			result = false;
			return result;
		}
		result = true;
		return result;
	}

	@Override
	public final int hashCode() {
		// Folds the 64-bit id into 32 bits by XORing its high half onto its low half, the same
		// scheme as Long.hashCode; for example, id 5 hashes to 5.
		return (int)(this.groupId ^ (this.groupId >>> 32));
	}

	@Override
	public final int describeContents() {
		return 0;
	}

	@Override
	public final void writeToParcel(Parcel parcel, int flags) {
		int activeFlag;
		parcel.writeLong(this.groupId);
		parcel.writeString(this.title);
		// Both branches write the same trailing mode field, so the stream layout is the same
		// whatever the flag.
		if (this.isActive) {
			activeFlag = 1;
			parcel.writeInt(activeFlag);
			parcel.writeLong(this.visibilityMode);
			return;
		}
		activeFlag = 0;
		parcel.writeInt(activeFlag);
		parcel.writeLong(this.visibilityMode);
	}

	public PepperGroup(Parcel parcel) {
		boolean active;
		this.groupId = parcel.readLong();
		this.title = parcel.readString();
		// Only an exact 1 reads as active, and any other int gives false; fields are read in the
		// order writeToParcel wrote them.
		if (parcel.readInt() == 1) {
			active = true;
			this.isActive = active;
			this.visibilityMode = parcel.readLong();
			return;
		}
		active = false;
		this.isActive = active;
		this.visibilityMode = parcel.readLong();
	}

	static {
		CREATOR = new CreatorFactory(21);
	}
}
