/*
 * Activity that shows a list filled from a SOAP web service and lets the user pick a row. onCreate
 * sets mType and starts a background request named after it. The JSON reply is flattened into one
 * row per top-level field, with "key" and "var". Back on the UI thread, the rows go into the cache
 * matching mType and into the list adapter. Tapping a row stores its key in Globo.strPostion and
 * opens kemudetail. The back key and empty replies step mType back one level, reusing the cached
 * lists.
 */
package com.android.webping;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.webping.data.DataItem;
import com.android.webping.data.DataResult;
import com.android.webping.lib.LibBaseAdapter;
import com.android.webping.utils.DeviceUtil;
import org.json.JSONException;
import org.json.JSONObject;
import org.ksoap2.serialization.SoapObject;

/**
 * The activity is its own item-click listener, registered on the list in onCreate.
 */
public class ExamselectActivity extends Activity implements AdapterView.OnItemClickListener {
    private CustomProgressDialog progressDialog;

    /**
     * Current level and service method name. It decides which cache a reply fills, where the back
     * key goes and whether strType is sent. Every comparison is an exact string match.
     */
    private String mType = "null";

    /**
     * One cache per level, holding the last valid reply for that mType, so the back key can show
     * it again without a new request.
     */
    private DataResult mListDataGetAllExamType = new DataResult();
    private DataResult mListDataGetAllCaozuoKemu = new DataResult();
    private DataResult mListDataGetLilunKemu = new DataResult();
    private DataResult mListDataGetShipinByKemu = new DataResult();

    private ListView mList;
    private ListAdapter mListAdapter;
    private String mPosition = "null";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_examselect);
        mList = (ListView) findViewById(R.id.subject_list);
        // The adapter starts on the empty first-level cache; updata later swaps in each reply's
        // rows.
        mListAdapter = new ListAdapter(mListDataGetAllExamType, this);
        mList.setAdapter(mListAdapter);
        // The trailing space in "GetAllExamType " is part of the key; every comparison against it
        // must keep the space or it will not match. The method name sent is trimmed of it.
        mType = "GetAllExamType ";
        // The dialog is created and hidden at once, so it already exists when getWebServiceRequest
        // calls show().
        progressDialog = new CustomProgressDialog(this, "加载中.....");
        progressDialog.dismiss();

        mList.setOnItemClickListener(this);
        // Must run after mType is set above, because the worker thread reads mType for the method
        // name.
        getWebServiceRequest();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The tapped position is always looked up in the mListDataGetAllExamType cache.
        DataResult dataResult = mListDataGetAllExamType;
        switch (mType) {
            // Taps are ignored while mType is GetShipinByKemu.
            case "GetShipinByKemu":
                break;
            default:
                DataItem dataItem = null;
                if (dataResult == null) break;
                dataItem = dataResult.getItem(position);
                if (dataItem != null) {
                    // The row's key, the JSON field name from the reply, reaches kemudetail
                    // through the static Globo.strPostion rather than through the Intent.
                    Globo.strPostion = dataItem.getString("key");
                    Intent intent = new Intent(this, kemudetail.class);
                    startActivity(intent);
                }
                break;
        }
    }

    /**
     * Shows the dialog and runs the call on a new thread so the network wait stays off the UI
     * thread. Results are handed back with runOnUiThread, and the dialog is dismissed there on
     * both the valid and invalid paths.
     */
    private void getWebServiceRequest() {
        progressDialog.show();
        new Thread() {
            public void run() {
                // trim() removes the trailing space, so the method actually called is
                // GetAllExamType.
                WebServiceRequest.getWebService(mType.trim(), new WebServiceRequest.WebServiceListener() {
                    @Override
                    public void setParameter(SoapObject rpc) {
                        // Only non-first levels send strType, and only when strPostion is not the
                        // literal text "null". For example, mType "GetLilunKemu" with strPostion
                        // "3" adds strType=3.
                        if (!mType.equals("GetAllExamType ") && !Globo.strPostion.equals("null")) {
                            rpc.addProperty("strType", Globo.strPostion);
                        }
                    }

                    @Override
                    public void webServiceFinsh(String rest) {
                        Log.e("getWebServiceRequest", "--------getWebServiceRequest--------------");
                        Log.e("getWebServiceRequest", "mType:" + mType);
                        Log.e("getWebServiceRequest", "rest:" + rest);
                        // Each top-level JSON field becomes one row. For example,
                        // {"1":"A","2":"B"} gives two items: key 1 with var A, and key 2 with var
                        // B.
                        final DataResult dataResult = new DataResult();
                        try {
                            DataItem xmlData = DeviceUtil.toDataItem(new JSONObject(rest));
                            for (String key : xmlData.keySet()) {
                                DataItem dataItem = new DataItem();
                                dataItem.setString("key", key);
                                dataItem.setString("var", xmlData.getString(key));
                                dataResult.addItem(dataItem);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // On an invalid result the list keeps its old content and mType steps back
                        // one level. For example, GetLilunKemu becomes GetAllCaozuoKemu, while
                        // GetAllExamType stays where it is.
                        if (!dataResult.isValidListData()) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    progressDialog.dismiss();
                                    switch (mType) {
                                        case "GetAllExamType ":
                                            mType = "GetAllExamType ";
                                            break;
                                        case "GetAllCaozuoKemu":
                                            mType = "GetAllExamType ";
                                            break;
                                        case "GetLilunKemu":
                                            mType = "GetAllCaozuoKemu";
                                            break;
                                        case "GetShipinByKemu":
                                            mType = "GetLilunKemu";
                                            break;
                                    }
                                }
                            });
                        } else {
                            Log.e("getWebServiceRequest", "dataResult:");
                            dataResult.Dump();
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // These caches are written on the UI thread, where the list
                                    // and back navigation read them.
                                    switch (mType) {
                                        case "GetAllExamType ":
                                            mListDataGetAllExamType.clear();
                                            mListDataGetAllExamType.append(dataResult);
                                            break;
                                        case "GetAllCaozuoKemu":
                                            mListDataGetAllCaozuoKemu.clear();
                                            mListDataGetAllCaozuoKemu.append(dataResult);
                                            break;
                                        case "GetLilunKemu":
                                            mListDataGetLilunKemu.clear();
                                            mListDataGetLilunKemu.append(dataResult);
                                            break;
                                        case "GetShipinByKemu":
                                            mListDataGetShipinByKemu.clear();
                                            mListDataGetShipinByKemu.append(dataResult);
                                            break;
                                    }
                                    // The adapter gets this reply object itself; the cache above
                                    // received the same items through append.
                                    mListAdapter.updata(dataResult);
                                    progressDialog.dismiss();
                                }
                            });
                        }
                    }
                });
            }
        }.start();
    }

    /**
     * On a deeper level, back moves mType up one level, re-shows that level's cache and consumes
     * the key. For the first level or any other mType, Activity's default back handling runs.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            switch (mType) {
                case "GetAllCaozuoKemu":
                    mType = "GetAllExamType ";
                    mListAdapter.updata(mListDataGetAllExamType);
                    return true;
                case "GetLilunKemu":
                    mType = "GetAllCaozuoKemu";
                    mListAdapter.updata(mListDataGetAllCaozuoKemu);
                    return true;
                case "GetShipinByKemu":
                    mType = "GetLilunKemu";
                    mListAdapter.updata(mListDataGetLilunKemu);
                    return true;

            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Adapter over a DataResult held by the base class in mData. Each row uses
     * list_adapter_item_layout and shows the item's "var" text.
     */
    private class ListAdapter extends LibBaseAdapter {
        public ListAdapter(DataResult data, Context context) {
            super(data, context);
        }

        protected int addItemLayoutId() {
            return R.layout.list_adapter_item_layout;
        }

        protected void bindingData(int position) {
            DataItem dataItem = mData.getItem(position);
            // A null item leaves the row's TextView unchanged.
            if (dataItem != null) {
                TextView itemText = (TextView) findViewByIdItem(R.id.item_text);
                itemText.setText(dataItem.getString("var"));
            }
        }
    }
}
