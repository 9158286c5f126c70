package android.support.v4.app;

/**
 * Stand-in for the Android support library's v4 FragmentTransaction: hands on to
 * android.app.FragmentTransaction, with each support Fragment's platform host; only the members
 * this app calls.
 */
public class FragmentTransaction {

	private final android.app.FragmentTransaction t;

	FragmentTransaction(android.app.FragmentTransaction t) {
		this.t = t;
	}

	public FragmentTransaction replace(int containerViewId, Fragment fragment) {
		t.replace(containerViewId, fragment.host());
		return this;
	}

	public FragmentTransaction addToBackStack(String name) {
		t.addToBackStack(name);
		return this;
	}

	public int commit() {
		return t.commit();
	}

	public int commitAllowingStateLoss() {
		return t.commitAllowingStateLoss();
	}
}
