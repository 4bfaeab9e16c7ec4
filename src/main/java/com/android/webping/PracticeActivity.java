/*
 * Runs a one-question-at-a-time quiz over Globo.onePaper.DictQuestion, a map of Question objects
 * read by keys 1 to its size. init fills it from a copy of a stored review set, from one chapter's
 * questions, or from a paper sampled per chapter by the rule GetRule adds to
 * Globo.renyuan.listExam. Each question is mirrored into a DataItem of dataResult, and showSubject
 * draws item mPosition, whose question is key mPosition + 1. Listeners write picks into that
 * question's Answer.bAnswer. The previous and next buttons move mPosition, and in chapter mode a
 * wrong multi-choice answer is reported on leaving it.
 */
package com.android.webping;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.webping.data.DataItem;
import com.android.webping.data.DataResult;
import com.android.webping.data.TiantainDB;
import com.android.webping.lib.BasicsActivity;
import com.android.webping.lib.LibBaseAdapter;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Hashtable;
import java.util.Random;

/**
 * Every click except submit comes to onClick: the previous and next buttons, the tip button and
 * the tip layout all register this activity as their listener.
 */
public class PracticeActivity extends BasicsActivity implements OnClickListener {
	
	/**
	 * Filled only by judgeSubject, with one row per shown question comparing its stored tip with
	 * the user's pick.
	 */
	private ListView mList;
	private Button mSubmit;
	private RelativeLayout mSubjectLayout;
	private RelativeLayout mJudgeLayout;
	private Button mNextBtn;
	private Button mPrevBtn;
	private TextView mQuestionNameText;
	
	private TextView mQuestionTypeText;
	private RelativeLayout mQuestionTipTextLayout;
	private TextView mQuestionTipText;

	/**
	 * Radios for answer slots 0 to 3, used for every question type except multi-choice ("2");
	 * showSubject shows only those whose slot has text.
	 */
	private RadioButton mOption0Radio;
	private RadioButton mOption1Radio;
	private RadioButton mOption2Radio;
	private RadioButton mOption3Radio;
	/**
	 * Check boxes for the same four slots, shown only for multi-choice questions; their listeners
	 * write "1" or "0" into the matching Answer.bAnswer.
	 */
	private CheckBox mOption0Check;
	private CheckBox mOption1Check;
	private CheckBox mOption2Check;
	private CheckBox mOption3Check;
	/**
	 * Option labels; resetView turns them grey, and they turn red to mark correct answers in the
	 * review modes or after a pick in chapter mode.
	 */
	private TextView mOption0Text;
	private TextView mOption1Text;
	private TextView mOption2Text;
	private TextView mOption3Text;
	
	
	private Button mQuestionTipBtn;
	/**
	 * Shows the first picture in the question's picList and is hidden when the list is empty.
	 */
	private ImageView mQuestionImage;
	

	/**
	 * Index into dataResult of the question on screen, -1 until init shows the first one; its
	 * question in DictQuestion sits at key mPosition + 1.
	 */
	private int mPosition = -1;

	/**
	 * Number of items in dataResult, set once in init; valid positions run from 0 to mMaxPosition
	 * - 1.
	 */
	private int mMaxPosition = -1;

	/**
	 * True while resetView unticks the check boxes, so that their listeners record nothing.
	 */
	private boolean mResetting = false;
	/**
	 * One DataItem per shown question, in DictQuestion key order, holding the text showSubject
	 * draws; selectRadio adds the chosen slot under "userSelect".
	 */
	private DataResult dataResult;

	/**
	 * Starts the screen with no extras: everything it shows comes from Globo, so iCuoti, bChapter,
	 * the exam type and the chapter id must be set before calling.
	 */
	public static void startPracticeActivity(Activity activity) {
		Intent intent = new Intent(activity, PracticeActivity.class);
		activity.startActivity(intent);
	}
	/**
	 * Layout resource for this screen; every view init looks up by id is expected in it.
	 */
	@Override
	protected int addLayout() {
		return R.layout.practice_fragment_layout;
	}

	/**
	 * Loads the question map for the chosen mode, binds views and listeners, mirrors the questions
	 * into dataResult and shows the first one, or closes when there is none.
	 */
	@Override
	protected void init(Bundle savedInstanceState) {
		
		// Empties the map left by any earlier session; the review branches then replace it
		// outright, and the other branches clear it again before filling.
		Globo.onePaper.DictQuestion.clear();
		
		if(Globo.iCuoti.equals("1"))
		{
			// A copy of the map, holding the same Question objects, so answers marked here still
			// land in them while later practice and grading leave the review set alone.
			Globo.onePaper.DictQuestion = new Hashtable<Integer, Question>(Globo.onePaper.Cuoti);
		}
		else if(Globo.iCuoti.equals("2"))
		{
			// Same as the branch above, using the Duiqi set instead of Cuoti.
			Globo.onePaper.DictQuestion = new Hashtable<Integer, Question>(Globo.onePaper.Duiqi);
		}
		else
		{
			// Neither review mode: the map is built from the database, either one whole chapter or
			// a sampled mock exam.
			if(Globo.bChapter)
			{
				//按章节做题
				HuoyunChapter(Globo.strLilunExamType,Globo.strLilunChapterID);
				
			}
			else
			{
				//模拟考试
				GetRule(Globo.strLilunExamType);
				// GetRule has to run first, because setSimulateHuoche uses the last rule in
				// listExam. The exam type must be integer text here or parseInt throws.
				Integer iExamType = Integer.parseInt(Globo.strLilunExamType);
				HuoyunSimu(iExamType);
			}
		}
		
		mSubjectLayout = (RelativeLayout) findViewById(R.id.subject_layout);
		mJudgeLayout = (RelativeLayout) findViewById(R.id.judge_layout);
		mList = (ListView) findViewById(R.id.list);

		mNextBtn = (Button) findViewById(R.id.next_btn);
		// Next and previous share onClick, which tells them apart by view id.
		mNextBtn.setOnClickListener(this);
		mPrevBtn = (Button) findViewById(R.id.last_btn);
		mPrevBtn.setOnClickListener(this);

		mSubmit = (Button) findViewById(R.id.submit_btn);
		
		// Opens show_detail on top of this screen without finishing it.
		mSubmit.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(PracticeActivity.this,show_detail.class);
				startActivity(intent);
			}
		});
		
		mOption0Radio = (RadioButton) findViewById(R.id.option0_readio);
		mOption1Radio = (RadioButton) findViewById(R.id.option1_readio);
		mOption2Radio = (RadioButton) findViewById(R.id.option2_readio);
		mOption3Radio = (RadioButton) findViewById(R.id.option3_readio);
		
		mOption0Check = (CheckBox) findViewById(R.id.option0_check);
		mOption1Check = (CheckBox) findViewById(R.id.option1_check);
		mOption2Check = (CheckBox) findViewById(R.id.option2_check);
		mOption3Check = (CheckBox) findViewById(R.id.option3_check);
		
		// Multi-choice slot 0: ticking records "1" and unticking "0" on the question at key
		// mPosition + 1. Any failure, such as no question at that key, is swallowed and nothing is
		// recorded.
		mOption0Check.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// Without this guard the unticking in resetView would write "0" over stored picks,
				// because showSubject has already moved mPosition to the question about to be
				// drawn.
				if (mResetting) return;
				
				int i1 = 0;
				int im = mPosition+1;
				try {
			    	if(isChecked)
			    	{
			    		Globo.onePaper.DictQuestion.get(im).answers.get(i1).bAnswer= "1";
			    	}
			    	else
			    	{
			    		Globo.onePaper.DictQuestion.get(im).answers.get(i1).bAnswer= "0";
			    	}
		    	} catch (Exception e) {
		    	}
			}
		});
		
		// Same as slot 0, for answer slot 1.
		mOption1Check.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (mResetting) return;
				
				int i1 = 1;
				int im = mPosition+1;
				try {
			    	if(isChecked)
			    	{
			    		Globo.onePaper.DictQuestion.get(im).answers.get(i1).bAnswer= "1";
			    	}
			    	else
			    	{
			    		Globo.onePaper.DictQuestion.get(im).answers.get(i1).bAnswer= "0";
			    	}
		    	} catch (Exception e) {
		    	}
			}
		});
		
		// Slot 2 exists only on questions with three or more answers, so both paths check the list
		// size before writing.
		mOption2Check.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (mResetting) return;
				
				int i1 = 2;
				int im = mPosition+1;
				
				if(isChecked)
		    	{
					if(Globo.onePaper.DictQuestion.get(im).answers.size() > 2)
					{
						try {
							Globo.onePaper.DictQuestion.get(im).answers.get(i1).bAnswer= "1";
				    			    
				    	} catch (Exception e) {
				    	}
					}
		    		
		    	}
		    	else
		    	{
		    		if(Globo.onePaper.DictQuestion.get(im).answers.size() > 2)
					{
		    			try {
		    				Globo.onePaper.DictQuestion.get(im).answers.get(i1).bAnswer= "0";
					    	} catch (Exception e) {
					    	}
					}
		    	}
			}
		});
		
		// Slot 3 exists only on four-answer questions, hence the size check before each write.
		mOption3Check.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (mResetting) return;
				
				int i1 = 3;
				int im = mPosition+1;
				if(isChecked)
		    	{
					if(Globo.onePaper.DictQuestion.get(im).answers.size() > 3)
					{
						
						try {
							Globo.onePaper.DictQuestion.get(im).answers.get(i1).bAnswer= "1";
				    			    
					    } catch (Exception e) {
					    }
					}
    		
				}
				else
				{
					if(Globo.onePaper.DictQuestion.get(im).answers.size() > 3)
					{
						Globo.onePaper.DictQuestion.get(im).answers.get(i1).bAnswer= "0";
					}
				}

			}
		});
		
		
		// One shared listener handles all four radios.
		mOption0Radio.setOnCheckedChangeListener(mRadionListener);
		mOption1Radio.setOnCheckedChangeListener(mRadionListener);
		mOption2Radio.setOnCheckedChangeListener(mRadionListener);
		mOption3Radio.setOnCheckedChangeListener(mRadionListener);
		
		mOption0Text = (TextView) findViewById(R.id.option0_text);
		mOption1Text = (TextView) findViewById(R.id.option1_text);
		mOption2Text = (TextView) findViewById(R.id.option2_text);
		mOption3Text = (TextView) findViewById(R.id.option3_text);
		mQuestionImage = (ImageView) findViewById(R.id.question_image);
		
		
		mQuestionTipText = (TextView) findViewById(R.id.question_tip_text);
		
		
		mQuestionTipTextLayout = (RelativeLayout) findViewById(R.id.question_tip_text_layout);
		// Tapping the shown tip hides it again in onClick.
		mQuestionTipTextLayout.setOnClickListener(this);

		mQuestionTipBtn = (Button) findViewById(R.id.question_tip_btn);
		// The tip button shows the current question's QuestionTip, or a toast when it is empty.
		mQuestionTipBtn.setOnClickListener(this);
		// Item i mirrors key i + 1 as long as every question has two, three or four answers; a
		// question with any other count adds no item and shifts the items after it.
		dataResult = new DataResult();
		// Reads keys 1 to size in order, so the map has to hold exactly those keys.
		for (int i = 0; i < Globo.onePaper.DictQuestion.size(); i++) {

			Question oneQuestion = Globo.onePaper.DictQuestion.get(i+1);
			String strKSType = oneQuestion.QuestionType;
			if (oneQuestion.answers.size() == 3) {
				// The title puts the 1-based number before the text, e.g. "5:" followed by the
				// content for the fifth question.
				String strKSZhuti = (i+1)+":"+ oneQuestion.QuestionContent;
				// 选项1
				String stropt1 = oneQuestion.answers.get(0).AnswerContent;
				// 选项2
				String stropt2 = oneQuestion.answers.get(1).AnswerContent;
				String stropt3 = oneQuestion.answers.get(2).AnswerContent;
				DataItem dataItem = new DataItem();
				dataItem.setString("QuestionType", strKSType);
				dataItem.setString("QuestionTimu", strKSZhuti);
				dataItem.setString("option0", stropt1);
				dataItem.setString("option1", stropt2);
				dataItem.setString("option2", stropt3);
				// An empty option string makes showSubject hide that slot's text, radio and check
				// box.
				dataItem.setString("option3", "");
				
				dataResult.addItem(dataItem);
			} 
			else if(oneQuestion.answers.size() == 2)
			{
				// Two answers fill slots 0 and 1; slots 2 and 3 stay empty and hidden.
				String strKSZhuti = (i+1)+":"+ oneQuestion.QuestionContent;
				// 选项1
				String stropt1 = oneQuestion.answers.get(0).AnswerContent;
				// 选项2
				String stropt2 = oneQuestion.answers.get(1).AnswerContent;
				DataItem dataItem = new DataItem();
				dataItem.setString("QuestionType", strKSType);
				dataItem.setString("QuestionTimu", strKSZhuti);
				dataItem.setString("option0", stropt1);
				dataItem.setString("option1", stropt2);
				dataItem.setString("option2", "");
				dataItem.setString("option3", "");
				
				dataResult.addItem(dataItem);
			}
			else if(oneQuestion.answers.size() == 4)
			{
				// Four answers fill every slot.
				String strKSZhuti = (i+1)+":"+ oneQuestion.QuestionContent;
				// 选项1
				String stropt1 = oneQuestion.answers.get(0).AnswerContent;
				// 选项2
				String stropt2 = oneQuestion.answers.get(1).AnswerContent;
				String stropt3 = oneQuestion.answers.get(2).AnswerContent;
				String stropt4 = oneQuestion.answers.get(3).AnswerContent;
				
				DataItem dataItem = new DataItem();
				dataItem.setString("QuestionType", strKSType);
				dataItem.setString("QuestionTimu", strKSZhuti);
				dataItem.setString("option0", stropt1);
				dataItem.setString("option1", stropt2);
				dataItem.setString("option2", stropt3);
				dataItem.setString("option3", stropt4);
				
				dataResult.addItem(dataItem);
			}
		}
		

		mQuestionTypeText = (TextView) findViewById(R.id.question_type_text);
		// Counts items, not map entries, so the buttons reach only questions that produced an
		// item.
		mMaxPosition = dataResult.getItemsCount();

		mQuestionNameText = (TextView) findViewById(R.id.question_name_text);
		// With no question to show (an empty review set, or a rule larger than the bank), the
		// screen closes instead of drawing.
		if (mMaxPosition == 0) {
			finish();
			return;
		}
		// Moves from -1 to 0, the first item, whose question is key 1.
		mPosition++;
		showSubject(mPosition);
	}
	

	/**
	 * Reads the exam rule for typeExam and appends it to Globo.renyuan.listExam: totals from
	 * ExamRuleSel, then one ExamChapter per ExamRuleDetail row. Each call appends, so listExam
	 * grows by one every time a mock exam starts.
	 */
	public void GetRule(String typeExam)
    {
    	//根据考试类型获取考试规则
		
        ExamRule oneRule = new ExamRule();

        String strExamQ = "select * from ExamRuleSel where ExamTypeID = '"+typeExam+"'";
        // Rows are read by keys 1 upward, each a list of column text; only the first rule row is
        // used.
        Hashtable<Integer, ArrayList<String>> dtExam = TiantainDB.getTiantainDB().getDataHash(strExamQ);
        String strID = "";
        // With no rule row, strID stays empty and the rule's totals keep the values a new ExamRule
        // starts with.
        if (dtExam.size() > 0)
        {
            ArrayList<String> arrList = dtExam.get(1); 
            // Columns by position: 0 question count, 1 total score, 2 reach score, 3 type name, 5
            // the id linking to ExamRuleDetail. Each number must be integer text or parseInt
            // throws.
            String strQuestionNum = arrList.get(0);

            String strScoreTotal = arrList.get(1);
            String strReachScore = arrList.get(2);
            String strTypeName = arrList.get(3);

            strID = arrList.get(5);

            oneRule.strExamType = typeExam;
            oneRule.strExamName = strTypeName;
            oneRule.QuestionNumTotal = Integer.parseInt(strQuestionNum);
            oneRule.ScoreTotal = Integer.parseInt(strScoreTotal);
            oneRule.ReachScore = Integer.parseInt(strReachScore);
        }

        String strExam = "select * from ExamRuleDetail where ExamRuleID = '" + strID + "'";
        Hashtable<Integer, ArrayList<String>> dtTotal = TiantainDB.getTiantainDB().getDataHash(strExam);
        if (dtTotal.size() > 0)
        {
            // Each detail row becomes one chapter entry: column 1 chapter id, 2 single-choice
            // count, 3 its score, 4 multi-choice count, 5 true/false count, 6 its score, 8
            // multi-choice score.
            for (int i = 0; i < dtTotal.size(); i++)
            {
                ArrayList<String> arrList = dtTotal.get(i+1); 
                String strChapterID = arrList.get(1);
                String strSelectNum = arrList.get(2);
                String strSScore = arrList.get(3);

                String strMSelectNum = arrList.get(4);
                String strCheckNum = arrList.get(5);
                String strCScore = arrList.get(6);

                String strMScore = arrList.get(8);
                
                ExamChapter oneChapter = new ExamChapter();
                oneChapter.iExamChapterNo = Integer.parseInt(strChapterID);
                // The chapter's running score and count start at zero.
                oneChapter.iChapterScore = 0;
                oneChapter.iChapterNum = 0;
                oneChapter.SselectNum = Integer.parseInt(strSelectNum);
                oneChapter.iSScore = Integer.parseInt(strSScore);
                oneChapter.MselectNum = Integer.parseInt(strMSelectNum);
                oneChapter.iMScore = Integer.parseInt(strMScore);
                oneChapter.CheckNum = Integer.parseInt(strCheckNum);
                oneChapter.iCScore = Integer.parseInt(strCScore);

                oneChapter.iScoreTotal = 0;



                oneRule.oneRule.add(oneChapter);
            }
        }

        // setSimulateHuoche takes the last entry of listExam, so this append has to come right
        // before it.
        Globo.renyuan.listExam.add(oneRule);
                 
    }

    /// <summary>
    /// 获取单选题
    /// </summary>
    public Hashtable<Integer, ArrayList<String>> GetQuestionByChapterIndex1(String ExamTypeID, String ChapterID, int StartIndex, int GetCount)
    {
        // The query returns every question of this type for the chapter, whatever StartIndex and
        // GetCount are. Rows are ordered by QuestionID, so row keys 1..n map to ascending ids.
        String strSql = "select * from Question where ChapterID = '" + ChapterID + "' and ExamPaperType ='" + ExamTypeID + "' and QuestionTypeID = '1' order by QuestionID asc";
        // Rows come back keyed 1..n; setSimulateHuoche samples these keys.
        Hashtable<Integer, ArrayList<String>> oneList = TiantainDB.getTiantainDB().getDataHash(strSql);
        return oneList;
    }

    /// <summary>
    /// 获取多选题
    /// </summary>
    public Hashtable<Integer, ArrayList<String>> GetQuestionByChapterIndex2(String ExamTypeID, String ChapterID, int StartIndex, int GetCount)
    {
        // Same query as the single-choice one, for QuestionTypeID '2', ordered by QuestionID.
        String strSql = "select * from Question where ChapterID = '" + ChapterID + "' and ExamPaperType ='" + ExamTypeID + "' and QuestionTypeID = '2' order by QuestionID asc";
        Hashtable<Integer, ArrayList<String>> oneList = TiantainDB.getTiantainDB().getDataHash(strSql);
        return oneList;
    }

    /// <summary>
    /// 获取判断题
    /// </summary>
    public Hashtable<Integer, ArrayList<String>> GetQuestionByChapterIndex3(String ExamTypeID, String ChapterID, int StartIndex, int GetCount)
    {
        // Same query again, for true/false questions, QuestionTypeID '3'.
        String strSql = "select * from Question where ChapterID = '" + ChapterID + "' and ExamPaperType ='" + ExamTypeID + "' and QuestionTypeID = '3' order by QuestionID asc";
        Hashtable<Integer, ArrayList<String>> oneList = TiantainDB.getTiantainDB().getDataHash(strSql);
        return oneList;
    }

    /**
     * Loads every question of one chapter and exam type into DictQuestion, numbered from 1 in the
     * order the joined rows arrive.
     */
    public void HuoyunChapter(String strType,String strChapterID)
    {
        // GetTimuFromDB needs an empty map, since it attaches rows to any entry already at a
        // number.
        Globo.onePaper.DictQuestion.clear();
        // The join yields one row per answer; GetTimuFromDB starts a new question whenever
        // QuestionID changes, so rows of one question must arrive next to each other.
        String strSqlGet = "select b.QuestionID,ChapterID,QuestionContent,QuestionTypeID,ExamPaperType,PicExist,QuestionAnswerContent,IsTrueQuestion,OptionIndex,QuetionTip from Question as b inner join QuestionAnswer as c on c.QuestionID = b.QuestionID where b.ExamPaperType = '" + strType + "' and ChapterID = '" + strChapterID + "'";
        GetTimuFromDB(strSqlGet, "Question");
    }

    /**
     * Mock-exam entry point; the sampling itself is in setSimulateHuoche.
     */
    public void HuoyunSimu(int iExamType)
    {
    	setSimulateHuoche(iExamType);
    }
    /**
     * Reads the last rule in listExam, or nothing when the list is empty, and builds label text
     * for its totals and for each chapter's counts per question type.
     */
    public void GetXmlRule(String sExamName)
    {
        ExamRule oneRule = null;
        
        // The loop ends with oneRule on the last entry.
        for (int i = 0; i < Globo.renyuan.listExam.size(); i++)
        {
            oneRule = Globo.renyuan.listExam.get(i);
        }

        if (oneRule != null)
        {
            String strExamName = oneRule.strExamName;
            String s = "考试名字：" + strExamName;
            String strExamTotalScore = String.valueOf(oneRule.ScoreTotal);
            String s1 = "总分数为：" + strExamTotalScore;
            String strExamTotalNum = String.valueOf(oneRule.QuestionNumTotal);
            String s2 = "总题目数量为：" + strExamTotalNum;
            if (oneRule.oneRule.size() > 0)
            {
                for (int m = 0; m < oneRule.oneRule.size(); m++)
                {
                    String strChapterNo = String.valueOf(oneRule.oneRule.get(m).iExamChapterNo);
                    String s3 = "第 " + strChapterNo + " 章节,各题型数量分别是：";
                    String s4 = "单选题题数：" + String.valueOf(oneRule.oneRule.get(m).SselectNum);
                    String s5 = "多选题题数：" + String.valueOf(oneRule.oneRule.get(m).MselectNum);
                    String s6 = "判断题题数：" + String.valueOf(oneRule.oneRule.get(m).CheckNum);
                }
            }

        }
    }

    /**
     * Builds a mock exam: for each chapter of the last rule it draws the rule's number of
     * single-choice, multi-choice and true/false questions from random slices, loads each pick,
     * and fills DictQuestion from key 1 with true/false first, then single-choice, then
     * multi-choice.
     */
    public void setSimulateHuoche(int iExamType)
    {
        // DictQuestion stays empty until the very end, so an early return leaves no questions and
        // init closes the screen.
        Globo.onePaper.DictQuestion.clear();

        ExamRule oneRule = null;
        // The rule GetRule has just appended is the last entry.
        for (int ix = 0; ix < Globo.renyuan.listExam.size(); ix++)
        {
            oneRule = Globo.renyuan.listExam.get(ix);
        }

        // A local ExamPaper, separate from Globo.onePaper: it only collects the picked ids and the
        // rule's totals and goes out of scope when the method returns.
        ExamPaper onePaper = new ExamPaper();

        SimpleDateFormat   formatter   =   new   SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date curDate =  new Date(System.currentTimeMillis());
        
        // Creation time as year-month-day hour:minute:second text.
        String date = formatter.format(curDate);
        
        
        
        
        onePaper.ExamPaperMakeTime = date;
        onePaper.iQuetionCount = oneRule.QuestionNumTotal;
        onePaper.iQueTotalScore = oneRule.ScoreTotal;
        onePaper.iQueReachScore = oneRule.ReachScore;
        
        // Chapters are taken in rule order, and their picks append to PaperQuestion in that order.
        for (int ox = 0; ox < oneRule.oneRule.size(); ox++)
        {
            int iChapter = oneRule.oneRule.get(ox).iExamChapterNo;

            // Count across all question types of the chapter; a chapter with none is skipped.
            int iQueC = GetAllCountByChapter(String.valueOf(iChapter),String.valueOf(iExamType));
            if (iQueC > 0)
            {
            	// Chapters of more than 2000 questions are first read in slices of 2000, whose
            	// results are not kept; the sampling below then runs for every chapter.
            	if(iQueC > 2000)
            	{
                    int iIndex = iQueC / 2000;
            		for(int iC= 0;iC<iIndex;iC++)
            		{
            			if(iC == iIndex-1)
            			{
            				int iStartIndex = iC*2000+1;
                            int iEndIndex = iQueC;

                            GetQuestionByChapterIndex1(String.valueOf(iExamType),String.valueOf(iChapter),
                                    iStartIndex,iEndIndex);
                            GetQuestionByChapterIndex2(String.valueOf(iExamType),String.valueOf(iChapter),
                                    iStartIndex,iEndIndex);
                            GetQuestionByChapterIndex3(String.valueOf(iExamType),String.valueOf(iChapter),
                                    iStartIndex,iEndIndex);
            			}
            			else
            			{
            				int iStartIndex = iC*2000+1;
                            int iEndIndex = (iC+1)*2000;
                            GetQuestionByChapterIndex1(String.valueOf(iExamType),String.valueOf(iChapter),iStartIndex,iEndIndex);
                            GetQuestionByChapterIndex2(String.valueOf(iExamType),String.valueOf(iChapter),iStartIndex,iEndIndex);
                            GetQuestionByChapterIndex3(String.valueOf(iExamType),String.valueOf(iChapter),iStartIndex,iEndIndex);
            			}
            		}
            		
            		
            	}
            	{
                    // Full per-type lists for this chapter, keyed 1..n in ascending QuestionID.
                    Hashtable<Integer, ArrayList<String>> dtDanxuan = GetQuestionByChapterIndex1(String.valueOf(iExamType),String.valueOf(iChapter),1,iQueC);
                    Hashtable<Integer, ArrayList<String>> dtDuoxuan = GetQuestionByChapterIndex2(String.valueOf(iExamType),String.valueOf(iChapter),1,iQueC);
                    Hashtable<Integer, ArrayList<String>> dtPanduan = GetQuestionByChapterIndex3(String.valueOf(iExamType),String.valueOf(iChapter),1,iQueC);
                    
                    // Each map sends pick number 1..k to a row key of the matching list.
                    Hashtable<Integer, Integer> hashSQ = new Hashtable<Integer,Integer>();
                    Hashtable<Integer, Integer> hashMQ = new Hashtable<Integer,Integer>();
                    Hashtable<Integer, Integer> hashCQ = new Hashtable<Integer,Integer>();
                    
                    int iSNum = oneRule.oneRule.get(ox).SselectNum ;

                    int iMNum = oneRule.oneRule.get(ox).MselectNum ;

                    int iCNum = oneRule.oneRule.get(ox).CheckNum ;
                    
                    //判断下出题设置的题数是否大于题库中的题数，如果超过了，那么报错。
                    if (iSNum > dtDanxuan.size()||iMNum > dtDuoxuan.size()||iCNum > dtPanduan.size())
                    {
                    	// Any type in any chapter asking for more questions than that chapter
                    	// holds stops the whole paper.
                    	Toast.makeText(this,"出题规则某章某题型超过题库题数", Toast.LENGTH_LONG).show();
                       // Returns before DictQuestion is filled, even for chapters already sampled.
                       return;
                    }
                    
                    //单选题选题规则：
                    if(iSNum>0)
                    {
                    	// The list is cut into iSNum slices of iNumDiv rows and one row is drawn
                    	// from each, so picks never repeat. With 10 rows and 3 picks, iNumDiv is 3
                    	// and the slices are rows 1-3, 4-6 and 7-10.
                    	int iNumDiv = dtDanxuan.size()/iSNum;
                       for(int iN = 0;iN<iSNum;iN++)
                       {
                    	   int iStartNum = iN*iNumDiv+1;
                           int iEndNum = 0;

                           // The last slice runs to the end, taking the rows the integer division
                           // leaves over.
                           if(iN == iSNum-1)
                           {
                              iEndNum = dtDanxuan.size();
                           }
                           else if(iNumDiv == 0)
                           {
                              iEndNum = dtDanxuan.size();
                           }
                           else
                           {
                               iEndNum = (iN+1)*iNumDiv;
                           }
                           Random rm = new Random();
                           int nValue=0;
                           // Start never exceeds end here, because the check above makes iNumDiv
                           // at least 1; both branches use the same draw.
                           if(iStartNum < iEndNum)
                           {
                                int max=iEndNum;
                                int min=iStartNum;
                                // nextInt(max) gives 0..max-1, which covers 0..max-min since min
                                // is at least 1, so the remainder plus min stays in min..max. For
                                // slice 7-10: nextInt(10) is 0..9, the remainder by 4 is 0..3,
                                // plus 7 gives 7..10.
                                nValue = rm.nextInt(max)%(max-min+1) + min;
                                hashSQ.put(iN+1, nValue);
                           }
                           else
                           {
                               int max=iEndNum;
                               int min=iStartNum;
                               nValue = rm.nextInt(max)%(max-min+1) + min;
                               hashSQ.put(iN+1, nValue);
                           }
                       }
                    }

                    //多选题规则：
                    if(iMNum>0)
                    {
                        // Multi-choice picks use the same slicing and draw as the single-choice
                        // ones above.
                        int iNumDiv = dtDuoxuan.size()/iMNum;
                          for(int iN = 0;iN<iMNum;iN++)
                          {
                        	  int iStartNum = iN*iNumDiv+1;
                              int iEndNum = 0;

                              if(iN == iMNum-1)
                              {
                                  iEndNum = dtDuoxuan.size();
                              }
                              else if(iNumDiv == 0)
                              {
                                  iEndNum = dtDuoxuan.size();
                              }
                              else
                              {
                                  iEndNum = (iN+1)*iNumDiv;
                              }
                              int nValue = 0;
                              
                              Random rm = new Random();
                              
                              if(iStartNum < iEndNum)
                              {
                                   int max=iEndNum;
                                   int min=iStartNum;
                                   nValue = rm.nextInt(max)%(max-min+1) + min;
                                   hashMQ.put(iN+1, nValue);
                              }
                              else
                              {
                                  int max=iEndNum;
                                  int min=iStartNum;
                                  nValue = rm.nextInt(max)%(max-min+1) + min;
                                  hashMQ.put(iN+1, nValue);
                              }
                          }
                    }

                    //判断题规则：
                    if(iCNum>0)
                    {
                    	 // True/false picks use the same slicing and draw.
                    	 int iNumDiv = dtPanduan.size()/iCNum;
                         for(int iN = 0;iN<iCNum;iN++)
                         {
                             int iStartNum = iN*iNumDiv+1;
                             int iEndNum = 0;

                             if(iN == iCNum-1)
                             {
                                 iEndNum = dtPanduan.size();
                             }
                             else if(iNumDiv == 0)
                             {
                                 iEndNum = dtPanduan.size();
                             }
                             else
                             {
                                 iEndNum = (iN+1)*iNumDiv;
                             }
                              
                             Random rm = new Random();
                             int nValue = 0;
                              if(iStartNum < iEndNum)
                              {
                                  int max=iEndNum;
                                  int min=iStartNum;
                                  nValue = rm.nextInt(max)%(max-min+1) + min;
                                  hashCQ.put(iN+1,nValue);
                              }
                              else
                              {
                                  int max=iEndNum;
                                  int min=iStartNum;
                                  nValue = rm.nextInt(max)%(max-min+1) + min;
                                  hashCQ.put(iN+1,nValue);
                              }
                         }
                    }

                    // Pick numbers become question ids in pick order: the row key comes from the
                    // map, then column 0 of that row is parsed as the id.
                    if(dtDanxuan.size() >0)
                    {
                    	
                      for(int i = 0;i<hashSQ.size();i++)
                      {
                    	  
                          Integer SGet = hashSQ.get(i+1);
                          	
                          Integer iQuestionID = Integer.parseInt(dtDanxuan.get(SGet).get(0));
                          onePaper.PaperQuestion.add(iQuestionID);

                      }
                    }

                    if(dtDuoxuan.size()>0)
                    {
                      
                      for(int i = 0;i<hashMQ.size();i++)
                      {
                          
                          Integer SGet = hashMQ.get(i+1);
                          	
                          Integer iQuestionID = Integer.parseInt(dtDuoxuan.get(SGet).get(0));
                          onePaper.PaperQuestion.add(iQuestionID);

                      }
                    }

                    if (dtPanduan.size() > 0)
                    {
                    	
                    	
                       for(int i = 0 ;i<hashCQ.size();i++)
                       {
                       	   
                           Integer SGet = hashCQ.get(i+1);
                           	
                           Integer iQuestionID = Integer.parseInt(dtPanduan.get(SGet).get(0));
                           onePaper.PaperQuestion.add(iQuestionID);

                       }
                    }

                }
            }
        }
        
        // Each picked id is loaded in full and sorted into a list by type.
        ArrayList<Question> dicttype1 = new ArrayList<Question>();
        ArrayList<Question> dicttype2 = new ArrayList<Question>();
        ArrayList<Question> dicttype3 = new ArrayList<Question>();
        
        for(int i = 0; i <onePaper.PaperQuestion.size();i++)
        {
        	
        	// One query per pick, plus one more when it has a picture.
        	Question oneQuesin = GetOneQuestion(onePaper.PaperQuestion.get(i));
        	
        	// A question whose type is not "1", "2" or "3" is left out of the paper.
        	if(oneQuesin.QuestionType.equals("1"))
    		{
        		dicttype1.add(oneQuesin);
        	}
    		else if(oneQuesin.QuestionType.equals("2"))
    		{
    			dicttype2.add(oneQuesin);
    		}
    		else if(oneQuesin.QuestionType.equals("3"))
    		{
    			dicttype3.add(oneQuesin);
    		}
        }
                
         // Keys run on across the three lists, true/false first: 2 true/false, 3 single-choice and
         // 1 multi-choice picks take keys 1-2, 3-5 and 6.
         Integer iCount = 0;         
                 
        
        for(int i = 0;i<dicttype3.size();i++)
        {
        	Globo.onePaper.DictQuestion.put(iCount+1, dicttype3.get(i));
        	iCount++;
        }
        

        for(int i = 0;i<dicttype1.size();i++)
        {
        	Globo.onePaper.DictQuestion.put(iCount+1, dicttype1.get(i));
        	iCount++;
        }
        

        for(int i = 0;i<dicttype2.size();i++)
        {
        	Globo.onePaper.DictQuestion.put(iCount+1, dicttype2.get(i));
        	iCount++;
        }
        

       
        // DictQuestion keeps its own references to the Question objects, so clearing these lists
        // leaves the paper intact.
        dicttype1.clear();
        dicttype2.clear();
        dicttype3.clear();
    }
    /**
     * Turns joined question-answer rows into Questions in DictQuestion, giving each new run of
     * QuestionID the next number from 1. DictQuestion must be empty first, as HuoyunChapter makes
     * it, or a leftover entry at a number would take the new rows' answers.
     */
    public void GetTimuFromDB(String strSqlGet, String strTable)
    {
        Hashtable<Integer, Question> dict = new Hashtable<Integer, Question>();
        Hashtable<Integer, ArrayList<String>> oneHash = TiantainDB.getTiantainDB().getDataHash(strSqlGet);

        if (oneHash.size() > 0)
        {
            int iQuestionNumber = 0;
            String strOldQuestionID = "";
            // Rows are read by keys 1..n in query order.
            for (int iQue = 0; iQue < oneHash.size(); iQue++)
            {
                ArrayList<String> arrayList = oneHash.get(iQue+1);
                // QuestionID,ChapterID,QuestionContent,QuestionTypeID,ExamPaperType,PicExist,QuestionAnswerContent,IsTrueQuestion,OptionIndex
                String strQuestionID = arrayList.get(0);
                if (strOldQuestionID.equals(""))
                {
                    strOldQuestionID = strQuestionID;
                    iQuestionNumber ++;
                }
                else
                {
                    // A new id starts the next number: ids 7, 7, 7, 9, 9 give question 1 with
                    // three answers and question 2 with two.
                    if (!strOldQuestionID.equals(strQuestionID))
                    {
                        strOldQuestionID = strQuestionID;
                        iQuestionNumber ++;
                    }
                }

                // The first row of a number creates the Question; later rows only add answers.
                if (!Globo.onePaper.DictQuestion.containsKey(iQuestionNumber))
                {
                    Question oneQuesiton = new Question();
                    String strChapterID = arrayList.get(1);
                    String strQuetionContent = arrayList.get(2);
                    String strQuestonTypeID = arrayList.get(3);
                    oneQuesiton.QuestionChapter = strChapterID;
                    oneQuesiton.QuestionContent = strQuetionContent;
                    oneQuesiton.QuestionType = strQuestonTypeID;

                    Answer oneAns = new Answer();
                    String strQuestionAnswer = arrayList.get(6);
                    String IsTrueQuestion = arrayList.get(7);
                    String strTip = "";
                    // Column 9 is the tip; null becomes an empty tip, which the tip button treats
                    // as none.
                    if (arrayList.get(9) != null)
                    {
                        strTip = arrayList.get(9);
                    }
                    oneQuesiton.QuestionTip = strTip;
                    oneAns.AnswerContent = strQuestionAnswer;
                    // Column 6 is the answer text and column 7 its correctness flag, which other
                    // methods compare with "是".
                    oneAns.bIsTrueAnswer = IsTrueQuestion;

                    oneQuesiton.answers.add(oneAns);
                    

                    // Column 5 equal to "1" marks a question with a picture, loaded now as raw
                    // bytes.
                    String strExistPic = arrayList.get(5);
                    if (strExistPic.equals("1"))
                    {
                        oneQuesiton.QuestionHavePic = "1";
                        String strGetPic = "select PicImage from QuestionPic as a inner join QuestionPicRelation as b on b.QuestionPicID = a.PicID where b.QuestionID = '" + strQuestionID + "'";
                        Hashtable<Integer, ArrayList<byte[]>> onePic = TiantainDB.getTiantainDB().getHashByte(strGetPic);
                        if (onePic.size() > 0)
                        {
                            // Only the first picture row is kept.
                            byte[] bImage = onePic.get(1).get(0);
                            oneQuesiton.picList.add(bImage);
                        }

                    }
                    else
                    {
                        oneQuesiton.QuestionHavePic = "0";
                    }

                    Globo.onePaper.DictQuestion.put(iQuestionNumber, oneQuesiton);
                }
                else
                {
                    // Question fields are set again from each later row, then one more Answer is
                    // added in row order.
                    Question oneQuesiton = Globo.onePaper.DictQuestion.get(iQuestionNumber);
                    String strChapterID = arrayList.get(1);
                    String strQuetionContent = arrayList.get(2);
                    String strQuestonTypeID = arrayList.get(3);
                    oneQuesiton.QuestionChapter = strChapterID;
                    oneQuesiton.QuestionContent = strQuetionContent;
                    oneQuesiton.QuestionType = strQuestonTypeID;
                    
                    String strTip = "";
                    if (arrayList.get(9) != null)
                    {
                        strTip = arrayList.get(9);
                    }

                    oneQuesiton.QuestionTip = strTip;

                    Answer oneAns = new Answer();
                    String strQuestionAnswer = arrayList.get(6);
                    String IsTrueQuestion = arrayList.get(7);
                    oneAns.AnswerContent = strQuestionAnswer;
                    oneAns.bIsTrueAnswer = IsTrueQuestion;

                    oneQuesiton.answers.add(oneAns);
                }
            }
        }
    }

    /**
     * Loads one question by id with its answers in returned row order, taking the question fields,
     * tip and picture flag from the first row.
     */
    public Question GetOneQuestion(int iQuestionID)
    {
        Question oneQuesiton = new Question();
        String strSOneT = "select b.QuestionID,ChapterID,QuestionContent,QuestionTypeID,ExamPaperType,PicExist,QuestionAnswerContent,IsTrueQuestion,OptionIndex,QuetionTip from Question as b inner join QuestionAnswer as c on c.QuestionID = b.QuestionID where b.QuestionID = '" + iQuestionID + "'";
        Hashtable<Integer, ArrayList<String>> hashResult = TiantainDB.getTiantainDB().getDataHash(strSOneT);
        // With no rows, the returned Question holds only what its constructor sets.
        if (hashResult.size() > 0)
        {
            //题目章节
            String strChapterID = hashResult.get(1).get(1);
            String strQuetionContent = hashResult.get(1).get(2);
            String strQuestonTypeID = hashResult.get(1).get(3);
            oneQuesiton.QuestionChapter = strChapterID;
            oneQuesiton.QuestionContent = strQuetionContent;
            oneQuesiton.QuestionType = strQuestonTypeID;
            
            String strTip = "";
            if (hashResult.get(1).get(9) != null)
            {
                strTip = hashResult.get(1).get(9);
            }

            oneQuesiton.QuestionTip = strTip;

            // Each row adds one Answer, so slot order on screen follows row order.
            for (int iA = 0; iA < hashResult.size(); iA ++)
            {
                Answer oneAns = new Answer();
                
                //题目答案
                String strQuestionAnswer = hashResult.get(iA+1).get(6);
                //是否是选择正确答案
                String IsTrueQuestion = hashResult.get(iA+1).get(7);
                oneAns.AnswerContent = strQuestionAnswer;
                oneAns.bIsTrueAnswer = IsTrueQuestion;

                oneQuesiton.answers.add(oneAns);
            }
           
            // 题目图片单独处理
            String strExistPic = hashResult.get(1).get(5);
            if (strExistPic.equals("1"))
            {
                oneQuesiton.QuestionHavePic = "1";
                String strGetPic = "select PicImage from QuestionPic as a inner join QuestionPicRelation as b on b.QuestionPicID = a.PicID where b.QuestionID = '" + iQuestionID + "'";
                Hashtable<Integer, ArrayList<byte[]>> onePic = TiantainDB.getTiantainDB().getHashByte(strGetPic);
                if (onePic.size() > 0)
                {
                    byte[] bImage = onePic.get(1).get(0);
                    oneQuesiton.picList.add(bImage);
                }

            }
            else
            {
                oneQuesiton.QuestionHavePic = "0";
            }
           
         }
        	            
        return oneQuesiton;
    }

    /**
     * Counts a chapter's questions of one exam type, over all question types.
     */
    public int GetAllCountByChapter(String strChapter,String strExamPaperType)
    {
        String strSql = "select count(*) from Question where ChapterID = '" + strChapter + "' and ExamPaperType = '"+strExamPaperType+"'";
        String strSqlResult = TiantainDB.getTiantainDB().getData(strSql);
        int iResultCount = 0;
        if (strSqlResult.equals(""))
        {
            iResultCount = 0;
        }
        else
        {
            // The text from getData is parsed without its last character, so a count of 12 has to
            // arrive as "12" plus one trailing character; empty text counts as 0.
            iResultCount = Integer.parseInt(strSqlResult.substring(0, strSqlResult.length()-1));
        }
        return iResultCount;
    }
	
	/**
	 * Dispatches by view id for the tip button, next, previous and the tip layout.
	 */
	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.question_tip_btn) {

			// The current question is key mPosition + 1.
			Question oneQuestion = Globo.onePaper.DictQuestion.get(mPosition + 1);
			if (!oneQuestion.QuestionTip.equals("")) 
			{
				mQuestionTipText.setText(oneQuestion.QuestionTip);
				mQuestionTipText.setVisibility(View.VISIBLE);
				mQuestionTipTextLayout.setVisibility(View.VISIBLE);
			} 
			else
			{
				Toast.makeText(getApplicationContext(), "没有提示", Toast.LENGTH_SHORT).show();
			}

		} else if (v.getId() == R.id.next_btn) {
			// On the last question, mPosition goes one past it only for the check below and
			// then stays on the last question, which remains shown.
			if (mPosition <= (mMaxPosition - 1)) {
				// After this step key mPosition is the question being left, so the check below
				// grades that one before the next is drawn.
				mPosition++;
				if(Globo.bChapter)
				{
					if(Globo.onePaper.DictQuestion.get(mPosition).QuestionType.equals("2"))
					{
						String strTrueAnswer = "";
						String strSelectAnswer = "";
						// Slots map to letters A to D, so a multi-choice question may have at most
						// four answers here.
						String[] strTrue = {"A","B","C","D"};
						for(int i = 0; i< Globo.onePaper.DictQuestion.get(mPosition).answers.size();i++)
						{
							// Correct answers carry "是" in bIsTrueAnswer.
							if(Globo.onePaper.DictQuestion.get(mPosition).answers.get(i).bIsTrueAnswer.equals("是"))
							{
								strTrueAnswer = strTrueAnswer+ strTrue[i]+",";
							}
						}
						
						for(int j = 0; j< Globo.onePaper.DictQuestion.get(mPosition).answers.size();j++)
						{
							// A null bAnswer means the slot was never ticked or unticked, and
							// counts as not chosen.
							if(Globo.onePaper.DictQuestion.get(mPosition).answers.get(j).bAnswer == null)
							{
								
							}
							else
							{
								if(Globo.onePaper.DictQuestion.get(mPosition).answers.get(j).bAnswer.equals("1"))
								{
									strSelectAnswer = strSelectAnswer+ strTrue[j]+",";
								}
							}
						}
						
						// Both strings are built in slot order, so equal text means the same set:
						// correct A and C gives "A,C,", a pick of A alone gives "A,", and the
						// toast appears.
						if(!strTrueAnswer.equals(strSelectAnswer))
						{
							// mPosition now equals the 1-based number of the question just left.
							String strNotify = "第"+mPosition+"题正确答案为:"+strTrueAnswer+" 您选择答案为:"+strSelectAnswer;
							Toast.makeText(getApplicationContext(), strNotify, Toast.LENGTH_LONG).show();
						}
						
					}
				}
				if (mPosition < mMaxPosition) {
					showSubject(mPosition);
				} else {
					mPosition--;
				}
			}
		} else if (v.getId() == R.id.last_btn) {
			// On the first question mPosition stays 0 and that question is simply drawn again.
			if (mPosition >= 1) {
				mPosition--;
			}
			if (mPosition >= 0) {
				showSubject(mPosition);
			}
		} else if (v.getId() == R.id.submit_btn) {
			// 提交按钮由其自身的监听器处理
		} else if (v.getId() == R.id.question_tip_text_layout) {
			// Hides the tip; showing it again needs the tip button.
			mQuestionTipTextLayout.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Called at the start of every showSubject so that no ticks or colours carry over from the
	 * previous question. This unticking records nothing: the check listeners skip it, and the
	 * radio listener acts only on a tick.
	 */
	private void resetView(){
		// Grey is the neutral colour; red is used later to mark correct answers.
		mOption0Text.setTextColor(getResources().getColor(R.color.grey_999999));
		mOption1Text.setTextColor(getResources().getColor(R.color.grey_999999));
		mOption2Text.setTextColor(getResources().getColor(R.color.grey_999999));
		mOption3Text.setTextColor(getResources().getColor(R.color.grey_999999));
		
		mOption0Radio.setChecked(false);
		mOption1Radio.setChecked(false);
		mOption2Radio.setChecked(false);
		mOption3Radio.setChecked(false);
		
		mResetting = true;
		mOption0Check.setChecked(false);
		mOption1Check.setChecked(false);
		mOption2Check.setChecked(false);
		mOption3Check.setChecked(false);
		mResetting = false;
	}
	/**
	 * Records a radio pick for the current question: clears every slot to "0" unless it is
	 * multi-choice, marks the chosen slot "1", stores the slot number as userSelect in dataResult
	 * and, in chapter mode, colours options red.
	 */
	private void selectRadio(RadioButton button) {
		int i = -1;
		int iTempPosition = mPosition+1;
		
		// Multi-choice keeps its other slots as they are, so only a "1" is added.
		if(Globo.onePaper.DictQuestion.get(iTempPosition).QuestionType.equals("2"))
		{
			
		}
		else
		{
			int im = iTempPosition;
			// Clearing first keeps at most one "1" on a single-choice or true/false question.
			for(int i1 = 0;i1<Globo.onePaper.DictQuestion.get(im).answers.size();i1++)
			{
				
				try {
				   Globo.onePaper.DictQuestion.get(im).answers.get(i1).bAnswer= "0";
				  
				 } catch (Exception e) {
				 }
			}
		}
		// Any exception, such as a slot past the answer list, ends the method at that step; writes
		// already made stay.
		try {
			
			switch (button.getId()) {
			case R.id.option0_readio:
				i = 0;
				Globo.onePaper.DictQuestion.get(iTempPosition).answers.get(i).bAnswer= "1";
				break;
	
			case R.id.option1_readio:
				i = 1;
				Globo.onePaper.DictQuestion.get(iTempPosition).answers.get(i).bAnswer= "1";
				break;
	
			case R.id.option2_readio:
				i = 2;
				Globo.onePaper.DictQuestion.get(iTempPosition).answers.get(i).bAnswer= "1";
				break;
	
			case R.id.option3_readio:
				i = 3;
				Globo.onePaper.DictQuestion.get(iTempPosition).answers.get(i).bAnswer= "1";
				break;
	
			default:
				break;
			}
				// i is the slot number 0 to 3, or -1 for any other view.
				DataItem item = dataResult.getItem(mPosition);
				item.setString("userSelect", "" + i);
				
				// Colouring happens only in chapter mode and never for multi-choice.
				if(Globo.bChapter)
				{
					if(Globo.onePaper.DictQuestion.get(iTempPosition).QuestionType.equals("2"))
					{
				
					}
					else
					{
						// Every option whose bIsTrueAnswer is non-null and non-empty turns red,
						// handled separately for four, three and two answers.
						if(Globo.onePaper.DictQuestion.get(iTempPosition).answers.toArray().length == 4)
						{
							if(Globo.onePaper.DictQuestion.get(iTempPosition).answers.get(0).bIsTrueAnswer != null )
							{
								if(!Globo.onePaper.DictQuestion.get(iTempPosition).answers.get(0).bIsTrueAnswer.equals(""))
								{
									mOption0Text.setTextColor(getResources().getColor(R.color.red_e74c3c)); 
								}
							}
							
							if(Globo.onePaper.DictQuestion.get(iTempPosition).answers.get(1).bIsTrueAnswer != null )
							{
								if(!Globo.onePaper.DictQuestion.get(iTempPosition).answers.get(1).bIsTrueAnswer.equals(""))
								{
									mOption1Text.setTextColor(getResources().getColor(R.color.red_e74c3c)); 
								}
							}
							
							if(Globo.onePaper.DictQuestion.get(iTempPosition).answers.get(2).bIsTrueAnswer != null )
							{
								if(!Globo.onePaper.DictQuestion.get(iTempPosition).answers.get(2).bIsTrueAnswer.equals(""))
								{
									mOption2Text.setTextColor(getResources().getColor(R.color.red_e74c3c)); 
								}
							}
							
							if(Globo.onePaper.DictQuestion.get(iTempPosition).answers.get(3).bIsTrueAnswer != null )
							{
								if(!Globo.onePaper.DictQuestion.get(iTempPosition).answers.get(3).bIsTrueAnswer.equals(""))
								{
									mOption3Text.setTextColor(getResources().getColor(R.color.red_e74c3c)); 
								}
							}
							 

						}
						else if(Globo.onePaper.DictQuestion.get(iTempPosition).answers.toArray().length == 3)
						{
							if(Globo.onePaper.DictQuestion.get(iTempPosition).answers.get(0).bIsTrueAnswer != null )
							{
								if(!Globo.onePaper.DictQuestion.get(iTempPosition).answers.get(0).bIsTrueAnswer.equals(""))
								{
									mOption0Text.setTextColor(getResources().getColor(R.color.red_e74c3c)); 
								}
							}
							
							if(Globo.onePaper.DictQuestion.get(iTempPosition).answers.get(1).bIsTrueAnswer != null )
							{
								if(!Globo.onePaper.DictQuestion.get(iTempPosition).answers.get(1).bIsTrueAnswer.equals(""))
								{
									mOption1Text.setTextColor(getResources().getColor(R.color.red_e74c3c)); 
								}
							}
							
							if(Globo.onePaper.DictQuestion.get(iTempPosition).answers.get(2).bIsTrueAnswer != null )
							{
								if(!Globo.onePaper.DictQuestion.get(iTempPosition).answers.get(2).bIsTrueAnswer.equals(""))
								{
									mOption2Text.setTextColor(getResources().getColor(R.color.red_e74c3c)); 
								}
							}
							
							 
						}
						else if(Globo.onePaper.DictQuestion.get(iTempPosition).answers.toArray().length == 2)
						{
							if(Globo.onePaper.DictQuestion.get(iTempPosition).answers.get(0).bIsTrueAnswer != null )
							{
								if(!Globo.onePaper.DictQuestion.get(iTempPosition).answers.get(0).bIsTrueAnswer.equals(""))
								{
									mOption0Text.setTextColor(getResources().getColor(R.color.red_e74c3c)); 
								}
							}
							
							if(Globo.onePaper.DictQuestion.get(iTempPosition).answers.get(1).bIsTrueAnswer != null )
							{
								if(!Globo.onePaper.DictQuestion.get(iTempPosition).answers.get(1).bIsTrueAnswer.equals(""))
								{
									mOption1Text.setTextColor(getResources().getColor(R.color.red_e74c3c)); 
								}
							}
						}
					}
				}
				
		} catch (Exception e) {
		
		}	
	}
	
	/**
	 * Shared by the four radios, which this listener keeps to one tick by hand.
	 */
	private OnCheckedChangeListener mRadionListener = new OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			// Unticking, as resetView does after mPosition has moved on, records nothing.
			if (!isChecked) return;
			// The branch for ordinary practice: on a single-choice or true/false question the tick
			// is recorded through selectRadio, while multi-choice questions hide their radios.
			if(Globo.iCuoti == "0")
			{
				int iTempPosition = mPosition + 1;
					if(Globo.onePaper.DictQuestion.get(iTempPosition).QuestionType.equals("2"))
					{
						
					}
					else
					{
						// Unticking any other ticked radio calls this listener with false, which
						// returns at once.
						mOption0Radio.setChecked(false);
						mOption1Radio.setChecked(false);
						mOption2Radio.setChecked(false);
						mOption3Radio.setChecked(false);
						// Re-ticks the tapped radio, which the lines above had just unticked.
						buttonView.setChecked(isChecked);
						selectRadio((RadioButton)buttonView);
					}
			}
			else
			{
				// Any other case, as in the review modes: the radios are redrawn from the stored
				// bAnswer values and the tap itself writes nothing.
				mOption0Radio.setChecked(false);
				mOption1Radio.setChecked(false);
				mOption2Radio.setChecked(false);
				mOption3Radio.setChecked(false);
				boolean iTrue = false;
				int iTempPosition = mPosition + 1;
				for(int iT=0;iT < Globo.onePaper.DictQuestion.get(iTempPosition).answers.size();iT++)
				{
					//如果用户选择了该选项
					if(Globo.onePaper.DictQuestion.get(iTempPosition).answers.get(iT).bAnswer != null)
					{
						if(Globo.onePaper.DictQuestion.get(iTempPosition).answers.get(iT).bAnswer == "1")
						{
							if(iT == 0)
							{
								mOption0Radio.setChecked(true);
							}
							else if(iT == 1)
							{
								mOption1Radio.setChecked(true);
							}
							else if(iT == 2)
							{
								mOption2Radio.setChecked(true);
							}
							else if(iT == 3)
							{
								mOption3Radio.setChecked(true);
							}
						}
					}
				}
			}
		}
	};
	
	/**
	 * Decodes stored image bytes into a Bitmap; an empty array gives null.
	 */
	public Bitmap Bytes2Bimap(byte[] b) {  
        if (b.length != 0) {  
            return BitmapFactory.decodeByteArray(b, 0, b.length);  
        }  
        return null;  
    }  
	
	/**
	 * Draws item position of dataResult together with its question at key position + 1: title,
	 * type label, picture and up to four options.
	 */
	private void showSubject(int position) {
		resetView();
		
		// Text comes from the cached DataItem, while the picture and stored answers come from
		// DictQuestion.
		DataItem itemCache = dataResult.getItem(position);
				
		mQuestionNameText.setText(itemCache.getString("QuestionTimu"));
		// The label reads number/total plus the type name, e.g. "3/20: " for position 2 of twenty;
		// types "1", "3" and "2" are single-choice, true/false and multi-choice.
		String strPostion = String.valueOf(position+1);
		
		if(itemCache.getString("QuestionType").equals("1"))
		{
			mQuestionTypeText.setText(strPostion +"/"+ String.valueOf(mMaxPosition)+ ": 选择题");
		}
		else if(itemCache.getString("QuestionType").equals("3"))
		{
			mQuestionTypeText.setText(strPostion +"/"+ String.valueOf(mMaxPosition)+ ": 判断题");
		}
		else if(itemCache.getString("QuestionType").equals("2"))
		{
			mQuestionTypeText.setText(strPostion +"/"+ String.valueOf(mMaxPosition)+ ": 多选题");
		}
		//如果有图片
		if(Globo.onePaper.DictQuestion.get(position+1).picList.size() > 0)
		{
			// Visible whenever the question has a picture entry; only non-empty bytes are decoded
			// into it.
			mQuestionImage.setVisibility(View.VISIBLE);
			byte[] bTT = Globo.onePaper.DictQuestion.get(position+1).picList.get(0);
			if(bTT.length > 0)
			{
				mQuestionImage.setImageBitmap(Bytes2Bimap(bTT));
			}
			
		}
		else
		{
			mQuestionImage.setVisibility(View.GONE);
		}
		
		
		// Each of the four slots follows one pattern: with text, the label is shown with a check
		// box for multi-choice or a radio otherwise; without text, all three views are hidden.
		String option0 = itemCache.getString("option0").trim();
		
		if (option0 != null && option0.length() > 0) {
			mOption0Text.setText(option0);
			mOption0Text.setVisibility(View.VISIBLE);
			
			// Multi-choice: all radios are hidden and this slot's check box is shown.
			if(itemCache.getString("QuestionType").equals("2"))
			{
				mOption0Check.setVisibility(View.VISIBLE);
				
				mOption0Radio.setVisibility(View.INVISIBLE);
				mOption1Radio.setVisibility(View.INVISIBLE);
				mOption2Radio.setVisibility(View.INVISIBLE);
				mOption3Radio.setVisibility(View.INVISIBLE);
				
				// The review modes restore the stored tick and mark the correct answer red.
				// Re-ticking fires the check listener, which writes the same "1" back to the same
				// slot.
				if(Globo.iCuoti.equals("1")||Globo.iCuoti.equals("2"))
				{
					if( Globo.onePaper.DictQuestion.get(position+1).answers.get(0).bAnswer != null)
					{
						if(Globo.onePaper.DictQuestion.get(position+1).answers.get(0).bAnswer.equals("1"))
						{
							mOption0Check.setChecked(true);
						}
					}
					
					//如果是正确答案
					if( Globo.onePaper.DictQuestion.get(position+1).answers.get(0).bIsTrueAnswer != null)
					{
						if(Globo.onePaper.DictQuestion.get(position+1).answers.get(0).bIsTrueAnswer.equals("是"))
						{
							mOption0Text.setTextColor(Color.RED);
						}
					}
					 
				}
				
			}
			else
			{
				// Other types: this slot's radio is shown and all check boxes hidden.
				mOption0Radio.setVisibility(View.VISIBLE);
				mOption0Check.setVisibility(View.INVISIBLE);
				mOption1Check.setVisibility(View.INVISIBLE);
				mOption2Check.setVisibility(View.INVISIBLE);
				mOption3Check.setVisibility(View.INVISIBLE);
					
					
				if(Globo.iCuoti.equals("1")||Globo.iCuoti.equals("2"))
				{
					// In the review modes the stored radio tick is restored, and the text goes red
					// when bIsTrueAnswer is "是".
					if( Globo.onePaper.DictQuestion.get(position+1).answers.get(0).bAnswer != null)
					{
						if(Globo.onePaper.DictQuestion.get(position+1).answers.get(0).bAnswer.equals("1"))
						{
							mOption0Radio.setChecked(true);
						}
					}
					
					//如果是正确答案
					if( Globo.onePaper.DictQuestion.get(position+1).answers.get(0).bIsTrueAnswer != null)
					{
						if(Globo.onePaper.DictQuestion.get(position+1).answers.get(0).bIsTrueAnswer.equals("是"))
						{
							mOption0Text.setTextColor(Color.RED);
						}
					}
					 
				}
				
				
			}
		} 
		else
		{
			// No text for slot 0: the label and both controls are hidden.
			mOption0Text.setVisibility(View.GONE);
			mOption0Radio.setVisibility(View.GONE);
			mOption0Check.setVisibility(View.GONE);
			
		}
		// Slot 1 follows the same pattern as slot 0.
		String option1 = itemCache.getString("option1").trim();
		if (option1 != null && option1.length() > 0) {
			mOption1Text.setText(option1);
			mOption1Text.setVisibility(View.VISIBLE);
			if(itemCache.getString("QuestionType").equals("2"))
			{
				mOption1Check.setVisibility(View.VISIBLE);
				mOption0Radio.setVisibility(View.INVISIBLE);
				mOption1Radio.setVisibility(View.INVISIBLE);
				mOption2Radio.setVisibility(View.INVISIBLE);
				mOption3Radio.setVisibility(View.INVISIBLE);
				
				if(Globo.iCuoti.equals("1")||Globo.iCuoti.equals("2"))
				{
					if( Globo.onePaper.DictQuestion.get(position+1).answers.get(1).bAnswer != null)
					{
						if(Globo.onePaper.DictQuestion.get(position+1).answers.get(1).bAnswer.equals("1"))
						{
							mOption1Check.setChecked(true);
						}
					}
					
					//如果是正确答案
					if( Globo.onePaper.DictQuestion.get(position+1).answers.get(1).bIsTrueAnswer != null)
					{
						if(Globo.onePaper.DictQuestion.get(position+1).answers.get(1).bIsTrueAnswer.equals("是"))
						{
							mOption1Text.setTextColor(Color.RED);
						}
					}
					 
				}
			}
			else
			{
				mOption1Radio.setVisibility(View.VISIBLE);
				mOption0Check.setVisibility(View.INVISIBLE);
				mOption1Check.setVisibility(View.INVISIBLE);
				mOption2Check.setVisibility(View.INVISIBLE);
				mOption3Check.setVisibility(View.INVISIBLE);
					
				if(Globo.iCuoti.equals("1")||Globo.iCuoti.equals("2"))
				{
					if( Globo.onePaper.DictQuestion.get(position+1).answers.get(1).bAnswer != null)
					{
						if(Globo.onePaper.DictQuestion.get(position+1).answers.get(1).bAnswer.equals("1"))
						{
							mOption1Radio.setChecked(true);
						}
					}
					
					//如果是正确答案
					if( Globo.onePaper.DictQuestion.get(position+1).answers.get(1).bIsTrueAnswer != null)
					{
						if(Globo.onePaper.DictQuestion.get(position+1).answers.get(1).bIsTrueAnswer.equals("是"))
						{
							mOption1Text.setTextColor(Color.RED);
						}
					}
					 
				}
				
			}
		} else
		{
			mOption1Text.setVisibility(View.GONE);
			mOption1Radio.setVisibility(View.GONE);
			mOption1Check.setVisibility(View.GONE);
		}

		// Slot 2 is empty, and so hidden, on two-answer questions.
		String option2 = itemCache.getString("option2").trim();
		if (option2 != null && option2.length() > 0) {
			mOption2Text.setText(option2);
			mOption2Text.setVisibility(View.VISIBLE);
			if(itemCache.getString("QuestionType").equals("2"))
			{
				mOption2Check.setVisibility(View.VISIBLE);
				
				mOption0Radio.setVisibility(View.INVISIBLE);
				mOption1Radio.setVisibility(View.INVISIBLE);
				mOption2Radio.setVisibility(View.INVISIBLE);
				mOption3Radio.setVisibility(View.INVISIBLE);
				
				if(Globo.iCuoti.equals("1")||Globo.iCuoti.equals("2"))
				{
					if( Globo.onePaper.DictQuestion.get(position+1).answers.get(2).bAnswer != null)
					{
						if(Globo.onePaper.DictQuestion.get(position+1).answers.get(2).bAnswer.equals("1"))
						{
							mOption2Check.setChecked(true);
						}
					}
					
					//如果是正确答案
					if( Globo.onePaper.DictQuestion.get(position+1).answers.get(2).bIsTrueAnswer != null)
					{
						if(Globo.onePaper.DictQuestion.get(position+1).answers.get(2).bIsTrueAnswer.equals("是"))
						{
							mOption2Text.setTextColor(Color.RED);
						}
					}
					 
				}
			}
			else
			{
				mOption2Radio.setVisibility(View.VISIBLE);
				mOption0Check.setVisibility(View.INVISIBLE);
				mOption1Check.setVisibility(View.INVISIBLE);
				mOption2Check.setVisibility(View.INVISIBLE);
				mOption3Check.setVisibility(View.INVISIBLE);
					
				if(Globo.iCuoti.equals("1")||Globo.iCuoti.equals("2"))
				{
					if( Globo.onePaper.DictQuestion.get(position+1).answers.get(2).bAnswer != null)
					{
						if(Globo.onePaper.DictQuestion.get(position+1).answers.get(2).bAnswer.equals("1"))
						{
							mOption2Radio.setChecked(true);
						}
					}
					
					//如果是正确答案
					if( Globo.onePaper.DictQuestion.get(position+1).answers.get(2).bIsTrueAnswer != null)
					{
						if(Globo.onePaper.DictQuestion.get(position+1).answers.get(2).bIsTrueAnswer.equals("是"))
						{
							mOption2Text.setTextColor(Color.RED);
						}
					}
					 
				}
				
			}
		} else {
			mOption2Text.setVisibility(View.GONE);
			mOption2Radio.setVisibility(View.GONE);
			mOption2Check.setVisibility(View.GONE);
		}
		
		// Slot 3 shows only on four-answer questions.
		String option3 = itemCache.getString("option3").trim();
		if (option3 != null && option3.length() > 0) {
			mOption3Text.setText(option3);
			mOption3Text.setVisibility(View.VISIBLE);
			if(itemCache.getString("QuestionType").equals("2"))
			{
				mOption3Check.setVisibility(View.VISIBLE);
				
				mOption0Radio.setVisibility(View.INVISIBLE);
				mOption1Radio.setVisibility(View.INVISIBLE);
				mOption2Radio.setVisibility(View.INVISIBLE);
				mOption3Radio.setVisibility(View.INVISIBLE);
				
				if(Globo.iCuoti.equals("1")||Globo.iCuoti.equals("2"))
				{
					if( Globo.onePaper.DictQuestion.get(position+1).answers.get(3).bAnswer != null)
					{
						if(Globo.onePaper.DictQuestion.get(position+1).answers.get(3).bAnswer.equals("1"))
						{
							mOption3Check.setChecked(true);
						}
					}
					
					//如果是正确答案
					if( Globo.onePaper.DictQuestion.get(position+1).answers.get(3).bIsTrueAnswer != null)
					{
						if(Globo.onePaper.DictQuestion.get(position+1).answers.get(3).bIsTrueAnswer.equals("是"))
						{
							mOption3Text.setTextColor(Color.RED);
						}
					}
					 
				}
			}
			else
			{
				mOption3Radio.setVisibility(View.VISIBLE);
				mOption0Check.setVisibility(View.INVISIBLE);
				mOption1Check.setVisibility(View.INVISIBLE);
				mOption2Check.setVisibility(View.INVISIBLE);
				mOption3Check.setVisibility(View.INVISIBLE);
					
				if(Globo.iCuoti.equals("1")||Globo.iCuoti.equals("2"))
				{
					if( Globo.onePaper.DictQuestion.get(position+1).answers.get(3).bAnswer != null)
					{
						if(Globo.onePaper.DictQuestion.get(position+1).answers.get(3).bAnswer.equals("1"))
						{
							mOption3Radio.setChecked(true);
						}
					}
					
					//如果是正确答案
					if( Globo.onePaper.DictQuestion.get(position+1).answers.get(3).bIsTrueAnswer != null)
					{
						if(Globo.onePaper.DictQuestion.get(position+1).answers.get(3).bIsTrueAnswer.equals("是"))
						{
							mOption3Text.setTextColor(Color.RED);
						}
					}
					 
				}
				
			}
		} else {
			mOption3Text.setVisibility(View.GONE);
			mOption3Radio.setVisibility(View.GONE);
			mOption3Check.setVisibility(View.GONE);
		}
		
		
		// The tip button later replaces this text with the question's QuestionTip.
		mQuestionTipText.setText(itemCache.getString("questionTip"));
	}

	/**
	 * Builds a result list from dataResult, pairing each item's questionTip with its userSelect
	 * and marking 正确 (right) when they match and 错误 (wrong) otherwise, then shows it in mList.
	 */
	private void judgeSubject() {
		DataResult itemsCache = dataResult;
		// This local dataResult hides the field; the field is only read, through itemsCache.
		DataResult dataResult = new DataResult();
		DataItem dataItem = new DataItem();
		dataItem.setString("questionTip", "正确答案");
		dataItem.setString("userSelect", "选择答案");
		dataItem.setString("select", "选择结果");
		for (int i = 0; i < itemsCache.getItemsCount(); i++) {
			DataItem item = new DataItem();
			DataItem itemTemp = itemsCache.getItem(i);
			String questionTip = itemTemp.getString("questionTip");
			String userSelect = itemTemp.getString("userSelect");
			item.setString("questionTip", questionTip);
			item.setString("userSelect", userSelect);
			// Right means plain string equality of the two stored values.
			if (questionTip.equals(userSelect)) {
				item.setString("select", "正确");
			} else {
				item.setString("select", "错误");
			}
			dataResult.addItem(item);
		}
		mList.setAdapter(new ListAdapter(dataResult, this));
	}

	/**
	 * Binds result rows to practice_list_item_layout: the stored tip, the user's pick and the
	 * right or wrong mark.
	 */
	private class ListAdapter extends LibBaseAdapter {
		public ListAdapter(DataResult mData, Context context) {
			super(mData, context);
		}

		@Override
		protected int addItemLayoutId() {
			return R.layout.practice_list_item_layout;
		}

		@Override
		protected void bindingData(int position) {
			// mData and mItemLayout come from LibBaseAdapter; each of the three values is trimmed
			// before display.
			DataItem item = mData.getItem(position);
			TextView t1 = (TextView) mItemLayout.findViewById(R.id.text1);
			TextView t2 = (TextView) mItemLayout.findViewById(R.id.text2);
			TextView t3 = (TextView) mItemLayout.findViewById(R.id.text3);

			t1.setText(item.getString("questionTip").trim());
			t2.setText(item.getString("userSelect").trim());
			t3.setText(item.getString("select").trim());
		}
	}
}
