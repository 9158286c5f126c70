package android.support.v4.app;

import android.app.Activity;
import android.support.v4.content.ContextCompat;

/**
 * Stand-in for the Android support library's v4 ActivityCompat: hands on to the platform's own
 * runtime-permission calls; only the members this app calls.
 */
public class ActivityCompat extends ContextCompat {

	public static void requestPermissions(Activity activity, String[] permissions, int requestCode) {
		// Needs API 23, unlike the library, which also serves older levels.
		activity.requestPermissions(permissions, requestCode);
	}
}
