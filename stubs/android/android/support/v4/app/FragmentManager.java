package android.support.v4.app;

/**
 * Stand-in for the Android support library's v4 FragmentManager: hands on to the activity's
 * android.app.FragmentManager; only the members this app calls.
 */
public class FragmentManager {

	final android.app.FragmentManager fm;

	FragmentManager(android.app.FragmentManager fm) {
		this.fm = fm;
	}

	public FragmentTransaction beginTransaction() {
		return new FragmentTransaction(fm.beginTransaction());
	}
}
