package android.support.v4.app;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Stand-in for the Android support library's v4 Fragment; only the members this app calls.
 * android.app.Fragment's getActivity() and getFragmentManager() are final, so this class cannot
 * extend it and still return the support types the app uses. Instead a platform fragment, Host,
 * stands in the activity's FragmentManager for each of these and hands its calls on to it.
 */
public class Fragment {

	private static final String CLASS = "support_class", ARGS = "support_args";

	Host host;
	private Bundle args;

	/** The platform fragment that shows a support Fragment (a DialogFragment when shown). */
	public static class Host extends android.app.DialogFragment {
		Fragment f;

		@Override
		public void onAttach(Context context) {
			super.onAttach(context);
			if (f == null) {
				// Made again by the platform after a restart: make the support fragment again.
				try {
					f = (Fragment) Class.forName(getArguments().getString(CLASS)).newInstance();
				} catch (Exception e) {
					throw new RuntimeException(e);
				}
				f.args = getArguments().getBundle(ARGS);
				f.host = this;
			}
			f.onAttach(context);
		}

		@Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			f.onCreate(savedInstanceState);
		}

		@Override
		public Dialog onCreateDialog(Bundle savedInstanceState) {
			return f instanceof DialogFragment
					? ((DialogFragment) f).onCreateDialog(savedInstanceState)
					: super.onCreateDialog(savedInstanceState);
		}

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
			return f.onCreateView(inflater, container, savedInstanceState);
		}

		@Override
		public void onStart() {
			super.onStart();
			f.onStart();
		}

		@Override
		public void onResume() {
			super.onResume();
			f.onResume();
		}

		@Override
		public void onActivityResult(int requestCode, int resultCode, Intent data) {
			f.onActivityResult(requestCode, resultCode, data);
		}

		@Override
		public void onDetach() {
			super.onDetach();
			f.onDetach();
		}
	}

	/** The platform fragment for this one, made on first use. */
	Host host() {
		if (host == null) {
			host = new Host();
			host.f = this;
			Bundle b = new Bundle();
			b.putString(CLASS, getClass().getName());
			b.putBundle(ARGS, args);
			host.setArguments(b);
		}
		return host;
	}

	/**
	 * No check once the fragment is added, unlike the library, which throws. Arguments set after
	 * host() are not restored after a restart.
	 */
	public void setArguments(Bundle args) {
		this.args = args;
	}

	public Bundle getArguments() {
		return args;
	}

	public FragmentActivity getActivity() {
		return host == null ? null : (FragmentActivity) host.getActivity();
	}

	public FragmentManager getFragmentManager() {
		return host == null || host.getFragmentManager() == null
				? null : new FragmentManager(host.getFragmentManager());
	}

	public Resources getResources() {
		return host().getResources();
	}

	public String getString(int resId) {
		return host().getString(resId);
	}

	public void startActivity(Intent intent) {
		host().startActivity(intent);
	}

	public void startActivityForResult(Intent intent, int requestCode) {
		host().startActivityForResult(intent, requestCode);
	}

	public void onAttach(Context context) {
		// As the platform does: the older callback follows.
		Activity activity = host.getActivity();
		if (activity != null) {
			onAttach(activity);
		}
	}

	public void onAttach(Activity activity) {
	}

	public void onCreate(Bundle savedInstanceState) {
	}

	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return null;
	}

	public void onStart() {
	}

	public void onResume() {
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}

	public void onDetach() {
	}
}
