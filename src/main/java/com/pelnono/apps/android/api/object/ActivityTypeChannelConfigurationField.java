/*
 * Holds one key/value entry of a channel configuration with a mandatory flag, and writes it to a
 * Parcel as key, value, then the flag.
 */
package com.pelnono.apps.android.api.object;

import apimodel.ApiModel;

import android.os.Parcel;
import android.os.Parcelable;

import parcelables.ParcelCreatorFactory;

public class ActivityTypeChannelConfigurationField extends ApiModel implements Parcelable {


    public String key;

    public String value;

    public boolean mandatory;

    public static final Creator<ActivityTypeChannelConfigurationField> CREATOR = new ParcelCreatorFactory(15);

    @Override
    public final int describeContents() {

        return 0;
    }

    @Override
    public final void writeToParcel(Parcel out, int flags) {
        out.writeString(key);
        out.writeString(value);
        // The flag goes out as an int, 1 for true and 0 for false.
        out.writeInt(mandatory ? 1 : 0);
    }
}
