/*
 * Drives the app's push service under Robolectric and checks what it leaves behind: the saved
 * registration state and the notifications it raises. Each test either starts Splash so that
 * registration runs, or hands a RECEIVE intent straight to GCMIntentService through deliver. It
 * then polls with waitFor, because the results can appear only after the call returns. raised
 * pairs delivery with a wait for the first active notification, so the notification tests read its
 * title, text and content intent. setUp prepares the device and caches the NotificationManager
 * that raised polls.
 */
package com.cyvirix.recharge;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.cyvirix.recharge.my_socity.GCMIntentService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

import static com.cyvirix.recharge.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Push: registration when the app starts, and the notification a message raises. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {

    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * Fetched in setUp, after TestSupport.device() has run, and used by raised both for polling
     * and through its shadow.
     */
    private NotificationManager notifications;

    @Before
    public void setUp() {
        TestSupport.device();
        notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /** Hands the intent to the app's push service, as the push service's broadcast would. */
    private static void deliver(Intent intent) {
        // create() and then startCommand(0, 1) run the service's onCreate and onStartCommand with
        // this intent, flags 0 and start id 1, much as a delivered broadcast would start it.
        Robolectric.buildService(GCMIntentService.class, intent).create().startCommand(0, 1);
    }

    /**
     * The waitFor result is not asserted, so if nothing is posted it is get(0) on the empty shadow
     * list that fails the test.
     */
    private Notification raised(final Intent message) {
        deliver(message);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return notifications.getActiveNotifications().length > 0;
            }
        });
        return shadowOf(notifications).getAllNotifications().get(0);
    }

    /**
     * Carries a title, an id and a body; the tests change only the id, which decides whether the
     * notification gets a content intent.
     */
    private static Intent message(String id) {
        return new Intent("com.google.android.c2dm.intent.RECEIVE")
                .putExtra("title_str", "Meeting on Sunday").putExtra("msg_id", id).putExtra("msg_str", "AGM");
    }

    @Test
    public void startStoresTheIdThenMarksItRegistered() {
        Robolectric.buildActivity(Splash.class).setup();
        // Robolectric records started services but does not run them, so the intent Splash started
        // is taken from the shadow application and delivered by hand.
        deliver(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());
        final SharedPreferences soc = app.getSharedPreferences("SocMemPref", Context.MODE_PRIVATE);
        assertTrue(waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return soc.getString("token", "").length() > 0;
            }
        }));
        // After the first start the token is stored but onServer is still false, so storing the
        // token alone must not mark it registered.
        final SharedPreferences gcm = app.getSharedPreferences("gcm_stand_in", Context.MODE_PRIVATE);
        assertFalse(gcm.getBoolean("onServer", false));
        // Only a second Splash start sets onServer to true, which checks the
        // stored-then-registered order across two starts.
        Robolectric.buildActivity(Splash.class).setup();
        assertTrue(waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return gcm.getBoolean("onServer", false);
            }
        }));
    }

    @Test
    public void messageShowsItsTitleAndBody() {
        Notification n = raised(message("7"));
        assertEquals("Meeting on Sunday", n.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("AGM", n.extras.getString(Notification.EXTRA_TEXT));
        // Read with getCharSequence and String.valueOf, because Bundle.getString returns null when
        // the stored value is not a String.
        assertEquals("AGM", String.valueOf(n.extras.getCharSequence(Notification.EXTRA_BIG_TEXT)));
    }

    @Test
    public void deletedMessagesShowHowMany() {
        // A deleted_messages message has no title or body; total_deleted is sent as the string
        // "3", and the text must match gcm_deleted formatted with the integer 3.
        Notification n = raised(new Intent("com.google.android.c2dm.intent.RECEIVE")
                .putExtra("message_type", "deleted_messages").putExtra("total_deleted", "3"));
        assertEquals(app.getString(R.string.gcm_deleted, 3), n.extras.getString(Notification.EXTRA_TEXT));
    }

    @Test
    public void messageOpensMainActivity() {
        Notification n = raised(message("7"));
        // The PendingIntent's saved intent names the activity that a tap on the notification
        // opens.
        assertEquals(MainActivity.class.getName(),
                shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void messageWithIdThreeOpensNothing() {
        // With msg_id "3" a notification is still raised, but it has no content intent at all.
        assertNull(raised(message("3")).contentIntent);
    }
}
