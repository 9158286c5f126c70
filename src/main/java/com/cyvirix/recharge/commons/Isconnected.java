/*
 * Checks whether the mobile or Wi-Fi network is connected or connecting. The outcome is also
 * stored in a static flag that all instances share.
 */
package com.cyvirix.recharge.commons;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class Isconnected {
	Context context;
	public static String isNotConnected = "true";
	public static boolean isNetConnected;

	public Isconnected(Context cntx) {
		this.context = cntx;
	}

	public boolean isConnected() {
		boolean result = false;
		try {
			ConnectivityManager connectivity = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			// CONNECTING counts as online, so this can return true before the link can carry data.
			if (connectivity.getNetworkInfo(ConnectivityManager.TYPE_MOBILE) != null && (connectivity.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).getState() == NetworkInfo.State.CONNECTED
					|| connectivity.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).getState() == NetworkInfo.State.CONNECTING)
					|| connectivity.getNetworkInfo(ConnectivityManager.TYPE_WIFI) != null && (connectivity.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState() == NetworkInfo.State.CONNECTING
					|| connectivity.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState() == NetworkInfo.State.CONNECTED)) {

				result = true;
				isNetConnected = true;
			} else {

				result = false;
				isNetConnected = false;
			}
		} catch (Exception e) {
			// On an exception the method returns false, but the static flag keeps its earlier
			// value.
			result = false;
		}
		return result;
	}
}
