/*
 * Stand-in for the Ping++ payment SDK (see Pingpp): the payment screen, which answers at once
 * with the stand-in's pay_result and closes.
 */
package com.pingplusplus.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class PaymentActivity extends Activity {
	public static final String EXTRA_CHARGE = "charge";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent result = new Intent();
		result.putExtra("pay_result", Pingpp.sAnswer);
		if (!"success".equals(Pingpp.sAnswer)) {
			result.putExtra("error_msg", "payment stand-in: nothing was paid");
		}
		result.putExtra("extra_msg", getIntent().getStringExtra(EXTRA_CHARGE));
		setResult(RESULT_OK, result);
		finish();
	}
}
