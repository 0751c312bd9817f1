/*
 * Holds two nullable strings and makes them Parcelable by hand, so they can travel in an Intent or
 * Bundle; CREATOR rebuilds an instance through the private Parcel constructor.
 */
package com.pelnono.presentation.model

import android.os.Parcel
import android.os.Parcelable

data class DestinationUtms(
    val threadList: String?,
    val referrer: String?
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(threadList)
        dest.writeString(referrer)
    }

    companion object CREATOR : Parcelable.Creator<DestinationUtms> {
        override fun createFromParcel(parcel: Parcel): DestinationUtms {
            return DestinationUtms(parcel)
        }

        override fun newArray(size: Int): Array<DestinationUtms?> {
            return arrayOfNulls(size)
        }
    }


    /**
     * Reads must follow the order used in writeToParcel, threadList then referrer; changing the
     * order on only one side swaps the two values.
     */
    private constructor(parcel: Parcel) : this(
        threadList = parcel.readString(),
        referrer = parcel.readString()
    )
}
