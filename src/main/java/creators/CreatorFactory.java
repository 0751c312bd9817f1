/*
 * Rebuilds API objects from a Parcel and makes typed arrays for them, both choosing the class by
 * the kind fixed at construction. Kinds 21, 23 and 24 hand the parcel to that class's own
 * constructor, while kind 22 reads the image's fields here one by one. Any other kind makes both
 * methods throw IllegalArgumentException.
 */
package creators;

import android.os.Parcel;
import android.os.Parcelable;

import com.pelnono.apps.android.api.object.PepperGroup;
import com.pelnono.apps.android.api.object.PepperImage;
import com.pelnono.apps.android.api.object.PepperLocation;
import com.pelnono.apps.android.api.object.PepperPushNotificationSetting;

/**
 * One Parcelable.Creator for several API objects, chosen by kind: 21 PepperGroup, 22 PepperImage,
 * 23 PepperLocation, 24 PepperPushNotificationSetting.
 */
public final class CreatorFactory implements Parcelable.Creator {

    /**
     * This is fixed for the creator's life, so createFromParcel and newArray always agree on the
     * class; a creator of kind 22, for example, reads a PepperImage and makes PepperImage arrays.
     */
    public final int kind;

    public CreatorFactory(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object createFromParcel(Parcel parcel) {
        switch (kind) {
            case 21:
                return new PepperGroup(parcel);
            case 22:
                // Read in the order PepperImage.writeToParcel writes.
                PepperImage image = new PepperImage();
                image.url = parcel.readString();
                image.name = parcel.readString();
                image.mimeType = parcel.readString();
                image.width = parcel.readInt();
                image.height = parcel.readInt();
                // The flag travels as an int, so any nonzero value reads as true and 0 reads as
                // false.
                image.isAnimated = parcel.readInt() != 0;
                image.caption = parcel.readString();
                return image;
            case 23:
                return new PepperLocation(parcel);
            case 24:
                return new PepperPushNotificationSetting(parcel);
            default:
                throw new IllegalArgumentException("Unknown creator kind " + kind);
        }
    }

    @Override
    public final Object[] newArray(int size) {
        switch (kind) {
            case 21:
                return new PepperGroup[size];
            case 22:
                return new PepperImage[size];
            case 23:
                return new PepperLocation[size];
            case 24:
                return new PepperPushNotificationSetting[size];
            default:
                throw new IllegalArgumentException("Unknown creator kind " + kind);
        }
    }
}
