/*
 * Builds dialogs as platform android.app.AlertDialog objects, with Builder storing settings until
 * create(). Unlike the support library, whose AlertDialog extends AppCompatDialog, this one passes
 * instanceof android.app.AlertDialog.
 */
package android.support.v7.app;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

/**
 * Stand-in for the Android support library's v7 AlertDialog: an android.app.AlertDialog, which
 * does the work; the Builder keeps what it is given and sets it on the dialog through the
 * platform dialog's own setters. Only the members this app calls.
 */
public class AlertDialog extends android.app.AlertDialog {

	protected AlertDialog(Context context) {
		super(context);
	}

	public static class Builder {
		private final Context context;
		private CharSequence title, message, positive, negative;
		private DialogInterface.OnClickListener positiveListener, negativeListener;
		private View view;
		private boolean cancelable = true;

		public Builder(Context context) {
			this.context = context;
		}

		public Builder setTitle(CharSequence title) {
			this.title = title;
			return this;
		}

		public Builder setMessage(CharSequence message) {
			this.message = message;
			return this;
		}

		public Builder setView(View view) {
			this.view = view;
			return this;
		}

		public Builder setCancelable(boolean cancelable) {
			this.cancelable = cancelable;
			return this;
		}

		public Builder setPositiveButton(CharSequence text, DialogInterface.OnClickListener listener) {
			positive = text;
			positiveListener = listener;
			return this;
		}

		public Builder setNegativeButton(CharSequence text, DialogInterface.OnClickListener listener) {
			negative = text;
			negativeListener = listener;
			return this;
		}

		public AlertDialog create() {
			AlertDialog dialog = new AlertDialog(context);
			if (title != null) {
				dialog.setTitle(title);
			}
			if (message != null) {
				dialog.setMessage(message);
			}
			if (view != null) {
				dialog.setView(view);
			}
			if (positive != null) {
				dialog.setButton(BUTTON_POSITIVE, positive, positiveListener);
			}
			if (negative != null) {
				dialog.setButton(BUTTON_NEGATIVE, negative, negativeListener);
			}
			dialog.setCancelable(cancelable);
			if (cancelable) {
				dialog.setCanceledOnTouchOutside(true);
			}
			return dialog;
		}

		public AlertDialog show() {
			AlertDialog dialog = create();
			dialog.show();
			return dialog;
		}
	}
}
