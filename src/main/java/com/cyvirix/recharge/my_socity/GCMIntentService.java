package com.cyvirix.recharge.my_socity;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.cyvirix.recharge.MainActivity;
import com.cyvirix.recharge.R;
import com.cyvirix.recharge.commons.Utils;
import com.google.android.gcm.GCMBaseIntentService;

/**
 * Receives push messages and shows each as a notification, always under the same notification id.
 */
public class GCMIntentService extends GCMBaseIntentService {
	@SuppressWarnings("hiding")
	private static final String TAG = "GCMIntentService";
	private static  NotificationManager mNotificationManager;
	Notification.Builder builder;

	 static SharedPreferences staffPreference;
	  static boolean RememberPassward;
	  public static final int NOTIFICATION_ID = 1; 

	public GCMIntentService() {
		// The sender id passed to the base service must match the one the device registered with,
		// or messages are not delivered.
		super("YOUR_GCM_SENDER_ID");

	}


	/* (non-Javadoc)
	 * @see com.google.android.gcm.GCMBaseIntentService#onRegistered(android.content.Context, java.lang.String)
	 */
	@Override
	protected void onRegistered(Context context, String registrationId) {
		Log.i(TAG, "Device registered: regId = " + registrationId);
		// Registration sends the stored id as its notification code.
		context.getSharedPreferences("SocMemPref", Context.MODE_PRIVATE).edit().putString("token", registrationId).commit();
		LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("registration"));
	}

	/* (non-Javadoc)
	 * @see com.google.android.gcm.GCMBaseIntentService#onUnregistered(android.content.Context, java.lang.String)
	 */
	@Override
	protected void onUnregistered(Context context, String registrationId) {
		Log.i(TAG, "Device unregistered");
	}

	/* (non-Javadoc)
	 * @see com.google.android.gcm.GCMBaseIntentService#onMessage(android.content.Context, android.content.Intent)
	 */
	@Override
	protected void onMessage(Context context, Intent intent) {
		Log.i(TAG, "Received message");
		String title = intent.getExtras().getString("title_str");
		String msg_id = intent.getExtras().getString("msg_id");
		
		// "msg_id" selects the tap action; a missing or non-numeric id throws here, and a null
		// "msg_id" fails on trim.
		generateNotification(context, intent.getExtras().getString("msg_str"), Integer.parseInt(msg_id.trim()), title);
	}

	/* (non-Javadoc)
	 * @see com.google.android.gcm.GCMBaseIntentService#onDeletedMessages(android.content.Context, int)
	 */
	@Override
	protected void onDeletedMessages(Context context, int total) {
		Log.i(TAG, "Received deleted messages notification");
		String message = getString(R.string.gcm_deleted, total);
		// Passing 0 hits the default case, so tapping this notification opens MainActivity.
		generateNotification(context, message, 0, context.getString(R.string.app_name));

	}

	/* (non-Javadoc)
	 * @see com.google.android.gcm.GCMBaseIntentService#onError(android.content.Context, java.lang.String)
	 */
	@Override
	public void onError(Context context, String errorId) {
		Log.i(TAG, "Received error: " + errorId);
	}

	/* (non-Javadoc)
	 * @see com.google.android.gcm.GCMBaseIntentService#onRecoverableError(android.content.Context, java.lang.String)
	 */
	@Override
	protected boolean onRecoverableError(Context context, String errorId) {
		Log.i(TAG, "Received recoverable error: " + errorId);
		return super.onRecoverableError(context, errorId);
	}

	/**
	 * Issues a notification to inform the user that server has sent a message: title is its
	 * title and message its text.
	 */
	@SuppressWarnings("deprecation")
	private  static void generateNotification(Context context, String message, int msgId, String title) {
	
		staffPreference = context.getSharedPreferences("SocMemPref", Context.MODE_PRIVATE);
		// The value is read but not used in building the notification.
		RememberPassward = staffPreference.getBoolean("RememberPassword", false);
			
		mNotificationManager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
	
	
		
		Intent notificationIntent; 
			// Ids 1 to 6 leave the intent null, so those notifications get no content intent and
			// open nothing when tapped; any other id opens MainActivity.
			switch (msgId) {
			case 1:
				notificationIntent = null;
				break;
			case 2:
				notificationIntent = null;
				break;
			case 3:
				notificationIntent = null;
				break;
			case 4:
				notificationIntent = null;
				break;
			case 5:
				notificationIntent = null;
				break;
			case 6:
				notificationIntent = null;
				break;

			default:
				notificationIntent = new Intent(context, MainActivity.class);
				break;
			}
		
			Notification.Builder builder = new Notification.Builder(context)
			.setSmallIcon(R.drawable.ic_launcher)
			.setContentTitle(title)
			.setStyle(new Notification.BigTextStyle().bigText(message))
			.setContentText(message)
			.setAutoCancel(true)
			.setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE | Notification.DEFAULT_LIGHTS);
			
			// Request code 0 means every notification shares one PendingIntent; it must be immutable.
			if (notificationIntent != null) {
				builder.setContentIntent(PendingIntent.getActivity(context, 0, notificationIntent, PendingIntent.FLAG_IMMUTABLE));
			}
			
			// From Android O on, a notification needs a registered channel to be shown, so the
			// channel is created before notify and given to the builder.
			if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
			mNotificationManager.createNotificationChannel(Utils.getNotificationChannel());
			builder.setChannelId(Utils.NOTIFICATION_CHANNEL_ID);
			}
		
			// A fixed id of 1 makes each new message replace the one still shown instead of
			// stacking.
			mNotificationManager.notify(NOTIFICATION_ID, builder.build());	
	
		
	}	


}
