package utils;

import android.os.Parcel;

import androidx.collection.ArraySet;

import java.util.Collection;

/**
 * Writes and reads a collection of integers as its size followed by its values.
 */
public final class ParcelHelper {

	private ParcelHelper() {
	}

	public static void writeCollection(Parcel dest, Collection<Integer> values) {
		dest.writeInt(values.size());
		for (Integer value : values) {
			dest.writeInt(value);
		}
	}

	public static ArraySet<Integer> readCollection(Parcel in, int capacity) {
		final int size = in.readInt();
		final ArraySet<Integer> values = new ArraySet<>(Math.max(capacity, size));
		for (int i = 0; i < size; i++) {
			values.add(in.readInt());
		}
		return values;
	}
}
