package com.google.android.gcm;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;

import java.util.UUID;

/**
 * Stand-in for Google Cloud Messaging's GCMRegistrar. The push service is not rebuilt: register
 * makes an id on this device and hands it to the app's GCMBaseIntentService as a registration
 * result. The id and the registered-on-server flag are kept in the app's SharedPreferences file
 * "gcm_stand_in". Only the members this app calls.
 */
public final class GCMRegistrar {

	static final String PREFS = "gcm_stand_in";
	static final String REG_ID = "regId";
	static final String ON_SERVER = "onServer";

	private GCMRegistrar() {
	}

	/** Nothing to check: this stand-in needs no Google services on the device. */
	public static void checkDevice(Context context) {
	}

	/** Throws IllegalStateException unless the manifest declares a GCMBaseIntentService. */
	public static void checkManifest(Context context) {
		serviceClassName(context);
	}

	public static String getRegistrationId(Context context) {
		// No app-version check here; the library returns an empty id after an app update, so the
		// app registers again.
		return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(REG_ID, "");
	}

	public static void register(Context context, String... senderIds) {
		Intent intent = new Intent(GCMBaseIntentService.ACTION_REGISTRATION)
				.setClassName(context, serviceClassName(context))
				.putExtra(GCMBaseIntentService.EXTRA_REGISTRATION_ID, UUID.randomUUID().toString());
		context.startService(intent);
	}

	public static void setRegisteredOnServer(Context context, boolean flag) {
		context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putBoolean(ON_SERVER, flag).apply();
	}

	static void setRegistrationId(Context context, String regId) {
		context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString(REG_ID, regId).apply();
	}

	/** The service the manifest declares whose class extends GCMBaseIntentService. */
	static String serviceClassName(Context context) {
		try {
			ServiceInfo[] services = context.getPackageManager()
					.getPackageInfo(context.getPackageName(), PackageManager.GET_SERVICES).services;
			if (services != null) {
				for (ServiceInfo service : services) {
					if (GCMBaseIntentService.class.isAssignableFrom(Class.forName(service.name))) {
						return service.name;
					}
				}
			}
		} catch (PackageManager.NameNotFoundException | ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
		throw new IllegalStateException("No GCMBaseIntentService declared in the manifest");
	}
}
