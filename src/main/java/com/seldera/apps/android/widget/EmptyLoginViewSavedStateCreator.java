/*
 * The platform's parcel reader calls createFromParcel to rebuild the view's saved state, which
 * reads itself from the parcel. newArray gives an array of nulls of the asked size.
 */
package com.seldera.apps.android.widget;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Rebuilds an EmptyLoginView$SavedState from its parcel.
 */
final class EmptyLoginViewSavedStateCreator implements Parcelable.Creator<EmptyLoginView$SavedState> {

	@Override
	public EmptyLoginView$SavedState createFromParcel(Parcel in) {
		return new EmptyLoginView$SavedState(in, (byte) 0);
	}

	@Override
	public EmptyLoginView$SavedState[] newArray(int size) {
		return new EmptyLoginView$SavedState[size];
	}
}
