package android.support.v4.content;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;

/**
 * Stand-in for the Android support library's v4 LocalBroadcastManager: an in-process dispatcher
 * that keeps each receiver with its IntentFilter and delivers matching intents on the main
 * looper; only the members this app calls, and sending.
 */
public class LocalBroadcastManager {

	private static LocalBroadcastManager instance;

	private final Context context;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final ArrayList<BroadcastReceiver> receivers = new ArrayList<>();
	private final ArrayList<IntentFilter> filters = new ArrayList<>();

	private LocalBroadcastManager(Context context) {
		this.context = context;
	}

	public static synchronized LocalBroadcastManager getInstance(Context context) {
		if (instance == null) {
			instance = new LocalBroadcastManager(context.getApplicationContext());
		}
		return instance;
	}

	public synchronized void registerReceiver(BroadcastReceiver receiver, IntentFilter filter) {
		receivers.add(receiver);
		filters.add(filter);
	}

	public synchronized void unregisterReceiver(BroadcastReceiver receiver) {
		for (int i = receivers.size() - 1; i >= 0; i--) {
			if (receivers.get(i) == receiver) {
				receivers.remove(i);
				filters.remove(i);
			}
		}
	}

	/** Returns whether any receiver matched. */
	public synchronized boolean sendBroadcast(final Intent intent) {
		boolean matched = false;
		for (int i = 0; i < receivers.size(); i++) {
			if (filters.get(i).match(context.getContentResolver(), intent, false, "LocalBroadcastManager") >= 0) {
				final BroadcastReceiver receiver = receivers.get(i);
				handler.post(new Runnable() {
					@Override
					public void run() {
						receiver.onReceive(context, intent);
					}
				});
				matched = true;
			}
		}
		return matched;
	}
}
