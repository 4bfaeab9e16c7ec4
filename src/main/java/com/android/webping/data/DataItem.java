package com.android.webping.data;

import java.util.LinkedHashMap;
import java.util.Set;

/**
 * One row of named text values, kept in the order they were set.
 */
public class DataItem {
	/**
	 * Insertion order is kept, so keySet and toString follow the order of setString; setting a key
	 * again keeps its first place.
	 */
	private final LinkedHashMap<String, String> mValues = new LinkedHashMap<String, String>();

	public String getString(String key) {
		return mValues.get(key);
	}

	public void setString(String key, String value) {
		mValues.put(key, value);
	}

	public Set<String> keySet() {
		return mValues.keySet();
	}

	public boolean isEmpty() {
		return mValues.isEmpty();
	}

	@Override
	public String toString() {
		return mValues.toString();
	}
}
