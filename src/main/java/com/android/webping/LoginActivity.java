/*
 * Runs the login screen, which is prefilled from the "userData" preferences. Login saves the typed
 * credentials and sends LoginIN on a worker thread; the exact answer "true" opens
 * ExamselectActivity. The register link starts paid sign-up: the phone number goes into
 * Globo.strTelNum, GetNeedPayFor returns a charge that Pingpp.createPayment takes, and
 * onActivityResult, on success, calls GetChargeSuccess through paySuccess to get a new username
 * and password, which are saved and filled in. Every network call runs off the UI thread and
 * returns to it through runOnUiThread, while one shared progress dialog is shown before a request
 * and dismissed in its callback.
 */
package com.android.webping;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.android.webping.data.DataItem;
import com.android.webping.lib.BasicsActivity;
import com.android.webping.utils.DeviceUtil;
import com.pingplusplus.android.Pingpp;

import org.json.JSONException;
import org.json.JSONObject;
import org.ksoap2.serialization.SoapObject;

public class LoginActivity extends BasicsActivity implements View.OnClickListener {
	private Button mLoginBtn, button2, button3;
	private EditText mUserIdEd, mUserPasswordEd;
	private RadioButton mRememberPassword;
	private TextView mForgetPasswordText, mtelnum;
	private TextView mRegisterText;
	/**
	 * Preferences and their editor, created in init; login and paySuccess write the same two keys.
	 */
	private SharedPreferences myGetData;
	private SharedPreferences.Editor mySetData;
	public static final int REQUEST_CODE_PAYMENT = 1;
	/**
	 * Static, and replaced with a new dialog each time init runs.
	 */
	public static CustomProgressDialog mCustomProgressDialog;

	@Override
	protected int addLayout() {
		return R.layout.login_activity_layout;
	}

	@Override
	protected void init(Bundle savedInstanceState) {
		// Phone number field, required by the register flow.
		mtelnum = (TextView) this.findViewById(R.id.telnum);
		mUserIdEd = (EditText) this.findViewById(R.id.user_id);
		mUserPasswordEd = (EditText) this.findViewById(R.id.user_password);
		mRememberPassword = (RadioButton) this
				.findViewById(R.id.remember_password);
		mRegisterText = (TextView) this.findViewById(R.id.register_text);
		mRegisterText.setOnClickListener(this);
		mForgetPasswordText = (TextView) this.findViewById(R.id.forget_password);
		mForgetPasswordText.setOnClickListener(this);
		mLoginBtn = (Button) this.findViewById(R.id.login_btn);
		mLoginBtn.setOnClickListener(this);

		this.myGetData = getSharedPreferences("userData", MODE_PRIVATE);
		mySetData = myGetData.edit();
		// With "" as the default, a first launch fills both fields with empty text.
		String username = myGetData.getString("username", "");
		String password = myGetData.getString("password", "");
		if (username == null || password == null) {

		} else {
			mUserIdEd.setText(username);
			mUserPasswordEd.setText(password);

		}
		// Created with no message; each flow sets its own message before show.
		mCustomProgressDialog = new CustomProgressDialog(this, "");

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.login_btn:
			login();
			break;
		case R.id.register_text:
			// An empty number only shows a toast; otherwise it is kept in Globo.strTelNum, which
			// pay and paySuccess both read later.
			if (mtelnum.getText().toString().equals("")) {
				Toast.makeText(this, "没有输入手机号码", Toast.LENGTH_LONG).show();
			} else {
				Globo.strTelNum = mtelnum.getText().toString();
				pay();
			}
			break;
		case R.id.forget_password:
			// No reset flow exists here; only a toast is shown.
			Toast.makeText(getApplicationContext(), "请联系客服", Toast.LENGTH_LONG)
					.show();
			break;
		
		default:
			break;
		}
	}

	private void login() {
		String userId = mUserIdEd.getText().toString();
		String userPassword = mUserPasswordEd.getText().toString();
		// Both fields must be non-empty. They are saved before the server answers, so the next
		// launch prefills them whether login succeeds or not.
		if (!TextUtils.isEmpty(userId) && !TextUtils.isEmpty(userPassword)) {
			mySetData.putString("username", userId);
			mySetData.putString("password", userPassword);
			mySetData.commit();

			loginIN(userId, userPassword);

		} else {
			Toast.makeText(this,
					"账号或密码为空",
					Toast.LENGTH_SHORT).show();

		}
	}

	private void loginIN(final String usernameGet, final String passwordGet) {
		// Runs off the UI thread because getWebService blocks until the server replies.
		new Thread() {
			@Override
			public void run() {
				WebServiceRequest.getWebService(
						WebServiceRequest.LoginIN,
						new WebServiceRequest.WebServiceListener() {

							@Override
							public void setParameter(SoapObject rpc) {
								String strMACAddre = "";
									try {
										// Device id first; any exception, such as missing phone
										// permission, leaves it empty and Build.SERIAL is sent
										// instead, as strMAC.
										TelephonyManager tm = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
										strMACAddre = tm.getDeviceId();
									} catch (Exception e) {
									}
									if (TextUtils.isEmpty(strMACAddre)) {
										strMACAddre = Build.SERIAL;
									}
								rpc.addProperty("strUse",usernameGet);
								rpc.addProperty("Pas",passwordGet);
								rpc.addProperty("strMAC", strMACAddre);
							}

							@Override
							public void webServiceFinsh(final String rest) {

								// The callback runs on the worker thread, so screen changes are
								// posted back.
								runOnUiThread(new Runnable() {

									@Override
									public void run() {
										// Only the exact text "true" counts; the empty text of a
										// failed call shows the failure toast.
										if ("true".equals(rest)) {
											Intent intent = new Intent(
													LoginActivity.this,
													ExamselectActivity.class);
											startActivity(intent);
											// Closed so that Back from the next screen does not
											// return to login.
											finish();

										} else {
											Toast.makeText(LoginActivity.this,"登陆失败,请确认是否支付,或检查用户名密码是否存在",
													Toast.LENGTH_SHORT).show();
										}
									}
								});
							}
						});
			}
		}.start();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Other request codes and any result other than RESULT_OK are ignored with no message.
		if (requestCode == Pingpp.REQUEST_CODE_PAYMENT) {
			if (resultCode == RESULT_OK) {
				// Only "success" fetches the account; any other value shows the failure toast.
				String result = data.getExtras().getString("pay_result");
				if ("success".equals(result)) {
					mCustomProgressDialog.setMessage("正在获取账号");
					mCustomProgressDialog.show();
					new Thread() {
						@Override
						public void run() {
							WebServiceRequest.getWebService(
									WebServiceRequest.GetChargeSuccess,
									paySuccess);
						}
					}.start();

				} else {
					Toast.makeText(this, "支付失败", Toast.LENGTH_SHORT).show();
				}
				// The extras are logged whatever the outcome.
				String errorMsg = data.getExtras().getString("error_msg"); // 错误信息
				String extraMsg = data.getExtras().getString("extra_msg");
				Log.e("onActivityResult", "---------------pay_result--------------"
						+ result);
				Log.e("onActivityResult", "---------------errorMsg--------------"
						+ errorMsg);
				Log.e("onActivityResult", "---------------extraMsg--------------"
						+ extraMsg);
			}
		}

	}

	/**
	 * Sends the stored phone number as sMac with result 1 and reads the reply as a JSON object; a
	 * non-empty item's username and password are saved and shown, while an empty item or
	 * unparsable text changes nothing.
	 */
	private WebServiceRequest.WebServiceListener paySuccess = new WebServiceRequest.WebServiceListener() {
		@Override
		public void setParameter(SoapObject rpc) {
			// Set in onClick before pay, so this depends on the register flow having run in this
			// process.
			rpc.addProperty("sMac", Globo.strTelNum);
			rpc.addProperty("result", 1);
		}

		@Override
		public void webServiceFinsh(final String rest) {
			try {
				JSONObject getJso = new JSONObject(rest);
				final DataItem dataresult = DeviceUtil.toDataItem(getJso);
				if (!dataresult.isEmpty()) {
					final String username = dataresult.getString("username");
					final String password = dataresult.getString("password");
					mySetData.putString("username", username);
					mySetData.putString("password", password);
					mySetData.commit();
					runOnUiThread(new Runnable() {

						@Override
						public void run() {
							mUserIdEd.setText(username);
							mUserPasswordEd.setText(password);
							mCustomProgressDialog.dismiss();
						}
					});
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// Whatever the answer, the waiting dialog goes once it has been handled.
			runOnUiThread(new Runnable() {

				@Override
				public void run() {
					mCustomProgressDialog.dismiss();
				}
			});
		}

	};


	/**
	 * Asks the server for a charge with amount "1" and the chosen channel; an empty reply only
	 * closes the dialog, otherwise the reply text goes to Pingpp.createPayment, whose result comes
	 * back through onActivityResult.
	 */
	private void pay() {
		mCustomProgressDialog.setMessage("订单生成中。。。。。");
		mCustomProgressDialog.show();
		new Thread() {
			@Override
			public void run() {
				WebServiceRequest.getWebService(
						WebServiceRequest.GetNeedPayFor,
						new WebServiceRequest.WebServiceListener() {

							@Override
							public void setParameter(SoapObject rpc) {
								rpc.addProperty("strMAC", Globo.strTelNum);
								rpc.addProperty("amountValue", "1");
								rpc.addProperty("channelValue",
										WebServiceRequest.PayFor.CHANNEL_ALIPAY); // 选择哪一类型支付方式
							}

							@Override
							public void webServiceFinsh(final String rest) {
								// Null or empty text, including the empty text of a failed call,
								// stops here after closing the dialog.
								if (rest == null || rest.length() < 1) {
									runOnUiThread(new Runnable() {

										@Override
										public void run() {
											mCustomProgressDialog.dismiss();
										}
									});
									return;
								}
								Log.e("webServiceFinsh",
										"-----------rest----------------");
								Log.e("webServiceFinsh", rest);
								runOnUiThread(new Runnable() {

									@Override
									public void run() {
										mCustomProgressDialog.dismiss();
										Pingpp.createPayment(
												LoginActivity.this, rest);
									}
								});
							}
						});
			}
		}.start();
	}
}
