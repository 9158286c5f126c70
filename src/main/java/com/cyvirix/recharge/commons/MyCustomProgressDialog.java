package com.cyvirix.recharge.commons;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * The modal "please wait" shown while a sync or registration runs.
 */
public class MyCustomProgressDialog extends ProgressDialog {

	public MyCustomProgressDialog(Context context) {
		super(context);
		setMessage("Please wait...");
		setIndeterminate(true);
		setCancelable(false);
		setCanceledOnTouchOutside(false);
	}
}
