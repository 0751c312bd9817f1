/*
 * Holds an activity group's id, title, description and its activity types, and writes them to a
 * Parcel in that order.
 */
package com.pelnono.apps.android.api.object;

import apimodel.ApiModel;

import android.os.Parcel;
import android.os.Parcelable;

import parcelables.ParcelCreatorFactory;

public class PepperActivityGroup extends ApiModel implements Parcelable {
    public long id;

    public String title;

    public String description;

    public PepperActivityType[] activityTypes;

    public static final Creator<PepperActivityGroup> CREATOR = new ParcelCreatorFactory(16);

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final void writeToParcel(Parcel out, int flags) {
        out.writeLong(id);
        out.writeString(title);
        out.writeString(description);
        // writeTypedArray writes the length, or -1 for a null array, then each type's own fields.
        out.writeTypedArray(activityTypes, 0);
    }
}
