/*
 * Shows one URL in a WebView: starWeb puts the URL into the intent under EXTRA_URL, and onCreate
 * reads that extra back and loads it.
 */
package com.android.webping;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;

/**
 * Shows one page, such as a subject's video, in a WebView.
 */
public class WebActivity extends Activity {
	public static final String EXTRA_URL = "url";

	public static void starWeb(Activity activity, String url) {
		Intent intent = new Intent(activity, WebActivity.class);
		intent.putExtra(EXTRA_URL, url);
		activity.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The WebView is the screen's only content, which is how tests reach it as the first child
		// of android.R.id.content.
		WebView webView = new WebView(this);
		setContentView(webView);
		webView.loadUrl(getIntent().getStringExtra(EXTRA_URL));
	}
}
