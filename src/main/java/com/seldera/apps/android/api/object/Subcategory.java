package com.seldera.apps.android.api.object;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A single subcategory in a category.
 */
public class Subcategory implements Parcelable {

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Only id and name are written, and the Parcel constructor reads them back in this same
        // order. Reordering either side corrupts both fields.
        dest.writeLong(id);
        dest.writeString(name);
    }

    public static final Parcelable.Creator<Subcategory> CREATOR = new Parcelable.Creator<Subcategory>() {

        @Override
        public Subcategory createFromParcel(Parcel source) {
            return new Subcategory(source);
        }

        @Override
        public Subcategory[] newArray(int size) {
            return new Subcategory[size];
        }
    };

    /** The _id. */
    public final long id;

    /** The name. */
    public final String name;

    /**
     * Instantiates a new subcategory.
     *
     * @param id the id
     * @param name the name
     */
    public Subcategory(final long id, final String name) {
        // Both fields are final, so a subcategory cannot change after construction.
        this.id = id;
        this.name = name;
    }

    /**
     * Construct from a Parcel.
     *
     * @param source the source
     */
    private Subcategory(final Parcel source) {
        id = source.readLong();
        name = source.readString();
    }
}
