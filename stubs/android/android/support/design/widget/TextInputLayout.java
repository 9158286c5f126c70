package android.support.design.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

/**
 * Stand-in for the Android design library's TextInputLayout: a vertical LinearLayout holding the
 * EditText, whose hint setHint sets (put a layout's hint on the EditText). Only the members this
 * app calls.
 */
public class TextInputLayout extends LinearLayout {

	public TextInputLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
	}

	public void setHint(CharSequence hint) {
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child instanceof EditText) {
				((EditText) child).setHint(hint);
			}
		}
	}
}
