/*
 * Holds one activity type with its channel configuration fields and flags, and writes them to a
 * Parcel; a reader has to consume the values in exactly this order.
 */
package com.pelnono.apps.android.api.object;

import apimodel.ApiModel;

import android.os.Parcel;
import android.os.Parcelable;

import parcelables.ParcelCreatorFactory;

public class PepperActivityType extends ApiModel implements Parcelable {
    public long id;

    public ActivityTypeChannelConfigurationField[] channelConfigurationFields;

    public boolean enabled;

    public String label;

    public boolean notifiable;

    public String identifier;

    public static final Creator<PepperActivityType> CREATOR = new ParcelCreatorFactory(17);

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final void writeToParcel(Parcel out, int flags) {
        out.writeLong(id);
        // Each nested field writes key, value and mandatory through its own writeToParcel.
        out.writeTypedArray(channelConfigurationFields, 0);
        // Both booleans are stored as ints, 1 for true and 0 for false.
        out.writeInt(enabled ? 1 : 0);
        out.writeString(label);
        out.writeInt(notifiable ? 1 : 0);
        out.writeString(identifier);
    }
}
