package android.support.v7.app;

/**
 * Stand-in for the Android support library's v7 ActionBar: hands on to the activity's
 * android.app.ActionBar; only the members this app calls.
 */
public class ActionBar {

	private final android.app.ActionBar bar;

	ActionBar(android.app.ActionBar bar) {
		this.bar = bar;
	}

	public void setTitle(int resId) {
		bar.setTitle(resId);
	}

	public void setTitle(CharSequence title) {
		bar.setTitle(title);
	}
}
