/*
 * Lists the hottest-deals time frames, each pairing a label string resource with an integer
 * apiValue. It is made Parcelable by writing only the constant's name, so renaming a constant
 * breaks reading older parcels.
 */
package com.pelnono.presentation.thread.hottest

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.StringRes
import com.seldera.apps.android.R

enum class TimeFrame constructor(@field:StringRes @StringRes
                                 val labelResId: Int, val apiValue: Int) : Parcelable {
    OVERALL(R.string.hottest_deals_days_all_time, 0),
    DAY(R.string.hottest_deals_days_day, 1),
    WEEK(R.string.hottest_deals_days_week, 2),
    MONTH(R.string.hottest_deals_days_month, 3);

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(name)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<TimeFrame> = ParcelCreator()

        class ParcelCreator : Parcelable.Creator<TimeFrame> {
            override fun createFromParcel(parcel: Parcel): TimeFrame {
                // Reads back the name that writeToParcel wrote. valueOf throws if the name matches
                // no constant, and !! throws on a null string.
                return valueOf(parcel.readString()!!)
            }

          override fun newArray(size: Int): Array<TimeFrame?> {
              return arrayOfNulls(size)
          }
        }
    }

}
