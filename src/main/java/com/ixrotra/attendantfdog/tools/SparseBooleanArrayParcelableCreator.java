/*
 * Rebuilds the sparse array from a Parcel. It reads the count, then all keys, then all values, in
 * the same order they were written, so keys and values pair up by index.
 */
package com.ixrotra.attendantfdog.tools;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 从Parcel中读出SparseBooleanArrayParcelable, 顺序与writeToParcel相同: 个数, keys, values
 */
public class SparseBooleanArrayParcelableCreator implements Parcelable.Creator<SparseBooleanArrayParcelable> {

	@Override
	public SparseBooleanArrayParcelable createFromParcel(Parcel source) {
		SparseBooleanArrayParcelable read = new SparseBooleanArrayParcelable();
		int size = source.readInt();
		// Both arrays are sized from the count first, because readIntArray and readBooleanArray
		// fill an existing array and require the stored length to match it.
		int[] keys = new int[size];
		boolean[] values = new boolean[size];
		source.readIntArray(keys);
		source.readBooleanArray(values);
		// E.g. size 2, keys {3, 7} and values {true, false} give put(3, true) then put(7, false).
		for (int i = 0; i < size; i++) {
			read.put(keys[i], values[i]);
		}
		return read;
	}

	@Override
	public SparseBooleanArrayParcelable[] newArray(int size) {
		return new SparseBooleanArrayParcelable[size];
	}
}
