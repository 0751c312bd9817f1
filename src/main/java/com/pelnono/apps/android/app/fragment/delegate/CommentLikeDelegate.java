/*
 * Holds a set of liked integer ids that survives a Parcel round trip: writeToParcel stores the set
 * with ParcelHelper, and CREATOR calls the private constructor to read it back.
 */
package com.pelnono.apps.android.app.fragment.delegate;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.collection.ArraySet;

import utils.ParcelHelper;

public class CommentLikeDelegate implements Parcelable {

	public static final Creator<CommentLikeDelegate> CREATOR = new Creator<CommentLikeDelegate>() {
		@Override
		public CommentLikeDelegate createFromParcel(Parcel in) {
			return new CommentLikeDelegate(in);
		}

		@Override
		public CommentLikeDelegate[] newArray(int size) {
			return new CommentLikeDelegate[size];
		}
	};

	/**
	 * The field is final, so the set can't be swapped out after construction; callers change the
	 * liked ids by adding to or removing from it.
	 */
	public final ArraySet<Integer> likedIds;

	public CommentLikeDelegate() {
		likedIds = new ArraySet<>(10);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		ParcelHelper.writeCollection(dest, likedIds);
	}

	private CommentLikeDelegate(Parcel in) {
		likedIds = ParcelHelper.readCollection(in, 10);
	}
}
