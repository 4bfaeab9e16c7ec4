/*
 * Runs the jobs that need the exam service on the real screens under Robolectric: login, buying an
 * account through the payment screen, the exam type, subject and video lists, and direct SOAP
 * calls through the app's own client. ServiceHelper starts the service before each test.
 * Afterwards the payment answer goes back to unpaid and WebServiceRequest.URL is read again from
 * the webping.service.url property, undoing tests that take the service down. The list tests hold
 * the WebServiceRequest class lock while building a screen, then use waitForAPost and waitFor to
 * let the rows posted to the UI thread arrive.
 */
package com.android.webping;

import static com.android.webping.ServiceHelper.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.pingplusplus.android.PaymentActivity;
import com.pingplusplus.android.Pingpp;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.ksoap2.serialization.SoapObject;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The jobs that go through the exam service, run on the real screens against its stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class OnlineJobsTest {

	/**
	 * Runs before every test, so each screen below has the service to talk to.
	 */
	@Before
	public void setUp() throws Exception {
		ServiceHelper.startService();
	}

	/**
	 * JUnit runs this after each test, failing ones too, so a paid answer or a broken service URL
	 * never carries into the next test.
	 */
	@After
	public void unpaid() {
		Pingpp.answerForTest(Pingpp.UNPAID);
		WebServiceRequest.URL = System.getProperty("webping.service.url");
	}

	private static void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** Clicks the payment link and runs the payment screen it starts, handing its answer back. */
	private static void buy(LoginActivity login, String phone) throws Exception {
		buy(login, phone, false);
	}

	/**
	 * With serviceDownAfterPaying set, the service is taken down after the payment screen has its
	 * result but before that result reaches the login screen. The account fetch that follows a
	 * payment then fails.
	 */
	private static void buy(LoginActivity login, String phone, boolean serviceDownAfterPaying) throws Exception {
		type(login, R.id.telnum, phone);
		// The start of the payment screen can come later than the click, so the test waits until a
		// start for result has been recorded.
		login.findViewById(R.id.register_text).performClick();
		ShadowActivity shadow = shadowOf(login);
		waitFor(() -> shadow.peekNextStartedActivityForResult() != null);
		ShadowActivity.IntentForResult request = shadow.getNextStartedActivityForResult();
		assertEquals(Pingpp.REQUEST_CODE_PAYMENT, request.requestCode);
		PaymentActivity payment = Robolectric.buildActivity(PaymentActivity.class, request.intent).setup().get();
		if (serviceDownAfterPaying) {
			ServiceHelper.serviceDown();
		}
		// The payment screen's result code and data go back to the login screen through
		// onActivityResult, as the system would deliver them when that screen closes.
		shadow.receiveResult(request.intent, shadowOf(payment).getResultCode(), shadowOf(payment).getResultIntent());
	}

	@Test
	public void loginRefusedForAnUnknownAccount() throws Exception {
		LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
		type(login, R.id.user_id, "nobody");
		type(login, R.id.user_password, "secret");
		// No account exists for this user, so the service refuses. The screen stays open and
		// toasts a message that begins with the login-failure text.
		login.findViewById(R.id.login_btn).performClick();
		waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("登陆失败"));
		assertTrue(!login.isFinishing());
	}

	@Test
	public void unpaidChargeGivesNoAccount() throws Exception {
		LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
		buy(login, "13900000001");
		// Without a paid answer the toast reports a failed payment and no username is filled. The
		// login with an empty password below is refused, which shows no account was issued.
		assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
		assertEquals("", text(login, R.id.user_id));
		assertEquals("false", call(WebServiceRequest.LoginIN, "strUse", "13900000001", "Pas", ""));
	}

	@Test
	public void paidChargeFillsAnAccountThatLogsIn() throws Exception {
		// The payment screen answers "success" for this test only; the method run after each test
		// sets it back to unpaid.
		Pingpp.answerForTest("success");
		LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
		buy(login, "13900000002");
		waitFor(() -> text(login, R.id.user_id).length() > 0);
		assertEquals("13900000002", text(login, R.id.user_id));
		// The issued password has six characters. Its value is not known to the test, which just
		// logs in with what the screen filled.
		assertEquals(6, text(login, R.id.user_password).length());

		login.findViewById(R.id.login_btn).performClick();
		// A successful login finishes the login screen and opens the exam type screen.
		waitFor(login::isFinishing);
		assertEquals(ExamselectActivity.class.getName(),
				shadowOf(login).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void aServiceThatCannotBeReachedClosesTheWaitingDialog() throws Exception {
		LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
		// With the service down, the click shows the waiting dialog, and the failed call must
		// close it. No payment screen starts.
		ServiceHelper.serviceDown();
		type(login, R.id.telnum, "13900000004");
		login.findViewById(R.id.register_text).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		waitFor(() -> !dialog.isShowing());
		assertNull(shadowOf(login).getNextStartedActivityForResult());

		// Paid, but the account can't be fetched
		Pingpp.answerForTest("success");
		// The URL is set back so the charge can be created. buy takes the service down again only
		// after paying.
		WebServiceRequest.URL = System.getProperty("webping.service.url");
		buy(login, "13900000004", true);
		// The same dialog is shown again for the account fetch. Once that fetch fails it must
		// close, leaving the username empty.
		assertTrue(dialog.isShowing());
		waitFor(() -> !dialog.isShowing());
		assertEquals("", text(login, R.id.user_id));
	}

	@Test
	public void examTypesOpenSubjectsAndBackLeaves() throws Exception {
		ExamselectActivity activity;
		synchronized (WebServiceRequest.class) { // the answer waits until the screen is up
			activity = Robolectric.setupActivity(ExamselectActivity.class);
		}
		ListView list = activity.findViewById(R.id.subject_list);
		// The rows change on the UI thread only, where the list is told of them
		ServiceHelper.waitForAPost();
		// An empty adapter at this point proves the screen comes up before the service answer is
		// applied.
		assertEquals(0, list.getAdapter().getCount());
		waitFor(() -> list.getCount() == 3);
		assertEquals("道路旅客运输从业资格", ((TextView) list.getAdapter().getView(1, null, list)).getText());

		// Row 1 leaves "2" in Globo.strPostion, the shared value that the tests below also set
		// before building the next screens.
		shadowOf(list).performItemClick(1);
		assertEquals("2", Globo.strPostion);
		assertEquals(kemudetail.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

		// Back is sent as a down and an up event; together they finish the screen.
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertTrue(activity.isFinishing());
	}

	@Test
	public void subjectsOfAnExamTypeOpenChaptersAndVideos() throws Exception {
		// This screen is built for exam type "1" through the shared Globo.strPostion.
		Globo.strPostion = "1";
		kemudetail activity;
		// As in the exam type test, the class lock keeps back the service answer until
		// setupActivity returns, so the empty-list check below sees the screen before any rows.
		synchronized (WebServiceRequest.class) {
			activity = Robolectric.setupActivity(kemudetail.class);
		}
		ListView theory = activity.findViewById(R.id.listView);
		ListView practical = activity.findViewById(R.id.listView2);
		ServiceHelper.waitForAPost();
		assertEquals(0, theory.getAdapter().getCount() + practical.getAdapter().getCount());
		// Type 1 has one theory subject in the first list and four practical subjects in the
		// second.
		waitFor(() -> theory.getCount() == 1 && practical.getCount() == 4);
		assertEquals("车辆日常检查", ((TextView) practical.getAdapter().getView(1, null, practical)).getText());

		shadowOf(theory).performItemClick(0);
		assertEquals("1", Globo.strPostion);
		assertEquals(chapterselect.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

		// The theory click above left "1" and opened the chapter list. Practical row 2 sets both
		// strPostion and strCaozuoType to "3" and opens the video list.
		shadowOf(practical).performItemClick(2);
		assertEquals("3", Globo.strPostion);
		assertEquals("3", Globo.strCaozuoType);
		assertEquals(ProjectListName.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

		// The PopupMenu only supplies a Menu to inflate into. Both the options menu and its
		// settings item must report that they were handled.
		Menu menu = new PopupMenu(activity, theory).getMenu();
		assertTrue(activity.onCreateOptionsMenu(menu));
		assertTrue(activity.onOptionsItemSelected(menu.findItem(R.id.action_settings)));
	}

	@Test
	public void videosShowNameDescriptionAndPictureAndOpenTheirPage() throws Exception {
		// Both shared values pick the video list for type 1 and subject kind 1, which holds two
		// videos.
		Globo.strPostion = "1";
		Globo.strCaozuoType = "1";
		ProjectListName activity;
		synchronized (WebServiceRequest.class) {
			activity = Robolectric.setupActivity(ProjectListName.class);
		}
		ListView list = activity.findViewById(R.id.list);
		ServiceHelper.waitForAPost();
		assertEquals(0, list.getAdapter().getCount());
		waitFor(() -> list.getCount() == 2);
		for (int row = 0; row < 2; row++) {
			View item = list.getAdapter().getView(row, null, list);
			ImageView image = item.findViewById(R.id.item_image);
			// Each row's picture must end up as a bitmap drawable with a bitmap, which shows the
			// image really arrived.
			assertNotNull(((BitmapDrawable) image.getDrawable()).getBitmap());
		}
		View second = list.getAdapter().getView(1, null, list);
		assertEquals("货物加固", ((TextView) second.findViewById(R.id.item_text1)).getText());
		assertEquals("绳索与支架的使用", ((TextView) second.findViewById(R.id.item_text2)).getText());

		// Clicking row 1 opens WebActivity with that video's URL in EXTRA_URL.
		shadowOf(list).performItemClick(1);
		Intent web = shadowOf(activity).getNextStartedActivity();
		assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
		assertEquals("https://video.example.com/caozuo/1_2.mp4", web.getStringExtra(WebActivity.EXTRA_URL));
	}

	/** Calls the service through the app's own SOAP client and returns its answer. */
	private static String call(String method, String... params) {
		// The answer is stored into a one-element array by the listener and read right after
		// getWebService returns. This relies on the listener having run by then; otherwise the
		// result would be null.
		final String[] answer = new String[1];
		WebServiceRequest.getWebService(method, new WebServiceRequest.WebServiceListener() {
			@Override
			public void setParameter(SoapObject rpc) {
				// Parameters come as name and value pairs, so params needs an even length. For
				// example ("strType", "2") adds one property, strType = 2.
				for (int i = 0; i < params.length; i += 2) {
					rpc.addProperty(params[i], params[i + 1]);
				}
			}

			@Override
			public void webServiceFinsh(String rest) {
				answer[0] = rest;
			}
		});
		return answer[0];
	}

	@Test
	public void serviceFiltersByTypeAndIssuesAccountsOnlyForPaidOrders() {
		// Subject lists are filtered by strType: type 2 has one theory subject, type 3 has three
		// practical ones, and an unknown type 99 gives an empty JSON object.
		assertEquals("{\"2\":\"客运理论知识\"}", call(WebServiceRequest.GetLilunKemu, "strType", "2"));
		assertEquals("{\"9\":\"罐车检查\",\"10\":\"泄漏处置\",\"11\":\"标志识别\"}",
				call(WebServiceRequest.GetAllCaozuoKemu, "strType", "3"));
		assertEquals("{}", call(WebServiceRequest.GetShipinByKemu, "strType", "99"));

		// A success result for a phone with no order issues nothing. The order that GetNeedPayFor
		// creates carries the amount asked for.
		assertEquals("{}", call(WebServiceRequest.GetChargeSuccess, "sMac", "13900000003", "result", "1"));
		assertTrue(call(WebServiceRequest.GetNeedPayFor, "strMAC", "13900000003", "amountValue", "1",
				"channelValue", "alipay").contains("\"amount\":\"1\""));
		// A failed result "0" issues no account. The first success issues one, and a second
		// success for the same phone gives "{}" again, so each paid order yields one account.
		assertEquals("{}", call(WebServiceRequest.GetChargeSuccess, "sMac", "13900000003", "result", "0"));
		String account = call(WebServiceRequest.GetChargeSuccess, "sMac", "13900000003", "result", "1");
		assertTrue(account.startsWith("{\"username\":\"13900000003\",\"password\":\""));
		assertEquals("{}", call(WebServiceRequest.GetChargeSuccess, "sMac", "13900000003", "result", "1"));
		// The password is cut from the JSON text. The last colon is followed by a quote, so +2
		// starts at the value, and length - 2 drops the closing quote and brace. For example,
		// ..."password":"123456"} gives 123456.
		String password = account.substring(account.lastIndexOf(':') + 2, account.length() - 2);
		assertEquals("true", call(WebServiceRequest.LoginIN, "strUse", "13900000003", "Pas", password));
		// Appending a digit makes the password wrong, so the login is refused.
		assertEquals("false", call(WebServiceRequest.LoginIN, "strUse", "13900000003", "Pas", password + "0"));
	}
}
