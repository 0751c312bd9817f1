/*
 * Reaction kinds, made Parcelable by writing the constant's name as a string and reading it back
 * with valueOf.
 */
package com.pelnono.presentation.comment

import android.os.Parcel
import android.os.Parcelable

enum class Reaction : Parcelable {

    LIKE,
    FUNNY,
    HELPFUL;

    override fun describeContents() =
        0

    override fun writeToParcel(out: Parcel, flags: Int) =
        out.writeString(name)

    companion object {

        @JvmField
        val CREATOR = object : Parcelable.Creator<Reaction> {

            override fun createFromParcel(parcel: Parcel): Reaction {
                // A null string fails the !! check, and a name that matches no constant makes
                // valueOf throw.
                return parcel.run { Reaction.valueOf(readString()!!) }
            }

            override fun newArray(size: Int): Array<Reaction?> {
                return arrayOfNulls(size)
            }

        }
    }
}
