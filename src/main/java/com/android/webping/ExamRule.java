/*
 * Holds one exam's settings plus an ordered ExamChapter list, which the constructor creates empty.
 */
package com.android.webping;

import java.util.ArrayList;

public class ExamRule {

	public ArrayList<ExamChapter> oneRule; 
	public String  strExamType;
	public int  QuestionNumTotal;
	public int  ScoreTotal;
	public int  ReachScore;
	public String strExamName;

	public ExamRule(){
		oneRule =  new ArrayList<ExamChapter>();
	}
}
