package com.seldera.apps.android.api.object;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A deal alert.
 */
public class DealAlert implements Parcelable {

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the Parcel constructor exactly. Booleans travel as ints, 1
        // for true and 0 for false, so adding a field means changing both places in the same
        // position.
        dest.writeLong(id);
        dest.writeInt(frequency);
        dest.writeString(caption);
        dest.writeLong(lastSeen);
        dest.writeInt(enabled ? 1 : 0);
        dest.writeInt(emailEnabled ? 1 : 0);
        dest.writeInt(pushEnabled ? 1 : 0);
        dest.writeInt(smsEnabled ? 1 : 0);
        dest.writeInt(displayOrder);
        dest.writeInt(archived ? 1 : 0);
        dest.writeInt(version);
        dest.writeInt(hidden ? 1 : 0);
        dest.writeString(title);
        dest.writeString(query);
        dest.writeString(location);
        dest.writeString(priceMin);
        dest.writeString(priceMax);
        dest.writeString(dealType);
        dest.writeString(categoryName);
    }

    public static final Parcelable.Creator<DealAlert> CREATOR = new Parcelable.Creator<DealAlert>() {

        @Override
        public DealAlert createFromParcel(final Parcel source) {
            return new DealAlert(source);
        }

        @Override
        public DealAlert[] newArray(final int size) {
            return new DealAlert[size];
        }
    };

    /** The _id. */
    public final long id;

    /** The frequency. */
    public int frequency;

    /** The caption. */
    public String caption;

    /** The last seen deal date. */
    public long lastSeen;

    /** Is the alert enabled? */
    public boolean enabled;

    /** Are emails enabled? */
    public boolean emailEnabled;

    /** Are push notifications enabled? */
    public boolean pushEnabled;

    /** Are sms notifications enabled? */
    public boolean smsEnabled;

    /** The order to display. */
    public int displayOrder;

    /** Is the alert archived? */
    public boolean archived;

    /** The version number. */
    public int version;

    /** Is the alert hidden? */
    public boolean hidden;

    /** The deal alert title. */
    public String title;

    /** The alert search string. */
    public String query;

    /** The alert location. */
    public String location;

    /** The alert minimum price. */
    public String priceMin;

    /** The alert maximum price. */
    public String priceMax;

    /** The deal type. */
    public String dealType;

    /** The category name. */
    public String categoryName;

    /**
     * Instantiates a new deal alert.
     *
     * @param id the id
     */
    public DealAlert(final long id) {
        // Defaults for a new alert: enabled with email and push on, SMS off, not archived or
        // hidden, display order and version 0, and no price, type or category filters.
        frequency = 0;
        enabled = true;
        emailEnabled = true;
        pushEnabled = true;
        smsEnabled = false;
        displayOrder = 0;
        archived = false;
        version = 0;
        hidden = false;
        priceMin = null;
        priceMax = null;
        dealType = null;
        categoryName = null;
        this.id = id;
    }

    /**
     * -1 is used as the id when none is given.
     */
    public DealAlert() {
        this(-1);
    }

    /**
     * Construct from a Parcel.
     *
     * @param source the source
     */
    public DealAlert(final Parcel source) {
        // Reads the fields in the same order writeToParcel writes them. Any stored int other than
        // 1 reads back as false.
        id = source.readLong();
        frequency = source.readInt();
        caption = source.readString();
        lastSeen = source.readLong();
        enabled = source.readInt() == 1;
        emailEnabled = source.readInt() == 1;
        pushEnabled = source.readInt() == 1;
        smsEnabled = source.readInt() == 1;
        displayOrder = source.readInt();
        archived = source.readInt() == 1;
        version = source.readInt();
        hidden = source.readInt() == 1;
        title = source.readString();
        query = source.readString();
        location = source.readString();
        priceMin = source.readString();
        priceMax = source.readString();
        dealType = source.readString();
        categoryName = source.readString();
    }
}
