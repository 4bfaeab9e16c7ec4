package com.android.webping;

/**
 * One option of a question: its text, "是" in bIsTrueAnswer when it is correct, and "1" in bAnswer
 * when the user chose it.
 */
public class Answer {
	public String AnswerContent;
	/**
	 * Only "是" marks a correct option; the tests use an empty string for a wrong one.
	 */
	public String bIsTrueAnswer;
	/**
	 * Stays null until the option is touched; an untick records "0".
	 */
	public String bAnswer;
}
