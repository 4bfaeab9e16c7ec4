/*
 * Mutable holder for one exam paper: text and integer fields, a list of Integer values and three
 * Integer-keyed Hashtables of Question objects.
 */
package com.android.webping;

import java.util.ArrayList;
import java.util.Hashtable;

public class ExamPaper {
	public String PaperName;
	public String ExamType;
	public int iQuetionCount;
	public int iQueTotalScore;
	public int iQueReachScore;
	public String ExamPaperMakeTime;
	public String ExamPaperUseTime;
	public ArrayList<Integer> PaperQuestion;
	public Hashtable<Integer,Question> Cuoti;
	public Hashtable<Integer,Question> Duiqi;
	public Hashtable<Integer, Question> DictQuestion;
	
	/**
	 * The constructor creates every collection empty, so callers can add entries without a null
	 * check; Hashtable itself rejects null keys and values.
	 */
	public ExamPaper(){
		PaperQuestion= new ArrayList<Integer>();
		Cuoti = new Hashtable<Integer,Question>();
		Duiqi = new Hashtable<Integer,Question>();
		DictQuestion = new Hashtable<Integer, Question>();
	}
}
