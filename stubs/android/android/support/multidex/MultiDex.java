package android.support.multidex;

import android.content.Context;

/**
 * Stand-in for the Android support library's MultiDex: the platform (API 21 and later, and
 * Robolectric) loads every dex file itself, so there is nothing to install.
 */
public class MultiDex {

	public static void install(Context context) {
	}
}
