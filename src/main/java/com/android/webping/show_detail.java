/*
 * Grades the finished paper in Globo.onePaper, then lists every question with the chosen letters,
 * the correct letters and a 对/错 mark, plus a total score. Each question is sorted into Duiqi
 * (right) or Cuoti (wrong), which are rebuilt from scratch on each init. The two buttons start
 * PracticeActivity with Globo.iCuoti set to "1" or "2".
 */
package com.android.webping;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.android.webping.data.DataItem;
import com.android.webping.data.DataResult;
import com.android.webping.lib.BasicsActivity;
import com.android.webping.lib.LibBaseAdapter;

public class show_detail extends BasicsActivity
        implements AdapterView.OnItemClickListener {

    // 作业列表
    private ListView mHomeworkList;

    // 总分
    private TextView txtTotal;
    private Button button2;

    private Button button3;

    private DataResult dataResult;

    @Override
    protected int addLayout()
    {
        return R.layout.activity_show_detail;
    }

    @Override
    protected void init(Bundle savedInstanceState)
    {
        mHomeworkList = (ListView) findViewById(R.id.listView);
        txtTotal = (TextView) findViewById(R.id.txtTotal);

        button2 = (Button) findViewById(R.id.button2);

        button3 = (Button) findViewById(R.id.button3);

        button2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sets the practice mode to "1" for PracticeActivity.
                Globo.iCuoti = "1";

                Intent intent = new Intent(show_detail.this, PracticeActivity.class);
                startActivity(intent);
            }
        });

        button3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same as button2, but sets the mode to "2".
                Globo.iCuoti = "2";

                Intent intent = new Intent(show_detail.this, PracticeActivity.class);
                startActivity(intent);
            }
        });

        dataResult = new DataResult();

        // Both maps are cleared first, so grading a paper twice does not leave entries from the
        // earlier pass.
        Globo.onePaper.Cuoti.clear();
        Globo.onePaper.Duiqi.clear();

        // Both indices start at 1, so each map is keyed 1..n with no gaps, in question order.
        int iDuitiIndex = 1;
        int iCuotiIndex = 1;

        int xuanZeCount = 0;


        // DictQuestion is read by keys 1 through size(), so it must be keyed from 1 with no gaps.
        for (int t = 0; t < Globo.onePaper.DictQuestion.size(); t++) {

            Question que = Globo.onePaper.DictQuestion.get(t + 1);
            String strKSType = que.QuestionType;

            String strQuestionContent = que.QuestionContent;

            // Content longer than 40 characters is cut to its first 40 characters plus "......".
            if (strQuestionContent.length() > 40)
            {
                strQuestionContent = strQuestionContent.substring(0, 40) + "......";
            }


            String strSelectValue = "";
            String strTrueAnswer = "";

            // Answer index 0..3 maps to A..D, and any answer past index 3 adds no letter. Letters
            // are appended in index order with a trailing comma, so picking the first and third
            // gives "A,C,".
            for (int answerindex = 0; answerindex < que.answers.size(); answerindex++)
            {
                // An answer counts as chosen when bAnswer equals "1".
                if (que.answers.get(answerindex).bAnswer != null
                        && que.answers.get(answerindex).bAnswer != ""
                        && que.answers.get(answerindex).bAnswer.equals("1"))
                {
                    if (answerindex == 0)
                    {
                        strSelectValue = strSelectValue + "A,";
                    } else if (answerindex == 1) {
                        strSelectValue = strSelectValue + "B,";
                    } else if (answerindex == 2) {
                        strSelectValue = strSelectValue + "C,";
                    } else if (answerindex == 3) {
                        strSelectValue = strSelectValue + "D,";
                    }
                }

                // An answer counts as correct when bIsTrueAnswer equals "是".
                if (que.answers.get(answerindex).bIsTrueAnswer != null
                        && que.answers.get(answerindex).bIsTrueAnswer != ""
                        && que.answers.get(answerindex).bIsTrueAnswer.equals("是"))
                {
                    if (answerindex == 0)
                    {
                        strTrueAnswer = strTrueAnswer + "A,";
                    } else if (answerindex == 1) {
                        strTrueAnswer = strTrueAnswer + "B,";
                    } else if (answerindex == 2) {
                        strTrueAnswer = strTrueAnswer + "C,";
                    } else if (answerindex == 3) {
                        strTrueAnswer = strTrueAnswer + "D,";
                    }
                }

            }

            String strRight = "错";
            // Grading is an exact string match. If the correct answers are A and C ("A,C,"),
            // choosing only A ("A,") is wrong. A question with no choice and no marked correct
            // answer compares "" with "" and counts as right.
            if (strSelectValue.equals(strTrueAnswer))
            {

                strRight = "对";

                // Type "2" questions score 2 points and all others score 1. For example, three
                // right type-1 answers and one right type-2 answer total 5.
                if (strKSType.equals("2"))
                {
                    xuanZeCount += 2;
                } else {
                    xuanZeCount++;
                }

                Globo.onePaper.Duiqi.put(iDuitiIndex, que);

                iDuitiIndex++;
            } else {
                Globo.onePaper.Cuoti.put(iCuotiIndex, que);

                iCuotiIndex++;
            }

            // Each row stores display-ready strings, so the adapter only trims them and sets the
            // text.
            DataItem temp = new DataItem();

            temp.setString("index", (t + 1) + ":");
            temp.setString("content", strQuestionContent);

            temp.setString("selectValue", "选择:" + strSelectValue);
            temp.setString("rightValue", "正确:" + strTrueAnswer);
            temp.setString("isright", strRight);

            dataResult.addItem(temp);
        }

        // The total shown is the xuanZeCount sum from the loop above.
        String strChengJi = "考试总分为:"+String.valueOf(xuanZeCount);

        txtTotal.setText(strChengJi);

        HomeworkListAdapter checkPreAdapter = new HomeworkListAdapter(dataResult, this);

        mHomeworkList.setAdapter(checkPreAdapter);

    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view,
                            int position, long id)
    {

    }

    /**
     * 考试项目列表适配器
     */
    private class HomeworkListAdapter extends LibBaseAdapter {

        public HomeworkListAdapter(DataResult data, Context cx) {
            super(data, cx);
        }

        @Override
        protected int addItemLayoutId()
        {
            return R.layout.layout_detail_examresult;
        }

        /**
         * Fills the five text views from the item and colours the whole row red when isright is
         * "错" and blue otherwise.
         */
        @Override
        protected void bindingData(int position)
        {
            DataItem temp = mData.getItem(position);

            TextView t1 = (TextView) mItemLayout.findViewById(R.id.timuindex);
            TextView t2 = (TextView) mItemLayout.findViewById(R.id.timuName);
            TextView t3 = (TextView) mItemLayout.findViewById(R.id.xuanz);
            TextView t4 = (TextView) mItemLayout.findViewById(R.id.zhengq);
            TextView t5 = (TextView) mItemLayout.findViewById(R.id.isright);

            t1.setText(temp.getString("index").trim());
            t2.setText(temp.getString("content").trim());
            t3.setText(temp.getString("selectValue").trim());
            t4.setText(temp.getString("rightValue").trim());
            t5.setText(temp.getString("isright").trim());

            if (temp.getString("isright").trim().equals("错"))
            {
                t1.setTextColor(Color.RED);
                t2.setTextColor(Color.RED);
                t3.setTextColor(Color.RED);
                t4.setTextColor(Color.RED);
                t5.setTextColor(Color.RED);
            } else {
                t1.setTextColor(Color.BLUE);
                t2.setTextColor(Color.BLUE);
                t3.setTextColor(Color.BLUE);
                t4.setTextColor(Color.BLUE);
                t5.setTextColor(Color.BLUE);
            }

        }
    }

}
