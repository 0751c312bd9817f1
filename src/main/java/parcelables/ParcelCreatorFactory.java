/*
 * Recreates the activity type models from a Parcel, with one creator class serving three models by
 * a kind code. createFromParcel makes an empty model and fills its public fields straight from the
 * parcel. newArray makes a typed array of the same model. A group's types and a type's channel
 * fields are read as typed arrays through those models' CREATOR fields, so a parceled group nests
 * its types, and each type nests its fields.
 */
package parcelables;

import android.os.Parcel;
import android.os.Parcelable;

import com.pelnono.apps.android.api.object.ActivityTypeChannelConfigurationField;
import com.pelnono.apps.android.api.object.PepperActivityGroup;
import com.pelnono.apps.android.api.object.PepperActivityType;

/**
 * One Parcelable.Creator for the activity type models, chosen by kind: 15
 * ActivityTypeChannelConfigurationField, 16 PepperActivityGroup, 17 PepperActivityType. Each reads
 * the fields in the order the model's writeToParcel writes them.
 */
public final class ParcelCreatorFactory implements Parcelable.Creator {

    /**
     * Fixed at construction; it picks the model in both methods.
     */
    public final int kind;

    public ParcelCreatorFactory(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object createFromParcel(Parcel in) {
        switch (kind) {
            case 15:
                ActivityTypeChannelConfigurationField field = new ActivityTypeChannelConfigurationField();
                field.key = in.readString();
                field.value = in.readString();
                // Booleans are stored as ints, and any non-zero value reads as true.
                field.mandatory = in.readInt() != 0;
                return field;
            case 16:
                PepperActivityGroup group = new PepperActivityGroup();
                group.id = in.readLong();
                group.title = in.readString();
                group.description = in.readString();
                // Reads a count, then each element through PepperActivityType.CREATOR, in the
                // layout that writeTypedArray produces.
                group.activityTypes = in.createTypedArray(PepperActivityType.CREATOR);
                return group;
            case 17:
                PepperActivityType type = new PepperActivityType();
                type.id = in.readLong();
                type.channelConfigurationFields = in.createTypedArray(ActivityTypeChannelConfigurationField.CREATOR);
                type.enabled = in.readInt() != 0;
                type.label = in.readString();
                type.notifiable = in.readInt() != 0;
                type.identifier = in.readString();
                return type;
            default:
                // Any kind other than 15, 16 or 17 is rejected instead of yielding a model.
                throw new IllegalArgumentException("Unknown creator kind " + kind);
        }
    }

    @Override
    public final Object[] newArray(int size) {
        // These are the same kind codes as in createFromParcel, so the array's element type
        // matches the model it creates.
        switch (kind) {
            case 15:
                return new ActivityTypeChannelConfigurationField[size];
            case 16:
                return new PepperActivityGroup[size];
            case 17:
                return new PepperActivityType[size];
            default:
                throw new IllegalArgumentException("Unknown creator kind " + kind);
        }
    }
}
