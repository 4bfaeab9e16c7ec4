/*
 * Drives LoginActivity under Robolectric on jobs that never reach the exam service. The account
 * saved in the "userData" preferences fills the user and password fields when the screen comes up.
 * The forgotten-password link, an empty login, an empty payment link and the top bar's back button
 * each answer locally, with a toast or by finishing the screen.
 */
package com.android.webping;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

	@Test
	public void startFillsTheSavedAccount() {
		// commit writes the values before it returns, so they are in the preferences before
		// setupActivity brings the screen up and fills the fields.
		RuntimeEnvironment.getApplication().getSharedPreferences("userData", Context.MODE_PRIVATE)
				.edit().putString("username", "13800000000").putString("password", "654321").commit();
		LoginActivity activity = Robolectric.setupActivity(LoginActivity.class);
		assertEquals("13800000000", ((EditText) activity.findViewById(R.id.user_id)).getText().toString());
		assertEquals("654321", ((EditText) activity.findViewById(R.id.user_password)).getText().toString());
	}

	@Test
	public void forgottenPasswordToastsToCallService() {
		LoginActivity activity = Robolectric.setupActivity(LoginActivity.class);
		activity.findViewById(R.id.forget_password).performClick();
		assertEquals("请联系客服", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void emptyFieldsToastInsteadOfCalling() {
		LoginActivity activity = Robolectric.setupActivity(LoginActivity.class);
		activity.findViewById(R.id.login_btn).performClick();
		assertEquals("账号或密码为空", ShadowToast.getTextOfLatestToast());
		// With the phone field empty, the payment link only toasts. The null next activity below
		// shows that neither click started a screen.
		activity.findViewById(R.id.register_text).performClick();
		assertEquals("没有输入手机号码", ShadowToast.getTextOfLatestToast());
		assertTrue(shadowOf(activity).getNextStartedActivity() == null);
	}

	@Test
	public void backBarFinishesTheScreen() {
		LoginActivity activity = Robolectric.setupActivity(LoginActivity.class);
		// commonGoBackBtn is the back button inside the layout that TopView inflates.
		activity.findViewById(R.id.commonGoBackBtn).performClick();
		assertTrue(activity.isFinishing());
	}
}
