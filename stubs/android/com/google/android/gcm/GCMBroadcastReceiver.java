package com.google.android.gcm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Stand-in for Google Cloud Messaging's GCMBroadcastReceiver: hands each RECEIVE or REGISTRATION
 * intent on to the GCMBaseIntentService the manifest declares.
 */
public class GCMBroadcastReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		Intent service = new Intent(intent);
		// Found by scanning the manifest; the library assumes the app package plus
		// .GCMIntentService.
		service.setClassName(context, GCMRegistrar.serviceClassName(context));
		context.startService(service);
	}
}
