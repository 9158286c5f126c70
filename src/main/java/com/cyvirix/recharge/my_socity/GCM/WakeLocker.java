package com.cyvirix.recharge.my_socity.GCM;

import android.content.Context;
import android.os.PowerManager;

/**
 * This class helps open the screen if the app is in background and
 * a new message is received
 * */
public abstract class WakeLocker {
    private static PowerManager.WakeLock wakeLock;
     
    @SuppressWarnings("deprecation")
	public static void acquire(Context context) {
    	// Releasing any earlier lock before replacing it keeps at most one held.
    	if (wakeLock != null) wakeLock.release();
        PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        wakeLock = pm.newWakeLock(PowerManager.FULL_WAKE_LOCK |
                PowerManager.ACQUIRE_CAUSES_WAKEUP |
                PowerManager.ON_AFTER_RELEASE, "WakeLock");
        wakeLock.acquire();      
    }	
    public static void release() {
        if (wakeLock != null) wakeLock.release();
        // Clearing the field stops a second release from reaching the same lock.
        wakeLock = null;
    }
}
