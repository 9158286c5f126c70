package com.cyvirix.recharge;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

import stubserver.StubServer;

import static org.robolectric.Shadows.shadowOf;

/** Helpers for the tests and the start command: the device, the stand-in server, a user's steps. */
public final class TestSupport {

    private TestSupport() {
    }

    /** This device's id (a real device always has one) and the stand-in server on fresh data. */
    public static void device() {
        // Code under test reads ANDROID_ID; a fixed value keeps it non-null and the same in every
        // run.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Secure.ANDROID_ID, "device-under-test");
        StubServer.start();
    }

    /** Registers the member of the given mobile through the app and logs in: MainActivity with Home. */
    public static MainActivity loggedIn(String mobile) throws Exception {
        // Splash starts the registration screen itself; next waits until that start is seen.
        Activity reg = open(next(Robolectric.buildActivity(Splash.class).setup().get()));
        type(reg, R.id.edt_Soc_Code, "GV1001");
        type(reg, R.id.edt_MobiLe, mobile);
        type(reg, R.id.edt_Password, "asha@123");
        reg.findViewById(R.id.btn_Save).performClick();
        Activity login = open(next(reg));
        type(login, R.id.edt_password, "asha@123");
        login.findViewById(R.id.btn_login).performClick();
        return open(next(login));
    }

    /** Idles the main looper until the condition holds or fifteen seconds pass. */
    public static boolean waitFor(Callable<Boolean> condition) {
        // Fifteen-second deadline; on timeout the result is false, not an exception, so callers
        // must check it.
        long end = System.currentTimeMillis() + 15000;
        try {
            while (true) {
                // Runs tasks posted to the main looper, so results handed back to it are seen
                // before the check.
                shadowOf(Looper.getMainLooper()).idle();
                if (Boolean.TRUE.equals(condition.call())) return true;
                if (System.currentTimeMillis() > end) return false;
                Thread.sleep(50);
            }
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /** The next activity the given one starts, waited for. */
    public static Intent next(final Activity from) {
        // One-element array, because the anonymous Callable cannot assign a captured local.
        final Intent[] started = new Intent[1];
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                started[0] = shadowOf(from).getNextStartedActivity();
                return started[0] != null;
            }
        });
        // Null when nothing started within fifteen seconds; open then fails on getComponent.
        return started[0];
    }

    /** Opens the activity the intent names, as the app would. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T open(Intent intent) throws ClassNotFoundException {
        // T is not checked here; a wrong caller type fails with ClassCastException where the
        // result is assigned.
        Class<T> cls = (Class<T>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    public static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** What the screen shows: each visible text, one a line. */
    public static String describe(View v) {
        StringBuilder out = new StringBuilder();
        describe(v, out);
        return out.toString();
    }

    private static void describe(View v, StringBuilder out) {
        // A hidden view is skipped together with all its children.
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView) {
            TextView t = (TextView) v;
            // Empty text falls back to the hint in brackets; a hint Password gives [Password].
            String s = t.getText().length() > 0 ? t.getText().toString()
                    : t.getHint() != null ? "[" + t.getHint() + "]" : "";
            if (s.length() > 0) out.append("  ").append(s.replace('\n', ' ')).append('\n');
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) describe(((ViewGroup) v).getChildAt(i), out);
        }
    }
}
