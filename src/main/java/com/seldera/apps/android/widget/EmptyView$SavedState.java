/*
 * Carries the empty view's type code and visibility through a saved-state Parcel after the base
 * view state; the view fills both fields before writing.
 */
package com.seldera.apps.android.widget;

import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;

public class EmptyView$SavedState extends View.BaseSavedState {
	public static final Parcelable.Creator<EmptyView$SavedState> CREATOR = new EmptyViewSavedStateCreator();

	public int type;

	public int visibility;

	// Used by the creator
	EmptyView$SavedState(Parcel in, byte unused) {
		this(in);
	}

	private EmptyView$SavedState(Parcel in) {
		super(in);

		// Must read in writeToParcel's order: type first, then visibility.
		type = in.readInt();
		visibility = in.readInt();
	}

	public EmptyView$SavedState(Parcelable superState) {
		super(superState);
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		super.writeToParcel(out, flags);

		out.writeInt(type);
		out.writeInt(visibility);
	}
}
