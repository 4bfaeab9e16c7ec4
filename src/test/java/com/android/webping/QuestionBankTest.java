/*
 * Drives the local question bank screens on the real asset: chapter selection, PracticeActivity
 * for chapter practice, simulated exams and reviews, and the show_detail result screen. The
 * screens share state through the static Globo fields. The paper type and chapter chosen, the
 * chapter flag bChapter, the review mode iCuoti and the paper being answered all live there.
 * Questions sit in Globo.onePaper.DictQuestion keyed from 1, and each Answer's bAnswer records the
 * user's choice as "1" or "0". Grading sorts the questions into Cuoti and Duiqi, which the result
 * screen's review buttons reopen.
 */
package com.android.webping;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Color;
import android.view.Menu;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.android.webping.data.TiantainDB;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.HashSet;
import java.util.Set;

/**
 * The jobs on the local question bank, run on the real screens over the real asset.
 */
@RunWith(RobolectricTestRunner.class)
public class QuestionBankTest {

	/**
	 * Globo is static, so each field the screens read is set back before every test after
	 * ServiceHelper.freshBank runs. Without this, a paper or review mode from the previous test
	 * would carry over.
	 */
	@Before
	public void setUp() throws Exception {
		ServiceHelper.freshBank();
		Globo.onePaper = new ExamPaper();
		Globo.renyuan = new ListExamRule();
		// "0" is plain practice. The tests below show "1" reviewing the wrong questions and "2"
		// the right ones.
		Globo.iCuoti = "0";
		Globo.bChapter = true;
		Globo.strLilunExamType = "1";
		Globo.strLilunChapterID = "1";
	}

	private static void click(Activity activity, int id) {
		activity.findViewById(id).performClick();
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private static boolean checked(Activity activity, int id) {
		return ((CompoundButton) activity.findViewById(id)).isChecked();
	}

	private static int color(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getCurrentTextColor();
	}

	/**
	 * Takes the screen that the given activity last started, checks its class, and builds it from
	 * that same intent.
	 */
	private static <T extends Activity> T open(Class<T> type, Activity from) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/**
	 * Goes through the chapter list as a user would. The paper type goes into strPostion, and the
	 * chapter number picks row chapter - 1, so chapter "1" clicks row 0.
	 */
	private static PracticeActivity practice(String paperType, String chapter) {
		Globo.strPostion = paperType;
		chapterselect chapters = Robolectric.setupActivity(chapterselect.class);
		ListView list = chapters.findViewById(R.id.listView3);
		shadowOf(list).performItemClick(Integer.parseInt(chapter) - 1);
		return open(PracticeActivity.class, chapters);
	}

	@Test
	public void chaptersComeFromThePaperTypeAndOpenPracticeOrExam() {
		Globo.strPostion = "1";
		// iCuoti starts at "2" to show that a chapter click resets it to "0".
		Globo.iCuoti = "2";
		chapterselect activity = Robolectric.setupActivity(chapterselect.class);
		ListView list = activity.findViewById(R.id.listView3);
		// Paper type 1 has two chapters; row 1 is labeled as chapter 2.
		assertEquals(2, list.getCount());
		assertEquals("第2章 章节练习", ((TextView) list.getAdapter().getView(1, null, list)).getText());

		shadowOf(list).performItemClick(1);
		// Row 1 gives chapter ID "2" and turns chapter mode on.
		assertEquals("2", Globo.strLilunChapterID);
		assertTrue(Globo.bChapter);
		assertEquals("0", Globo.iCuoti);
		assertEquals(PracticeActivity.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

		// The exam button resets iCuoti from "1" to "0" as well, and clears bChapter.
		Globo.iCuoti = "1";
		click(activity, R.id.examSimu);
		assertTrue(!Globo.bChapter);
		assertEquals("0", Globo.iCuoti);
		assertEquals("1", Globo.strLilunExamType);
		assertEquals(PracticeActivity.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

		// The options menu and its settings item must report that they were handled, as on the
		// subject screen.
		Menu menu = new PopupMenu(activity, list).getMenu();
		assertTrue(activity.onCreateOptionsMenu(menu));
		assertTrue(activity.onOptionsItemSelected(menu.findItem(R.id.action_settings)));
	}

	@Test
	public void foldsTheJoinedRowsIntoQuestionsWithTheirAnswersAndPicture() {
		PracticeActivity activity = practice("1", "1");
		// These are the option counts of the six questions in chapter 1 of paper 1, folded from
		// one joined row per answer. Only question 6 carries a picture.
		int[] options = {4, 3, 4, 3, 2, 2};
		assertEquals(options.length, Globo.onePaper.DictQuestion.size());
		for (int i = 0; i < options.length; i++) {
			// DictQuestion is keyed from 1, so index i reads key i + 1.
			Question question = Globo.onePaper.DictQuestion.get(i + 1);
			assertEquals(options[i], question.answers.size());
			assertEquals(i == 5 ? 1 : 0, question.picList.size());
		}
		assertEquals("尽量降低并居中", Globo.onePaper.DictQuestion.get(1).answers.get(1).AnswerContent);
		assertEquals("是", Globo.onePaper.DictQuestion.get(1).answers.get(1).bIsTrueAnswer);
		// A wrong option carries an empty bIsTrueAnswer, not null.
		assertEquals("", Globo.onePaper.DictQuestion.get(1).answers.get(0).bIsTrueAnswer);
		// The header shows position/total, then the type name.
		assertEquals("1/6: 选择题", text(activity, R.id.question_type_text));
	}

	@Test
	public void chapterPracticeMarksAnswersTipsAndPictures() {
		PracticeActivity activity = practice("1", "1");
		// grey is the normal option color and red marks the correct option once an answer is
		// given.
		int grey = activity.getResources().getColor(R.color.grey_999999);
		int red = activity.getResources().getColor(R.color.red_e74c3c);
		// The question text is prefixed with its number and a colon. Question 1 is single choice,
		// so radios show, and check boxes are hidden but keep their space.
		assertEquals("1:货车装载货物时，货物的重心应当", text(activity, R.id.question_name_text));
		assertEquals(View.VISIBLE, activity.findViewById(R.id.option3_readio).getVisibility());
		assertEquals(View.INVISIBLE, activity.findViewById(R.id.option0_check).getVisibility());
		assertEquals(View.GONE, activity.findViewById(R.id.question_image).getVisibility());

		// Choosing the wrong option A records "1", turns the correct option B red and leaves A
		// grey.
		click(activity, R.id.option0_readio);
		assertEquals("1", Globo.onePaper.DictQuestion.get(1).answers.get(0).bAnswer);
		assertEquals(red, color(activity, R.id.option1_text));
		assertEquals(grey, color(activity, R.id.option0_text));

		// The tip button fills and shows the tip panel, and a click on the panel hides it again.
		click(activity, R.id.question_tip_btn);
		assertEquals("重心偏高容易侧翻", text(activity, R.id.question_tip_text));
		assertEquals(View.VISIBLE, activity.findViewById(R.id.question_tip_text_layout).getVisibility());
		click(activity, R.id.question_tip_text_layout);
		assertEquals(View.GONE, activity.findViewById(R.id.question_tip_text_layout).getVisibility());

		// Leaving a ticked radio records nothing on the next question and marks none of it red
		click(activity, R.id.next_btn);
		assertEquals("2/6: 选择题", text(activity, R.id.question_type_text));
		// Question 2 has three options, so the fourth option row is gone.
		assertEquals(View.GONE, activity.findViewById(R.id.option3_text).getVisibility());
		for (Answer answer : Globo.onePaper.DictQuestion.get(2).answers) {
			assertTrue(answer.bAnswer == null);
		}
		assertEquals(grey, color(activity, R.id.option0_text));
		// A question with no tip gives a toast instead of the panel.
		click(activity, R.id.question_tip_btn);
		assertEquals("没有提示", ShadowToast.getTextOfLatestToast());
		// Picking B and then A leaves A at "1" and B at "0", so a radio change records both the
		// new choice and the one it replaced.
		click(activity, R.id.option1_readio);
		click(activity, R.id.option0_readio);
		assertEquals("1", Globo.onePaper.DictQuestion.get(2).answers.get(0).bAnswer);
		assertEquals("0", Globo.onePaper.DictQuestion.get(2).answers.get(1).bAnswer);

		click(activity, R.id.next_btn);
		// Question 3 is multiple choice, so check boxes show and radios are hidden.
		assertEquals("3/6: 多选题", text(activity, R.id.question_type_text));
		assertEquals(View.VISIBLE, activity.findViewById(R.id.option0_check).getVisibility());
		assertEquals(View.INVISIBLE, activity.findViewById(R.id.option0_readio).getVisibility());
		click(activity, R.id.option0_check);
		// Leaving a multiple-choice question with the wrong set toasts the correct and the chosen
		// letters. Here A and C are right and only A was ticked.
		click(activity, R.id.next_btn);
		assertEquals("第3题正确答案为:A,C, 您选择答案为:A,", ShadowToast.getTextOfLatestToast());
		click(activity, R.id.last_btn);
		assertEquals("3/6: 多选题", text(activity, R.id.question_type_text));

		click(activity, R.id.option0_check);
		click(activity, R.id.option2_check);
		// The toast record is cleared first, so an earlier toast can't pass for a new one when the
		// right letters are in place.
		ShadowToast.reset();
		click(activity, R.id.next_btn);
		assertTrue(ShadowToast.getTextOfLatestToast() == null);
		click(activity, R.id.next_btn);
		click(activity, R.id.next_btn);
		assertEquals("6/6: 判断题", text(activity, R.id.question_type_text));
		// Question 6 has a picture, so the image view shows with a drawable.
		assertEquals(View.VISIBLE, activity.findViewById(R.id.question_image).getVisibility());
		assertNotNull(((android.widget.ImageView) activity.findViewById(R.id.question_image)).getDrawable());

		// Submit opens the result screen.
		click(activity, R.id.submit_btn);
		assertEquals(show_detail.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void simulatedExamFollowsTheRuleInTypeOrderWithoutRepeats() {
		// Collects which question lands in place 7 across twenty draws, to show that both
		// candidates appear.
		Set<String> drawnMultiple = new HashSet<String>();
		for (int run = 0; run < 20; run++) {
			// With bChapter false, the screen draws a simulated exam from the rule for paper type
			// "1" instead of a chapter.
			Globo.bChapter = false;
			Robolectric.buildActivity(PracticeActivity.class).setup();
			StringBuilder types = new StringBuilder();
			Set<String> contents = new HashSet<String>();
			for (int i = 1; i <= Globo.onePaper.DictQuestion.size(); i++) {
				Question question = Globo.onePaper.DictQuestion.get(i);
				types.append(question.QuestionType);
				contents.add(question.QuestionContent);
			}
			// The types come grouped in the rule's order: three of type 3, three of type 1, then
			// two of type 2. Eight distinct contents show that no question is drawn twice.
			assertEquals("33311122", types.toString());
			assertEquals(8, contents.size());
			// Place 7 is the first type-2 place.
			drawnMultiple.add(Globo.onePaper.DictQuestion.get(7).QuestionContent);
		}
		// Chapter 1 holds two multiple-choice questions for one place: both get drawn
		assertEquals(2, drawnMultiple.size());
	}

	@Test
	public void aRuleLargerThanTheBankToastsAndClosesTheExam() {
		Globo.strPostion = "2";
		chapterselect chapters = Robolectric.setupActivity(chapterselect.class);
		// The update touches the one ExamRuleDetail row with ExamRuleID 2. It raises SselectNum
		// past what the bank holds for that chapter and type.
		ContentValues tooMany = new ContentValues();
		tooMany.put("SselectNum", 2);
		assertEquals(1, TiantainDB.getTiantainDB().update("ExamRuleDetail", tooMany, "ExamRuleID = 2"));
		click(chapters, R.id.examSimu);
		// The exam screen still opens, but it toasts, builds no questions and finishes itself.
		PracticeActivity exam = open(PracticeActivity.class, chapters);
		assertEquals("出题规则某章某题型超过题库题数", ShadowToast.getTextOfLatestToast());
		assertEquals(0, Globo.onePaper.DictQuestion.size());
		assertTrue(exam.isFinishing());
	}

	@Test
	public void aChapterOfMoreThan2000QuestionsStillGivesItsShare() {
		// Two thousand single-choice questions, each with one correct answer, go into chapter 1 of
		// paper type 2 between begin and commit.
		Globo.strLilunExamType = "2";
		TiantainDB bank = TiantainDB.getTiantainDB();
		bank.begin();
		for (int i = 0; i < 2000; i++) {
			ContentValues question = new ContentValues();
			question.put("QuestionID", 10000 + i);
			question.put("ChapterID", 1);
			question.put("QuestionContent", "单选" + i);
			question.put("QuestionTypeID", 1);
			question.put("ExamPaperType", 2);
			question.put("PicExist", 0);
			bank.insert("Question", question);
			ContentValues answer = new ContentValues();
			answer.put("QuestionID", 10000 + i);
			answer.put("QuestionAnswerContent", "对");
			answer.put("IsTrueQuestion", "是");
			answer.put("OptionIndex", 0);
			bank.insert("QuestionAnswer", answer);
		}
		bank.commit();
		Globo.bChapter = false;
		Robolectric.buildActivity(PracticeActivity.class).setup();
		// The paper still holds three questions, so the large chapter doesn't change how many the
		// rule draws.
		assertEquals(3, Globo.onePaper.DictQuestion.size());
	}

	@Test
	public void goingBackFromAMultipleChoiceQuestionKeepsTheShownAnswer() {
		PracticeActivity activity = practice("1", "1");
		click(activity, R.id.option1_readio);
		click(activity, R.id.next_btn);
		click(activity, R.id.option0_readio);
		click(activity, R.id.next_btn);
		click(activity, R.id.option0_check);
		// Going back from question 3 keeps both the choice on question 2 and the tick on question
		// 3.
		click(activity, R.id.last_btn);
		assertEquals("1", Globo.onePaper.DictQuestion.get(2).answers.get(0).bAnswer);
		assertEquals("1", Globo.onePaper.DictQuestion.get(3).answers.get(0).bAnswer);
		// A user's untick still records "0"
		click(activity, R.id.next_btn);
		// Ticking and then unticking C records "0", not null.
		click(activity, R.id.option2_check);
		click(activity, R.id.option2_check);
		assertEquals("0", Globo.onePaper.DictQuestion.get(3).answers.get(2).bAnswer);
	}

	@Test
	public void nextOnTheLastQuestionStaysOnIt() {
		// Paper 2's chapter 1 has three questions: single, multiple, then true/false.
		PracticeActivity activity = practice("2", "1");
		click(activity, R.id.next_btn);
		click(activity, R.id.next_btn);
		click(activity, R.id.option1_readio);
		// Next on the last question stays there, still at 3/3.
		click(activity, R.id.next_btn);
		assertEquals("3/3: 判断题", text(activity, R.id.question_type_text));
		// A radio on the true/false question records A as "1" and B as "0".
		click(activity, R.id.option0_readio);
		assertEquals("1", Globo.onePaper.DictQuestion.get(3).answers.get(0).bAnswer);
		assertEquals("0", Globo.onePaper.DictQuestion.get(3).answers.get(1).bAnswer);
		click(activity, R.id.last_btn);
		assertEquals("2/3: 多选题", text(activity, R.id.question_type_text));
	}

	/**
	 * Answers paper 2's chapter: single A (right), multiple A and B (right), then the given
	 * true/false option (B is right).
	 */
	private static show_detail answerAndSubmit(int trueFalseOption) {
		PracticeActivity activity = practice("2", "1");
		click(activity, R.id.option0_readio);
		click(activity, R.id.next_btn);
		click(activity, R.id.option0_check);
		click(activity, R.id.option1_check);
		click(activity, R.id.next_btn);
		click(activity, trueFalseOption);
		click(activity, R.id.submit_btn);
		return open(show_detail.class, activity);
	}

	/**
	 * Builds a fresh row view for the position and reads one of its text views.
	 */
	private static String row(ListView list, int position, int id) {
		return ((TextView) list.getAdapter().getView(position, null, list).findViewById(id)).getText().toString();
	}

	@Test
	public void resultGradesThePaperAndReviewsShowChoicesAndCorrectOptions() {
		// With A on the true/false question, the paper scores 3. The single choice counts 1 and
		// the multiple choice 2, while the wrong true/false adds nothing.
		show_detail result = answerAndSubmit(R.id.option0_readio);
		assertEquals("考试总分为:3", text(result, R.id.txtTotal));
		ListView list = result.findViewById(R.id.listView);
		assertEquals(3, list.getCount());
		// Row 1 is the multiple-choice question. Each chosen letter is followed by a comma.
		assertEquals("对", row(list, 1, R.id.isright));
		assertEquals("选择:A,B,", row(list, 1, R.id.xuanz));
		assertEquals("错", row(list, 2, R.id.isright));
		assertEquals("正确:B,", row(list, 2, R.id.zhengq));
		TextView wrong = list.getAdapter().getView(2, null, list).findViewById(R.id.isright);
		// Wrong rows are marked red and right rows blue.
		assertEquals(Color.RED, wrong.getCurrentTextColor());
		TextView right = list.getAdapter().getView(0, null, list).findViewById(R.id.isright);
		assertEquals(Color.BLUE, right.getCurrentTextColor());
		// One question went to Cuoti and two to Duiqi.
		assertEquals(1, Globo.onePaper.Cuoti.size());
		assertEquals(2, Globo.onePaper.Duiqi.size());

		// button2 sets iCuoti to "1" and reopens only the wrong question. The user's A is still
		// checked, and the correct B is red.
		click(result, R.id.button2);
		assertEquals("1", Globo.iCuoti);
		PracticeActivity wrongReview = open(PracticeActivity.class, result);
		assertEquals("1/1: 判断题", text(wrongReview, R.id.question_type_text));
		assertTrue(checked(wrongReview, R.id.option0_readio));
		assertTrue(!checked(wrongReview, R.id.option1_readio));
		assertEquals(Color.RED, color(wrongReview, R.id.option1_text));

		// button3 sets iCuoti to "2" and reopens the two right questions with their ticks as
		// answered.
		click(result, R.id.button3);
		assertEquals("2", Globo.iCuoti);
		PracticeActivity rightReview = open(PracticeActivity.class, result);
		click(rightReview, R.id.next_btn);
		assertEquals("2/2: 多选题", text(rightReview, R.id.question_type_text));
		assertTrue(checked(rightReview, R.id.option0_check));
		assertTrue(checked(rightReview, R.id.option1_check));
		assertTrue(!checked(rightReview, R.id.option2_check));
		assertEquals(Color.RED, color(rightReview, R.id.option1_text));
	}

	@Test
	public void reviewingAnEmptySetClosesThePracticeScreen() {
		// All three answers are right, 1 + 2 + 1 = 4, so the wrong set is empty and the review
		// screen finishes at once.
		show_detail result = answerAndSubmit(R.id.option1_readio);
		assertEquals("考试总分为:4", text(result, R.id.txtTotal));
		click(result, R.id.button2);
		assertTrue(open(PracticeActivity.class, result).isFinishing());
	}

	@Test
	public void practiceAfterAReviewGradesItsOwnQuestions() {
		// The review changed iCuoti. The next chapter click sets it back to "0", so the second
		// paper grades all three questions again.
		show_detail result = answerAndSubmit(R.id.option0_readio);
		click(result, R.id.button2);
		open(PracticeActivity.class, result);

		show_detail second = answerAndSubmit(R.id.option0_readio);
		assertEquals(3, ((ListView) second.findViewById(R.id.listView)).getCount());
		assertEquals("考试总分为:3", text(second, R.id.txtTotal));
	}

	/**
	 * Builds a question from two strings of '1' and '0'. correct marks the options set to "是" and
	 * chosen marks "1" or "0", so chosen needs at least correct's length. For example, "1010"
	 * right with "1110" chosen is a multiple choice with an extra B.
	 */
	private static Question question(String type, String correct, String chosen) {
		Question question = new Question();
		question.QuestionType = type;
		question.QuestionContent = "question";
		for (int i = 0; i < correct.length(); i++) {
			Answer answer = new Answer();
			answer.bIsTrueAnswer = correct.charAt(i) == '1' ? "是" : "";
			answer.bAnswer = chosen.charAt(i) == '1' ? "1" : "0";
			question.answers.add(answer);
		}
		return question;
	}

	@Test
	public void gradingNeedsTheExactLettersAndScoresMultipleChoiceTwo() {
		// Q1 matches exactly and scores 2. Q2 has an extra B and Q3 lacks C, so both are wrong. Q4
		// is a right single choice and scores 1, and Q5 is a wrong true/false. That gives a total
		// of 3, three wrong and two right.
		Globo.onePaper.DictQuestion.put(1, question("2", "1010", "1010"));
		Globo.onePaper.DictQuestion.put(2, question("2", "1010", "1110"));
		Globo.onePaper.DictQuestion.put(3, question("2", "1010", "1000"));
		Globo.onePaper.DictQuestion.put(4, question("1", "0100", "0100"));
		Globo.onePaper.DictQuestion.put(5, question("3", "10", "01"));
		// The result screen grades whatever is in Globo.onePaper when it starts, so no practice
		// screen is needed.
		show_detail result = Robolectric.setupActivity(show_detail.class);
		assertEquals("考试总分为:3", text(result, R.id.txtTotal));
		assertEquals(3, Globo.onePaper.Cuoti.size());
		assertEquals(2, Globo.onePaper.Duiqi.size());
	}

	@Test
	public void sampleWritersChangeMajorDetailAndStudent() {
		// addDataDb adds MajorDetail row 5 named 'name', and revise leaves a row with MajorID 10.
		// remove then clears the 'name' rows, leaving one row in the table. getData returns each
		// StudentName followed by a semicolon.
		TiantainDB db = TiantainDB.getTiantainDB();
		db.addDataDb();
		assertEquals(1, db.tableRows("MajorDetail", "MajorID = 5 and MajorName = 'name'"));
		db.revise();
		assertEquals(1, db.tableRows("MajorDetail", "MajorID = 10"));
		db.queryTT("MajorID = 10");
		db.remove();
		assertEquals(0, db.tableRows("MajorDetail", "MajorName = 'name'"));
		assertEquals(1, db.tableRows("MajorDetail", null));
		db.addStudentTest();
		assertEquals("张三;lifdasf;", db.getData("select StudentName from student"));
	}
}
