/*
 * Gets the device's GCM registration id and, once one is stored, calls Utils.register on a
 * background AsyncTask. getRegId also registers a receiver on cntxt that shows each
 * display-message broadcast as a toast while WakeLocker keeps the screen on.
 */
package com.cyvirix.recharge.my_socity.GCM;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.widget.Toast;

import com.cyvirix.recharge.commons.Utils;
import com.google.android.gcm.GCMRegistrar;

import java.io.IOException;

public class GCM_Registration {

	AsyncTask<Void, Void, Void> mRegisterTask;
	String regId = "";
	Context cntxt;

	public GCM_Registration(Context cntxt){
		this.cntxt = cntxt;
	}

	public void GcmRegistration(){
		regId = getRegId();
		// An empty id means registration was only just started, so nothing is sent on this call; a
		// later call, made after the id is stored, does the work.
		if (!regId.equals("")){
			mRegisterTask = new AsyncTask<Void, Void, Void>() {
				@Override
				protected Void doInBackground(Void... params) {
					try {
						Utils.register(cntxt);
					} catch (IOException e) {
						e.printStackTrace();
					}					
					return null;
				}
				@Override
				protected void onPostExecute(Void result) {
					mRegisterTask = null;
				}
			};
			mRegisterTask.execute(null, null, null);
		}		
	}

	public String getRegId() {
		// Make sure the device has the proper dependencies.
		GCMRegistrar.checkDevice(cntxt);
		// Make sure the manifest was properly set.
		GCMRegistrar.checkManifest(cntxt);
		cntxt.registerReceiver(mHandleMessageReceiver,
				new IntentFilter("com.societymemberapp.DISPLAY_MESSAGE"));
		String regId = GCMRegistrar.getRegistrationId(cntxt);
		// With no stored id, registration is started asynchronously and the empty string is still
		// returned to the caller.
		if (regId.equals("")) {
			GCMRegistrar.register(cntxt, "YOUR_GCM_SENDER_ID");
		}
		return regId;
	}
	private final BroadcastReceiver mHandleMessageReceiver =new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String newMessage = intent.getExtras().getString("message");
			WakeLocker.acquire(cntxt);
			Toast.makeText(cntxt.getApplicationContext(),"New Message: " + newMessage,Toast.LENGTH_LONG).show();
			WakeLocker.release();
		}
	};	
}
