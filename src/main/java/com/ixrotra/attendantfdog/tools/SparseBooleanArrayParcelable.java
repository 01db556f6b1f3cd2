/*
 * Wraps a SparseBooleanArray so it can be put in a Parcel; the copy constructor copies every
 * key/value pair, and writeToParcel flattens the entries into parallel key and value arrays.
 */
package com.ixrotra.attendantfdog.tools;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.SparseBooleanArray;

/**
 * 自定义了一个类实现 Parcelable 接口对 SparseBooleanArray 进行包装实现序列化。
 *
 */
public class SparseBooleanArrayParcelable extends SparseBooleanArray implements
		Parcelable {

	public SparseBooleanArrayParcelable() {

	}

	public SparseBooleanArrayParcelable(SparseBooleanArray sba) {
		for (int i = 0; i < sba.size(); i++) {
			put(sba.keyAt(i), sba.valueAt(i));
		}
	}

	@Override
	public int describeContents() {

		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int arg1) {
		int[] keys = new int[size()];
		boolean[] values = new boolean[size()];

		for (int i = 0; i < size(); i++) {
			keys[i] = keyAt(i);
			values[i] = valueAt(i);
		}
		// The count goes first, then the key array, then the value array; a reader has to take
		// them back in exactly this order.
		dest.writeInt(size());
		dest.writeIntArray(keys);
		dest.writeBooleanArray(values);
	}

	public static Creator<SparseBooleanArrayParcelable> CREATOR = new SparseBooleanArrayParcelableCreator();
}
