/*
 * Process-wide static fields shared between screens and set when the class loads. Any code can
 * read or change them, with no synchronisation.
 */
package com.android.webping;

public class Globo {
    public static ListExamRule renyuan=new ListExamRule();
    public static String iCuoti="0";
    public static ExamPaper onePaper = new ExamPaper();
    public static boolean bAllExam = true;
    public static String strExamType = "";
    public static String strExamMode = "";
    public static String strChapter = "";
    /**
     * Starts as the empty string, not the text "null", which is what ExamselectActivity checks
     * before sending strType.
     */
    public static String strPostion = "";
    public static String strLilunExamType = "";
    public static String strLilunChapterID = "";
    public static boolean bChapter = true;
    public static String strShipin = "";
    public static String strCaozuoType = "";
    public static String strTelNum = "";
	
}
