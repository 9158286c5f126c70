package android.support.v4.app;

import android.app.Activity;

/**
 * Stand-in for the Android support library's v4 FragmentActivity: an android.app.Activity whose
 * support FragmentManager hands on to the platform one; only the members this app calls.
 */
public class FragmentActivity extends Activity {

	public FragmentManager getSupportFragmentManager() {
		// A new wrapper on each call; the library returns one instance.
		return new FragmentManager(getFragmentManager());
	}
}
