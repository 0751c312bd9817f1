package creators;

import android.os.Parcel;
import android.os.Parcelable;

import com.pelnono.apps.android.api.object.PepperGroup;

/**
 * One Parcelable.Creator for several API objects, chosen by kind: 21 makes a PepperGroup.
 */
public final class CreatorFactory<T> implements Parcelable.Creator<T> {

    private final int kind;

    public CreatorFactory(int kind) {
        this.kind = kind;
    }

    @Override
    @SuppressWarnings("unchecked")
    public T createFromParcel(Parcel parcel) {
        switch (kind) {
            case 21:
                return (T) new PepperGroup(parcel);
            default:
                throw new IllegalStateException("No creator for kind " + kind);
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    public T[] newArray(int size) {
        switch (kind) {
            case 21:
                return (T[]) new PepperGroup[size];
            default:
                throw new IllegalStateException("No creator for kind " + kind);
        }
    }
}
