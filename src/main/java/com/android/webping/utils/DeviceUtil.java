package com.android.webping.utils;

import com.android.webping.data.DataItem;
import com.android.webping.lib.AppMain;

import org.json.JSONObject;

import java.util.Iterator;

public class DeviceUtil {

	/**
	 * Each key of the object becomes one entry of the item, its value as text, in the object's
	 * order.
	 */
	public static DataItem toDataItem(JSONObject json) {
		DataItem item = new DataItem();
		Iterator<String> keys = json.keys();
		while (keys.hasNext()) {
			String key = keys.next();
			// optString gives each value as text, so a number 3 is stored as "3".
			item.setString(key, json.optString(key));
		}
		return item;
	}

	public static int getScreenPixelsWidth() {
		// Throws if called before AppMain.onCreate has stored the application.
		return AppMain.getApplication().getResources().getDisplayMetrics().widthPixels;
	}
}
