/*
 * Carries the login empty view's type, name and image URL through a saved-state Parcel after the
 * base view state; the view fills the public fields before writing and reads them back on restore.
 */
package com.seldera.apps.android.widget;

import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;

public class EmptyLoginView$SavedState extends View.BaseSavedState {
	public static final Parcelable.Creator<EmptyLoginView$SavedState> CREATOR = new EmptyLoginViewSavedStateCreator();

	public String imageUrl;

	public String name;

	public int type;

	// Used by the creator
	EmptyLoginView$SavedState(Parcel in, byte unused) {
		this(in);
	}

	private EmptyLoginView$SavedState(Parcel in) {
		super(in);

		// Read order must match writeToParcel exactly: the int type, then name, then imageUrl.
		type = in.readInt();
		name = in.readString();
		imageUrl = in.readString();
	}

	public EmptyLoginView$SavedState(Parcelable superState) {
		super(superState);
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		super.writeToParcel(out, flags);

		out.writeInt(type);
		out.writeString(name);
		out.writeString(imageUrl);
	}
}
