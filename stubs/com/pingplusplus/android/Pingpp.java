/*
 * Stand-in for the Ping++ payment SDK, a billing service that is not rebuilt here. It takes no
 * payment: its activity answers every charge with pay_result "fail", unless a test's own call to
 * answerForTest has set another answer.
 */
package com.pingplusplus.android;

import android.app.Activity;
import android.content.Intent;

public class Pingpp {
	public static final int REQUEST_CODE_PAYMENT = 1;
	public static final String UNPAID = "fail";

	static String sAnswer = UNPAID;

	public static void createPayment(Activity activity, String charge) {
		Intent intent = new Intent(activity, PaymentActivity.class);
		intent.putExtra(PaymentActivity.EXTRA_CHARGE, charge);
		activity.startActivityForResult(intent, REQUEST_CODE_PAYMENT);
	}

	/**
	 * For tests only: the pay_result that the next payments answer.
	 */
	public static void answerForTest(String payResult) {
		sAnswer = payResult;
	}
}
