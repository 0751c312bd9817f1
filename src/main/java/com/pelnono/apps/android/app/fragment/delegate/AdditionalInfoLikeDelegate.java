/*
 * Keeps a set of liked integer ids that can be written into a Parcel and rebuilt from it. The
 * public constructor starts with an empty set, and the private Parcel constructor, reached through
 * CREATOR, reads the set back with ParcelHelper in the same form that writeToParcel wrote it.
 */
package com.pelnono.apps.android.app.fragment.delegate;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.collection.ArraySet;

import utils.ParcelHelper;

public class AdditionalInfoLikeDelegate implements Parcelable {

	public static final Creator<AdditionalInfoLikeDelegate> CREATOR = new Creator<AdditionalInfoLikeDelegate>() {

		@Override
		public AdditionalInfoLikeDelegate createFromParcel(Parcel in) {
			return new AdditionalInfoLikeDelegate(in);
		}

		@Override
		public AdditionalInfoLikeDelegate[] newArray(int size) {
			return new AdditionalInfoLikeDelegate[size];
		}
	};

	public final ArraySet<Integer> likedIds;

	public AdditionalInfoLikeDelegate() {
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

	private AdditionalInfoLikeDelegate(Parcel in) {
		likedIds = ParcelHelper.readCollection(in, 10);
	}
}
