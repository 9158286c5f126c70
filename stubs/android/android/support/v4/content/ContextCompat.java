package android.support.v4.content;

import android.content.Context;

/**
 * Stand-in for the Android support library's v4 ContextCompat: hands on to the platform
 * Context; only the members this app calls.
 */
public class ContextCompat {

	public static int getColor(Context context, int id) {
		// Needs API 23, unlike the library, which also works below it.
		return context.getColor(id);
	}

	public static int checkSelfPermission(Context context, String permission) {
		return context.checkSelfPermission(permission);
	}
}
