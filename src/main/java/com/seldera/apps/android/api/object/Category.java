/*
 * A parcelable category holding an id, a name and an optional array of Subcategory objects, which
 * it writes to a Parcel and rebuilds from one through CREATOR.
 */
package com.seldera.apps.android.api.object;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A category with its subcategories.
 */
public class Category implements Parcelable {

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written into the parcel.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Fields are written in the order id, name, subcategories, and the private Parcel
        // constructor reads them back in that same order, so any change here must be mirrored
        // there.
        dest.writeLong(id);
        dest.writeString(name);
        dest.writeParcelableArray(subcategories, flags);
    }

    public static final Parcelable.Creator<Category> CREATOR = new Parcelable.Creator<Category>() {

        @Override
        public Category createFromParcel(Parcel source) {
            return new Category(source);
        }

        @Override
        public Category[] newArray(int size) {
            return new Category[size];
        }
    };

    /** The _id. */
    public final long id;

    /** The name. */
    public String name;

    /** The subcategories. */
    public Subcategory[] subcategories;

    /**
     * Instantiates a new category.
     *
     * @param id the id
     * @param name the name
     */
    public Category(final long id, final String name) {
        this.id = id;
        this.name = name;
    }

    /**
     * Construct from a Parcel.
     *
     * @param source the source
     */
    private Category(final Parcel source) {
        id = source.readLong();
        name = source.readString();
        // The array comes back typed as Parcelable[], so when a direct cast is not possible it is
        // copied element by element into a Subcategory[]; a null array leaves subcategories null,
        // which getSubcategoryCount reports as 0.
        Parcelable[] tmpSubcategories = source.readParcelableArray(Subcategory.class.getClassLoader());
        if (tmpSubcategories != null) {
            if (tmpSubcategories instanceof Subcategory[]) {
                subcategories = (Subcategory[]) tmpSubcategories;
            } else {
                int size = tmpSubcategories.length;
                subcategories = new Subcategory[size];
                for (int i = 0; i < size; i++) {
                    subcategories[i] = (Subcategory) tmpSubcategories[i];
                }
            }
        }
    }

    /**
     * Gets the number of subcategories.
     *
     * @return size
     */
    public final int getSubcategoryCount() {
        return subcategories != null ? subcategories.length : 0;
    }
}
