/*
 * Walks the app from Splash through registration, login and Home as a user would, printing each
 * screen instead of asserting. run chains the screens through next and open, so each step starts
 * from the intent the previous screen launched. It ends by tapping Utility and the balance, then
 * waits for the balance date before the last print.
 */
package com.cyvirix.recharge;

import android.app.Activity;
import android.widget.TextView;

import com.cyvirix.recharge.my_socity.Registration_Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import static com.cyvirix.recharge.TestSupport.describe;
import static com.cyvirix.recharge.TestSupport.next;
import static com.cyvirix.recharge.TestSupport.open;
import static com.cyvirix.recharge.TestSupport.type;
import static com.cyvirix.recharge.TestSupport.waitFor;

/**
 * The README's start command (not one of mvn test's tests): starts the app at its launcher with
 * the stand-in server up, goes on as a user would and prints what each screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    /**
     * Prints the activity's simple class name and its described view tree.
     */
    private static void show(Activity a) {
        System.out.println("== " + a.getClass().getSimpleName() + "\n" + describe(a.getWindow().getDecorView()));
        // A pending toast is printed under the screen it followed and then reset, so the next
        // screen does not repeat it.
        if (ShadowToast.getLatestToast() != null) {
            System.out.println("  (toast) " + ShadowToast.getTextOfLatestToast());
            ShadowToast.reset();
        }
    }

    @Test
    public void run() throws Exception {
        TestSupport.device();
        Activity splash = Robolectric.buildActivity(Splash.class).setup().get();
        show(splash);

        Registration_Activity reg = open(next(splash));
        show(reg);
        type(reg, R.id.edt_Soc_Code, "GV1001");
        type(reg, R.id.edt_MobiLe, "9876500001");
        type(reg, R.id.edt_Password, "asha@123");
        System.out.println("-- typed society code GV1001, mobile 9876500001, password; tapped Register");
        reg.findViewById(R.id.btn_Save).performClick();

        LoginActivity login = open(next(reg));
        show(login);
        type(login, R.id.edt_password, "asha@123");
        System.out.println("-- typed the password; tapped Login");
        login.findViewById(R.id.btn_login).performClick();

        final MainActivity main = open(next(login));
        show(main);
        System.out.println("-- tapped Utility, then the balance");
        main.findViewById(R.id.radioUtility).performClick();
        main.findViewById(R.id.textView3).performClick();
        // The wait result is ignored; the last screen is printed whether or not the balance date
        // has appeared.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return ((TextView) main.findViewById(R.id.tv_bal_date)).getText().length() > 0;
            }
        });
        show(main);
    }
}
