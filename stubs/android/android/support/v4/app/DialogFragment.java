package android.support.v4.app;

import android.app.Dialog;
import android.os.Bundle;

/**
 * Stand-in for the Android support library's v4 DialogFragment: shown by the platform
 * android.app.DialogFragment that hosts every support Fragment (Fragment.Host); only the members
 * this app calls.
 */
public class DialogFragment extends Fragment {

	public void show(FragmentManager manager, String tag) {
		host().show(manager.fm, tag);
	}

	public Dialog onCreateDialog(Bundle savedInstanceState) {
		return new Dialog(getActivity());
	}
}
