/*
 * Lists the entries returned by GetShipinByKemu for the type held in Globo.strPostion. The request
 * runs on a worker thread, and each key of the reply's JSON object becomes one row holding that
 * key as "key" and its value as "var". MyAdapter shows each row with a drawable chosen from
 * Globo.strCaozuoType and the row's position. Tapping a row stores its "var" in Globo.strShipin
 * and opens it in WebActivity.
 */
package com.android.webping;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.webping.data.DataItem;
import com.android.webping.data.DataResult;
import com.android.webping.lib.LibBaseAdapter;
import com.android.webping.utils.DeviceUtil;
import org.json.JSONException;
import org.json.JSONObject;
import org.ksoap2.serialization.SoapObject;

public class ProjectListName extends Activity implements AdapterView.OnItemClickListener {
	private ListView mListView;
	private DataResult mListData;
	private MyAdapter mListAdapter;
	/**
	 * The text "null" is the marker for no type, in which case no strType is sent.
	 */
	private String mPosition = "null";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.project_list_name_layout);
		mListView = (ListView) this.findViewById(R.id.list);
		mListData = new DataResult();
		// The adapter's mData is this same object, so filling mListData fills the adapter.
		mListAdapter = new MyAdapter(mListData, this);
		mListView.setAdapter(mListAdapter);
		mListView.setOnItemClickListener(this);
		getWebServiceRequest();
	}

	private class MyAdapter extends LibBaseAdapter {

		public MyAdapter(DataResult data, Context context) {
			super(data, context);
		}

		@Override
		protected int addItemLayoutId() {
			return R.layout.item_layout;
		}

		@Override
		protected void bindingData(final int position) {
			DataItem item = mData.getItem(position);
			ImageView image = (ImageView) mItemLayout
					.findViewById(R.id.item_image);
			TextView text1 = (TextView) mItemLayout
					.findViewById(R.id.item_text1);
			TextView text2 = (TextView) mItemLayout
					.findViewById(R.id.item_text2);
			// Drawable name from type and 1-based position: type "2" at position 0 gives "a2_1".
			String strTimuName = "a" + Globo.strCaozuoType + "_"
					+ (position + 1);
			image.setImageBitmap(getRes(strTimuName));
			String strNameDesc = item.getString("key");
			// Splits at the first "@": "Name@Desc" puts "Name" in text1 and "Desc" in text2;
			// without "@" text2 is left as it was.
			if (strNameDesc.indexOf("@") == -1) {
				text1.setText(strNameDesc);
			} else {
				String strName = strNameDesc.substring(0,
						strNameDesc.indexOf("@"));
				String strDesc = strNameDesc.substring(
						strNameDesc.indexOf("@") + 1, strNameDesc.length());
				text1.setText(strName);
				text2.setText(strDesc);
			}

		}

	}

	private void getWebServiceRequest() {
		new Thread() {
			@Override
			public void run() {
				WebServiceRequest.getWebService(
						WebServiceRequest.GetShipinByKemu,
						new WebServiceRequest.WebServiceListener() {
							@Override
							public void setParameter(SoapObject rpc) {
								// Read when the request is built, not when the activity starts.
								mPosition = Globo.strPostion;
								if (!mPosition.equals("null")) {
									rpc.addProperty("strType", mPosition);
								}
							}

							@Override
							public void webServiceFinsh(final String rest) {
								final DataResult dataResult = new DataResult();
								try {
									// Empty or non-JSON text throws here and is only printed,
									// leaving the list as it was.
									JSONObject getJso = new JSONObject(rest);
									DataItem dataresult = DeviceUtil
											.toDataItem(getJso);
									for (String key : dataresult.keySet()) {
										DataItem item = new DataItem();
										item.setString("key", key);
										item.setString("var",
												dataresult.getString(key));
										dataResult.addItem(item);
									}

									runOnUiThread(new Runnable() {
										@Override
										public void run() {
											// mListData is the adapter's mData, so these two lines
											// fill it; updata then sees a different object, clears
											// and appends dataResult again, so n rows end up there
											// once, and it notifies on the UI thread.
											mListData.clear();
											mListData.append(dataResult);
											mListAdapter.updata(dataResult);
										}
									});

								} catch (JSONException e) {
									e.printStackTrace();
								}
							}
						});
			}
		}.start();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// "var" holds the address taken from the reply for that key.
		String strURL = mListData.getItem(position).getString("var");
		Globo.strShipin = strURL;
		WebActivity.starWeb(ProjectListName.this, strURL);
	}

	/**
	 * getIdentifier looks the name up among this package's drawables and yields 0 when no such
	 * drawable exists.
	 */
	public Bitmap getRes(String name) {
		ApplicationInfo appInfo = getApplicationInfo();
		int resID = getResources().getIdentifier(name, "drawable",
				appInfo.packageName);
		return BitmapFactory.decodeResource(getResources(), resID);

	}

}
