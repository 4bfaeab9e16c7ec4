/*
 * Lists one "chapter practice" entry per chapter of the exam type held in Globo.strPostion, and
 * starts PracticeActivity for either one chapter or a full exam simulation. The chapter count
 * comes from the local ExamPaperType table, read once in onCreate. The choice is handed to
 * PracticeActivity through Globo static fields, which are set before each startActivity call.
 */
package com.android.webping;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.android.webping.data.DataItem;
import com.android.webping.data.DataResult;
import com.android.webping.data.TiantainDB;
import com.android.webping.lib.LibBaseAdapter;

import java.util.ArrayList;
import java.util.Hashtable;

public class chapterselect extends Activity {

    public Button bExamSimu;

    private ListView mListMenu;

    private DataResult mListData;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chapterselect);

        bExamSimu = (Button) findViewById(R.id.examSimu);
        bExamSimu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Simulation mode: bChapter false means no single chapter is chosen, and iCuoti is
                // reset to "0" as in the chapter path.
                Globo.bChapter = false;
                Globo.iCuoti = "0";

                Intent intent = new Intent(getApplicationContext(), PracticeActivity.class);
                startActivity(intent);
            }
        });

        mListMenu = (ListView) findViewById(R.id.listView3);
        mListMenu.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                // List positions are zero-based and chapter IDs one-based, so tapping position 2
                // stores chapter "3".
                Integer iChapter = position + 1;
                Globo.strLilunChapterID = "" + iChapter;

                Globo.bChapter = true;
                Globo.iCuoti = "0";
                Intent intent = new Intent(getApplicationContext(), PracticeActivity.class);

                startActivity(intent);
            }
        });

        mListData = new DataResult();
        //获取章节数
        String strPostion = Globo.strPostion;

        // Keeps the exam type in Globo together with the chapter ID chosen below.
        Globo.strLilunExamType = strPostion;

        // sqlEscapeString wraps the value in quotes and escapes embedded quotes, so it is compared
        // as a string literal.
        String strSql =
                "select * from ExamPaperType where ExampaperTypeID = "
                        + DatabaseUtils.sqlEscapeString(strPostion);
        Hashtable<Integer, ArrayList<String>> Tbl = TiantainDB.getTiantainDB().getDataHash(strSql);

        // An empty result leaves mListData empty, so the list shows no chapters.
        if (Tbl.size() > 0)
        {
            // Reads the row keyed 1 and its third column (index 2) as the chapter count; parseInt
            // throws NumberFormatException if that column is not an integer.
            String strCount = Tbl.get(1).get(2);

            Integer iCount = Integer.parseInt(strCount);

            // A count of 3 yields three items, named 第1章 through 第3章.
            for (int i = 0; i < iCount; i++)
            {

                DataItem data = new DataItem();

                data.setString("name", "第" + (i + 1) + "章 章节练习");

                mListData.addItem(data);
            }
        }

        ListMenuAdapter listAdapter = new ListMenuAdapter(mListData, this);
        mListMenu.setAdapter(listAdapter);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_chapterselect, menu);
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
     * Inflates chapteritemdetial for each row and shows that item's "name" in item_text.
     */
    private class ListMenuAdapter extends LibBaseAdapter {

        public ListMenuAdapter(DataResult data, Context cx) {
            super(data, cx);
        }

        @Override
        protected int addItemLayoutId()
        {
            return R.layout.chapteritemdetial;
        }

        @Override
        protected void bindingData(int position)
        {

            TextView btn = (TextView) mItemLayout.findViewById(R.id.item_text);

            btn.setText(mData.getItem(position).getString("name"));

        }
    }

}
