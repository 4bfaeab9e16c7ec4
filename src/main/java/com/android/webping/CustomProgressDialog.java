package com.android.webping;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * The waiting dialog that shows a message while a request runs.
 */
public class CustomProgressDialog extends ProgressDialog {

	/**
	 * Only sets the message; the caller still has to show the dialog.
	 */
	public CustomProgressDialog(Context context, String message) {
		super(context);
		setMessage(message);
	}
}
