/*
 * Holds a public, initially empty list of ExamRule entries.
 */
package com.android.webping;

import java.util.ArrayList;

public class ListExamRule  {

		public ArrayList<ExamRule> listExam = new ArrayList<ExamRule>();
}
