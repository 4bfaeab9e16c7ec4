package com.android.webping.data;

import android.util.Log;

import java.util.ArrayList;

/**
 * An ordered list of DataItem rows, as the list adapters show them.
 */
public class DataResult {
	private final ArrayList<DataItem> mItems = new ArrayList<DataItem>();

	public void addItem(DataItem item) {
		mItems.add(item);
	}

	/**
	 * Returns null when position is outside the list.
	 */
	public DataItem getItem(int position) {
		// Negative and past-the-end positions both give null instead of throwing.
		if (position < 0 || position >= mItems.size()) {
			return null;
		}
		return mItems.get(position);
	}

	public int getItemsCount() {
		return mItems.size();
	}

	public void clear() {
		mItems.clear();
	}

	public void append(DataResult other) {
		// The other result is left unchanged, but both now hold the same DataItem objects.
		mItems.addAll(other.mItems);
	}

	/**
	 * True when there is at least one row to show.
	 */
	public boolean isValidListData() {
		return !mItems.isEmpty();
	}

	/**
	 * Logs each row with its index under the tag DataResult.
	 */
	public void Dump() {
		for (int i = 0; i < mItems.size(); i++) {
			Log.d("DataResult", i + ": " + mItems.get(i));
		}
	}
}
