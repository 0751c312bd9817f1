/*
 * Rebuilds EmptyView$SavedState by handing the parcel to the state's constructor. newArray returns
 * an array of nulls of the asked size.
 */
package com.seldera.apps.android.widget;

import android.os.Parcel;
import android.os.Parcelable;

public class EmptyViewSavedStateCreator implements Parcelable.Creator<EmptyView$SavedState> {
	@Override
	public EmptyView$SavedState createFromParcel(Parcel in) {
		return new EmptyView$SavedState(in, (byte) 0);
	}

	@Override
	public EmptyView$SavedState[] newArray(int size) {
		return new EmptyView$SavedState[size];
	}
}
