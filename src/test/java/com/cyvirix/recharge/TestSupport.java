package com.cyvirix.recharge;

import android.os.Looper;

import java.util.concurrent.Callable;

import static org.robolectric.Shadows.shadowOf;

/** Helpers for the tests: the stand-in server and waiting for background work. */
public final class TestSupport {

    private TestSupport() {
    }

    /** Idles the main looper until the condition holds or ten seconds pass; returns the last answer. */
    public static boolean waitFor(Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 10000;
        try {
            while (true) {
                shadowOf(Looper.getMainLooper()).idle();
                if (Boolean.TRUE.equals(condition.call())) return true;
                if (System.currentTimeMillis() > end) return false;
                Thread.sleep(50);
            }
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
