/*
 * Shows two lists on one screen, filled by two independent SOAP calls, GetLilunKemu and
 * GetAllCaozuoKemu, each run on its own background thread. Each reply is a JSON object whose
 * entries become list items, with the key stored as "key" and the value as "var". The rebuilt list
 * is handed to the UI thread. Tapping an item in the first list stores its key in Globo.strPostion
 * and opens chapterselect. Tapping an item in the second list stores the key in both strPostion
 * and strCaozuoType and opens ProjectListName. Both requests read Globo.strPostion when they build
 * their parameters, so its value on entry decides which subjects come back.
 */
package com.android.webping;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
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

public class kemudetail extends Activity {

    private ListView mListMenu;

    private ListMenuAdapter mListAdapter;

    private DataResult mListData;

    /**
     * Holds the name of the request started for the first list.
     */
    private String mType = "null";

    private ListView mListMenu2;

    private ListMenuAdapter2 mListAdapter2;

    private DataResult mListData2;
    /**
     * "null" is a sentinel string, not a Java null. While it holds, no strType parameter is sent.
     */
    private String mPosition = "null";

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_kemudetail);

        mListMenu = (ListView) findViewById(R.id.listView);
        mListData = new DataResult();
        mListAdapter = new ListMenuAdapter(mListData, this);
        mListMenu.setAdapter(mListAdapter);

        // An item's "key" is the JSON key from the reply, and that key becomes the next screen's
        // Globo.strPostion.
        mListMenu.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                if (mListData != null)
                {
                    DataItem temp = mListData.getItem(position);

                    if (temp != null)
                    {
                        Globo.strPostion = temp.getString("key");
                        Intent intent = new Intent(kemudetail.this, chapterselect.class);
                        startActivity(intent);

                    }
                }

            }
        });
        // The first request starts before the second list is wired up. The two requests run in
        // parallel, and either reply may arrive first.
        mType = "GetLilunKemu";
        getWebServiceRequest();

        mListMenu2 = (ListView) findViewById(R.id.listView2);
        mListData2 = new DataResult();

        // For this list, the key is also copied into strCaozuoType before opening ProjectListName.
        mListMenu2.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                if (mListData2 != null)
                {
                    DataItem temp = mListData2.getItem(position);

                    if (temp != null)
                    {
                        Globo.strPostion = temp.getString("key");

                        Globo.strCaozuoType = Globo.strPostion;

                        Intent intent = new Intent(kemudetail.this, ProjectListName.class);


                        startActivity(intent);

                    }
                }

            }
        });

        // The adapter is attached before the request starts, so an early reply always finds
        // mListAdapter2 in place.
        mListAdapter2 = new ListMenuAdapter2(mListData2, this);
        mListMenu2.setAdapter(mListAdapter2);
        getWebServiceRequestCaozuo();
    }

    /**
     * Calls GetLilunKemu on a new thread. The listener's setParameter fills the SOAP request, and
     * webServiceFinsh receives the reply text.
     */
    private void getWebServiceRequest()
    {
        new Thread() {
            public void run()
            {

                //请求数据
                WebServiceRequest.getWebService("GetLilunKemu",
                        new WebServiceRequest.WebServiceListener() {
                            //设置请求参数
                            public void setParameter(SoapObject requestTemp)
                            {

                                // Reads Globo.strPostion when the request is built, not when the
                                // activity was created.
                                mPosition = Globo.strPostion;

                                if (!mPosition.equals("null"))
                                {
                                    requestTemp.addProperty("strType",
                                            mPosition);
                                }
                            }

                            //应答完成
                            public void webServiceFinsh(String result)
                            {
                                // Items are collected in a local DataResult on the worker thread,
                                // so mListData is only touched inside the Runnable below.
                                DataResult tempData = new DataResult();

                                try
                                {
                                    // A reply of {"3":"科目一"} gives one item with key "3" and var
                                    // "科目一". A reply that is not a JSON object throws
                                    // JSONException, which is printed, and the list keeps its old
                                    // contents.
                                    JSONObject json = new JSONObject(result);
                                    DataItem datajson = DeviceUtil.toDataItem(json);

                                    for (String key : datajson.keySet()) {
                                        DataItem data = new DataItem();
                                        data.setString("key", key);
                                        data.setString("var", datajson.getString(key));

                                        tempData.addItem(data);
                                    }

                                    // The backing list is replaced on the UI thread, where the
                                    // adapter is refreshed.
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run()
                                        {
                                            // Clearing before appending makes each reply replace
                                            // the list rather than add to it.
                                            mListData.clear();

                                            mListData.append(tempData);

                                            mListAdapter.updata(tempData);
                                        }
                                    });
                                }
                                catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                );
            }


        }.start();

    }

    /**
     * Same flow as getWebServiceRequest, but it calls GetAllCaozuoKemu and fills mListData2 and
     * mListAdapter2.
     */
    private void getWebServiceRequestCaozuo()
    {
        new Thread() {
            public void run()
            {

                //请求数据
                WebServiceRequest.getWebService("GetAllCaozuoKemu",
                        new WebServiceRequest.WebServiceListener() {
                            //设置请求参数
                            public void setParameter(SoapObject requestTemp)
                            {

                                mPosition = Globo.strPostion;

                                if (!mPosition.equals("null"))
                                {
                                    requestTemp.addProperty("strType",
                                            mPosition);
                                }
                            }

                            //应答完成
                            public void webServiceFinsh(String result)
                            {
                                // Built off the UI thread, then handed to the Runnable, so
                                // mListData2 is changed only on the UI thread.
                                DataResult tempData = new DataResult();

                                try
                                {
                                    JSONObject json = new JSONObject(result);
                                    DataItem datajson = DeviceUtil.toDataItem(json);

                                    for (String key : datajson.keySet()) {
                                        DataItem data = new DataItem();
                                        data.setString("key", key);
                                        data.setString("var", datajson.getString(key));

                                        tempData.addItem(data);
                                    }

                                    // clear, append and then updata run together in one UI-thread
                                    // task, so the adapter never sees a half-filled list.
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run()
                                        {
                                            mListData2.clear();

                                            mListData2.append(tempData);

                                            mListAdapter2.updata(tempData);
                                        }
                                    });
                                }
                                catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                );
            }


        }.start();

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_kemudetail, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        // Handle action bar item clicks here.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings)
        {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * First-list rows use detailselectitem and show the "var" value. The "key" is kept only for
     * the click handler.
     */
    private class ListMenuAdapter extends LibBaseAdapter {

        public ListMenuAdapter(DataResult data, Context cx) {
            super(data, cx);
        }

        @Override
        protected int addItemLayoutId()
        {
            return R.layout.detailselectitem;
        }

        @Override
        protected void bindingData(int position)
        {

            TextView btn = (TextView) mItemLayout.findViewById(R.id.item_text);

            btn.setText(mData.getItem(position).getString("var"));

        }
    }

    /**
     * Second-list rows use the lilundetail layout instead but bind the same "var" text.
     */
    private class ListMenuAdapter2 extends LibBaseAdapter {

        public ListMenuAdapter2(DataResult data, Context cx) {
            super(data, cx);
        }

        @Override
        protected int addItemLayoutId()
        {
            return R.layout.lilundetail;
        }

        @Override
        protected void bindingData(int position)
        {

            TextView btn = (TextView) mItemLayout.findViewById(R.id.item_text);

            btn.setText(mData.getItem(position).getString("var"));

        }
    }
}
