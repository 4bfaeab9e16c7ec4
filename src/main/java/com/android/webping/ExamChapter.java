/*
 * Holds public integer fields for one exam chapter; there is no behaviour.
 */
package com.android.webping;

public class ExamChapter {
	public int iExamChapterNo;
	public int iChapterNum;
	public int iChapterScore;
	public int iCScore;
	public int iSScore;
	public int SselectNum;
	public int iMScore;
	public int MselectNum;
	public int CheckNum;
	public int iScoreTotal;
}
