/*
 * Checks the first-run path (Splash, registration, login and Home) against StubServer's data.
 * firstStart starts Splash, checks its version label and opens the screen it launches. fill types
 * the code, mobile and password and then taps Save, so tests chain firstStart, fill, next and open
 * to reach later screens. dialog waits for the latest alert that is not a progress dialog, and
 * message reads its text. Some tests edit StubServer.data() or write files before a screen starts,
 * so that screen reads the changed state.
 */
package com.cyvirix.recharge;

import android.app.AlertDialog;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.cyvirix.recharge.commons.Utils;
import com.cyvirix.recharge.my_socity.Registration_Activity;
import com.google.gson.JsonElement;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.Callable;

import stubserver.StubServer;

import static com.cyvirix.recharge.TestSupport.next;
import static com.cyvirix.recharge.TestSupport.open;
import static com.cyvirix.recharge.TestSupport.text;
import static com.cyvirix.recharge.TestSupport.type;
import static com.cyvirix.recharge.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** The start: Splash, registration, login and Home, as a user goes through them. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Before
    public void setUp() {
        TestSupport.device();
    }

    private static Registration_Activity firstStart() throws Exception {
        Activity splash = Robolectric.buildActivity(Splash.class).setup().get();
        // Checks the version label on Splash before following the intent Splash started.
        assertEquals("Ver. 3.15", text(splash.getWindow().getDecorView(), R.id.tv_version));
        return open(next(splash));
    }

    private static void fill(Activity reg, String code, String mobile, String password) {
        type(reg, R.id.edt_Soc_Code, code);
        type(reg, R.id.edt_MobiLe, mobile);
        type(reg, R.id.edt_Password, password);
        reg.findViewById(R.id.btn_Save).performClick();
    }

    private static AlertDialog dialog() {
        // The wait result is not asserted, so after a timeout this returns whatever alert is
        // latest, and the caller's message check is what fails.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return ShadowAlertDialog.getLatestAlertDialog() != null
                        && !(ShadowAlertDialog.getLatestAlertDialog() instanceof android.app.ProgressDialog);
            }
        });
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    private static String message(AlertDialog d) {
        return org.robolectric.Shadows.shadowOf(d).getMessage().toString();
    }

    @Test
    public void firstStartOpensRegistration() throws Exception {
        assertNotNull(firstStart().findViewById(R.id.edt_Soc_Code));
    }

    @Test
    public void registrationRefusesEmptyFieldAndUnknownCode() throws Exception {
        Registration_Activity reg = firstStart();
        // An empty mobile is refused with a toast, read without waiting; an unknown code then
        // comes back from the server as an alert, and no member is saved.
        fill(reg, "GV1001", "", "asha@123");
        assertEquals("Please Enter 10 Digit Mobile Number!", ShadowToast.getTextOfLatestToast());
        fill(reg, "NOPE", "9876500001", "asha@123");
        assertTrue(message(dialog()).contains("Invalid society code"));
        assertTrue(Utils.getSavedUsers(reg).isEmpty());
    }

    @Test
    public void registrationStoresMemberAndOpensLogin() throws Exception {
        Registration_Activity reg = firstStart();
        fill(reg, "GV1001", "9876500001", "asha@123");
        Intent login = next(reg);
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        // One member is saved, with per_id 101, and socId "1" is stored in SocMemPref.
        assertEquals(1, Utils.getSavedUsers(reg).size());
        assertEquals(101, Utils.getSavedUsers(reg).get(0).getPer_id());
        assertEquals("1", reg.getSharedPreferences("SocMemPref", Context.MODE_PRIVATE).getString("socId", ""));
    }

    @Test
    public void registrationShowsTheSavedLogo() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        File dir = new File(app.getFilesDir(), "SocMem");
        dir.mkdirs();
        // A 4x4 PNG is written to SocMem/Logo_Path.png and logoImageURL is set, so a
        // Registration_Activity started directly, without Splash, must show an image.
        FileOutputStream out = new FileOutputStream(new File(dir, "Logo_Path.png"));
        Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        app.getSharedPreferences("SocMemPref", Context.MODE_PRIVATE).edit().putString("logoImageURL", "http://api.example/files/logo.png").commit();
        Registration_Activity reg = Robolectric.buildActivity(Registration_Activity.class).setup().get();
        assertNotNull(((ImageView) reg.findViewById(R.id.imageView)).getDrawable());
    }

    @Test
    public void loginRefusesWrongPasswordThenOpensHome() throws Exception {
        Registration_Activity reg = firstStart();
        fill(reg, "GV1001", "9876500001", "asha@123");
        LoginActivity login = open(next(reg));
        type(login, R.id.edt_password, "wrong");
        login.findViewById(R.id.btn_login).performClick();
        // The wrong password is refused with a toast, so the same LoginActivity is retyped and
        // tapped again.
        assertEquals("Wrong Mobile Number or Password!", ShadowToast.getTextOfLatestToast());
        type(login, R.id.edt_password, "asha@123");
        login.findViewById(R.id.btn_login).performClick();
        MainActivity main = open(next(login));
        assertNotNull(main.findViewById(R.id.radioGroup1));
        // Login stores UserID "1001", read back through Util.
        assertEquals("1001", Util.getStringPreferences(main, "UserID", ""));
    }

    @Test
    public void forgotPasswordShowsTheServersAnswer() throws Exception {
        Registration_Activity reg = firstStart();
        fill(reg, "GV1001", "9876500001", "asha@123");
        LoginActivity login = open(next(reg));
        login.findViewById(R.id.btn_forgot).performClick();
        // The alert must show the mobile number with all but its last four digits masked.
        assertTrue(message(dialog()).contains("******0001"));
    }

    @Test
    public void startForgotPasswordAndHomeReachTheSocietyServiceOverHttpsOnly() throws Exception {
        Registration_Activity reg = firstStart();
        fill(reg, "GV1001", "9876500001", "asha@123");
        LoginActivity login = open(next(reg));
        login.findViewById(R.id.btn_forgot).performClick();
        dialog();
        type(login, R.id.edt_password, "asha@123");
        login.findViewById(R.id.btn_login).performClick();
        open(next(login));
        // cleartext() must be empty after registration, forgot password, login and Home; its
        // string form is the failure message.
        assertTrue(StubServer.cleartext().toString(), StubServer.cleartext().isEmpty());
    }

    @Test
    public void homeWithNoSavedMemberOpensRegistration() throws Exception {
        // With no saved member, Home launches registration instead.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(Registration_Activity.class.getName(), next(main).getComponent().getClassName());
    }

    @Test
    public void homeShowsMemberTilesAndBalance() throws Exception {
        final MainActivity main = TestSupport.loggedIn("9876500001");
        assertEquals("Asha Patil", text(main.findViewById(R.id.container), R.id.tv_per_name));
        assertEquals("Pid-101, 9876500001", text(main.findViewById(R.id.container), R.id.tv_mobile));
        assertEquals("Green Valley Co-operative Credit Society", text(main.findViewById(R.id.container), R.id.tv_soc_name));
        assertTrue(main.findViewById(R.id.ll_news).isShown());
        assertTrue(main.findViewById(R.id.radioGroup1).isShown());
        main.findViewById(R.id.radioUtility).performClick();
        main.findViewById(R.id.textView3).performClick();
        assertTrue(waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return text(main.findViewById(R.id.container), R.id.output_autofit).equals("\u20B9 61500");
            }
        }));
    }

    @Test
    public void homeNextSwitchesToTheOtherMember() throws Exception {
        MainActivity main = TestSupport.loggedIn("9876500001");
        Intent add = new Intent(main, Registration_Activity.class).putExtra("ISMAIN", false);
        // A second member is registered with ISMAIN false, and the wait holds until two users are
        // saved.
        fill(Robolectric.buildActivity(Registration_Activity.class, add).setup().get(), "GV1001", "9876500077", "new@123");
        assertTrue(waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return Utils.getSavedUsers(RuntimeEnvironment.getApplication()).size() == 2;
            }
        }));
        // A fresh Home is built so that it loads both saved users; iv_next must then show the
        // second member's mobile.
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.iv_next).performClick();
        assertTrue(text(main.findViewById(R.id.container), R.id.tv_mobile).endsWith("9876500077"));
        // the switch syncs every saved member's profile (sync 09, no listener)
        assertTrue(waitFor(new Callable<Boolean>() {
            public Boolean call() {
                for (RegisterRes user : Utils.getSavedUsers(RuntimeEnvironment.getApplication())) {
                    if (user.getMobNo1() == null) return false;
                }
                return true;
            }
        }));
    }

    @Test
    public void lapsedRenewDateShowsItsAlert() throws Exception {
        // 10 × 86400000 ms is ten days back, formatted dd-MM-yyyy and set as every society's
        // renewDate, so Home finds the renewal lapsed.
        String lapsed = new SimpleDateFormat("dd-MM-yyyy").format(new Date(System.currentTimeMillis() - 10L * 86400000));
        for (JsonElement soc : StubServer.data().getAsJsonArray("societies")) {
            soc.getAsJsonObject().addProperty("renewDate", lapsed);
        }
        TestSupport.loggedIn("9876500001");
        assertTrue(message(dialog()).contains("period also expire"));
    }

    @Test
    public void secondStartOpensLogin() throws Exception {
        Registration_Activity reg = firstStart();
        fill(reg, "GV1001", "9876500001", "asha@123");
        // With a member now saved, a second Splash start must launch LoginActivity rather than
        // registration.
        next(reg);
        Activity splash = Robolectric.buildActivity(Splash.class).setup().get();
        assertEquals(LoginActivity.class.getName(), next(splash).getComponent().getClassName());
    }
}
