/*
 * Holds one question as public fields: text fields, picture data as byte arrays, its Answer list
 * and two boolean flags; both lists start empty.
 */
package com.android.webping;

import java.util.ArrayList;

public class Question {
	public String QuestionType;
	public String QuestionContent;
	public String QuestionTip;
	public String QuestionChapter;
	public String QuestionHavePic;
	public String QuestionIsMust;
	public String QuestionScore;
	public boolean bTrueOrFalse;
	public boolean bHaveSelect = false;
	public ArrayList<byte[]> picList = new ArrayList<byte[]>();
	public ArrayList<Answer> answers = new ArrayList<Answer>();

}
