/*
 * Drives the five payment screens that MainActivity shows from its Home tiles, plus the plans
 * screen the recharge screen opens, against StubServer. A payment goes through tile, operator,
 * proceed and confirm in that order: choose the screen, select the operator by its id, fill
 * number, amount and PIN, then press OK on the confirm dialog and read the reply dialog's message.
 * Results are checked in the server's wallet data (user 1001's balance, the newest statement) and
 * in the form fields, which are cleared after a success and kept after a refusal or failure. Tests
 * that modify the server's data, or stop the server, do so before the step that reads it.
 */
package com.cyvirix.recharge;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import stubserver.StubServer;

import static com.cyvirix.recharge.TestSupport.open;
import static com.cyvirix.recharge.TestSupport.text;
import static com.cyvirix.recharge.TestSupport.type;
import static com.cyvirix.recharge.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The five payment screens, each opened from its Home tile as Asha (wallet 1001, PIN 1234,
 * balance 5000), paying against the stand-in server; the plans screen RechargeMob opens.
 */
@RunWith(RobolectricTestRunner.class)
public class PaymentsTest {

    /**
     * Set before every test by login; every helper acts on this one activity.
     */
    private MainActivity main;

    /** Registers and logs in as StartApp does. */
    @Before
    public void login() throws Exception {
        TestSupport.device();
        main = TestSupport.loggedIn("9876500001");
    }

    private void tile(int id) {
        main.findViewById(id).performClick();
        // rech_button is the Proceed button on every payment screen, so its appearance shows the
        // screen is up. The wait's result is not asserted; if the screen never shows, later
        // lookups fail instead.
        waitFor(() -> main.findViewById(R.id.rech_button) != null);
    }

    private void operator(int ids, String opid) {
        // The operator's position in the resource array of ids is used as the spinner position;
        // indexOf returns -1 for an unknown id, which Math.max turns into position 0.
        int pos = Arrays.asList(main.getResources().getStringArray(ids)).indexOf(opid);
        ((Spinner) main.findViewById(R.id.spinner)).setSelection(Math.max(pos, 0));
        // The condition already holds; the call only lets queued work, such as the selection
        // listener showing extra fields, run before the test continues.
        waitFor(() -> true);
    }

    /** Fills number, amount and PIN and taps Proceed. */
    private void proceed(String number, String amount, String pin) {
        type(main, R.id.rmobile, number);
        type(main, R.id.amount, amount);
        type(main, R.id.pinno, pin);
        // No wait here: a local refusal shows a toast at once, otherwise the confirm dialog opens.
        main.findViewById(R.id.rech_button).performClick();
    }

    /** Taps OK on dialog_confirm; the message of the dialog that shows the reply (null if none). */
    private String confirm() {
        // Assumes the newest dialog is the confirm dialog that proceed just opened.
        final Dialog confirm = ShadowAlertDialog.getLatestDialog();
        confirm.findViewById(R.id.btn_ok).performClick();
        // Because && binds tighter than ||, this waits for either main finishing, or a dialog
        // newer than the confirm one that is not the progress dialog shown while the request runs.
        waitFor(() -> main.isFinishing() || ShadowAlertDialog.getLatestDialog() != confirm
                && !(ShadowAlertDialog.getLatestDialog() instanceof ProgressDialog));
        Dialog d = ShadowAlertDialog.getLatestDialog();
        // Returns null when the reply ends the activity, as an expired session does.
        return main.isFinishing() ? null : shadowOf((AlertDialog) d).getMessage().toString();
    }

    private String form() {
        // The three fields joined by '|': a cleared form reads "||", and a kept one, for example,
        // "1234567890|300|9999".
        return text(main.getWindow().getDecorView(), R.id.rmobile) + "|" + text(main.getWindow().getDecorView(), R.id.amount)
                + "|" + text(main.getWindow().getDecorView(), R.id.pinno);
    }

    private static String balance() {
        // Returns the balance string exactly as the server stores it, so it reads "5000" before
        // any payment and "4700.00" after one; null if no user has uid 1001.
        for (JsonElement e : wallet("users"))
            if (e.getAsJsonObject().get("uid").getAsString().equals("1001")) return e.getAsJsonObject().get("balance").getAsString();
        return null;
    }

    private static JsonArray wallet(String list) {
        // Tests read and edit these lists directly to arrange cases and check results.
        return StubServer.data().getAsJsonObject("wallet").getAsJsonArray(list);
    }

    private static JsonObject lastStatement() {
        JsonArray st = wallet("statements");
        // Statements are appended, so the last one belongs to the most recent payment.
        return st.get(st.size() - 1).getAsJsonObject();
    }

    /** A bill screen from its tile: the operator, its extra field, a payment that clears the form. */
    private void pays(int tile, int ids, String opid, String extraHint, String number, String extra) {
        tile(tile);
        // The operator is chosen first because its choice is what shows the extra field opv1 and
        // sets its hint.
        operator(ids, opid);
        assertEquals(View.VISIBLE, main.findViewById(R.id.opv1).getVisibility());
        assertEquals(extraHint, ((EditText) main.findViewById(R.id.opvalue1)).getHint().toString());
        type(main, R.id.opvalue1, extra);
        proceed(number, "300", "1234");
        String reply = confirm();
        assertTrue(reply, reply.contains(" payment of ₹300.00 for " + number + " successful"));
        // 5000 less the 300 paid gives 4700.00.
        assertEquals("4700.00", balance());
        assertEquals(number, lastStatement().get("mob_cust_id").getAsString());
        // The extra field's text is stored in the statement's ExtraText_2.
        assertEquals(extra, lastStatement().get("ExtraText_2").getAsString());
        // A successful payment clears number, amount and PIN.
        assertEquals("||", form());
    }

    /** Contacts with one phone number, for the contact picker. */
    public static class Contacts extends ContentProvider {
        public boolean onCreate() { return true; }
        public Cursor query(Uri u, String[] p, String s, String[] a, String o) {
            MatrixCursor c = new MatrixCursor(new String[]{Phone.NUMBER});
            c.addRow(new Object[]{"+91 98765-43210"});
            return c;
        }
        public String getType(Uri u) { return null; }
        public Uri insert(Uri u, ContentValues v) { return null; }
        public int delete(Uri u, String s, String[] a) { return 0; }
        public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
    }

    @Test
    public void mobileRechargeWithAPickedContact() {
        tile(R.id.first1);
        // Registered under the contacts authority, so the screen's lookup of the picked contact's
        // Uri reaches this provider.
        Robolectric.setupContentProvider(Contacts.class, "com.android.contacts");
        main.findViewById(R.id.imageView1).performClick();
        IntentForResult pick = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        // The test hands back the pick result itself, with a contact data Uri that the provider
        // answers.
        shadowOf(main).receiveResult(pick.intent, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://com.android.contacts/data/1")));
        // The "+91" prefix, the space and the dash are dropped: "+91 98765-43210" becomes
        // "9876543210".
        assertEquals("9876543210", text(main.getWindow().getDecorView(), R.id.rmobile));

        operator(R.array.opt_ids_pre, "3");
        type(main, R.id.amount, "199");
        type(main, R.id.pinno, "1234");
        main.findViewById(R.id.rech_button).performClick();
        assertTrue(confirm().startsWith("Prepaid recharge of ₹199.00 for 9876543210 successful"));
        // 5000 less 199 gives 4801.00, and the form is cleared afterwards.
        assertEquals("4801.00", balance());
        assertEquals("||", form());
    }

    @Test
    public void plansFillTheAmount() throws Exception {
        tile(R.id.first1);
        type(main, R.id.rmobile, "9876543210");
        main.findViewById(R.id.imageView2).performClick();
        IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(12, started.requestCode);
        // Runs the plans screen on the exact intent the recharge screen started.
        final ShowPlans plans = open(started.intent);
        final ListView list = (ListView) plans.findViewById(R.id.listview);
        // 98765... is operator 3, circle 12: its one 3G plan, then its Data/2G tab
        assertTrue(waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0));
        assertEquals("₹239", text(list.getAdapter().getView(0, null, list), R.id.tvAmt));
        plans.findViewById(R.id.twog).performClick();
        // The Data/2G tab lists a single plan.
        assertEquals(1, list.getAdapter().getCount());
        list.getAdapter().getView(0, null, list).performClick();
        assertTrue(plans.isFinishing());
        // The plans screen finished with a result; the test passes that result back to main, which
        // is how the chosen amount reaches the form.
        shadowOf(main).receiveResult(started.intent, shadowOf(plans).getResultCode(), shadowOf(plans).getResultIntent());
        // The chosen plan's amount fills the amount field.
        assertEquals("61", text(main.getWindow().getDecorView(), R.id.amount));
    }

    /** Opens the plans of a number from the recharge screen and waits until they are loaded. */
    private ListView plans(String number) throws Exception {
        tile(R.id.first1);
        type(main, R.id.rmobile, number);
        main.findViewById(R.id.imageView2).performClick();
        final ShowPlans plans = open(shadowOf(main).getNextStartedActivityForResult().intent);
        // The progress bar hides once loading ends, whether or not any plans arrived, so the
        // adapter may still be null.
        assertTrue(waitFor(() -> plans.findViewById(R.id.progressBar).getVisibility() == View.GONE));
        return (ListView) plans.findViewById(R.id.listview);
    }

    @Test
    public void plansOfANumberWithNoOperatorShowNone() throws Exception {
        // 6... is no operator's prefix: the lookup answers without prefixData
        assertNull(plans("6123456789").getAdapter());
    }

    @Test
    public void plansReplyWithoutPlansShowsNone() throws Exception {
        // 7... is operator 4, which has no plans of its own; without the top-ups for all it has none
        JsonArray list = StubServer.data().getAsJsonObject("plans").getAsJsonArray("list");
        // Iterating from the end keeps the indices of entries not yet checked unchanged while
        // entries are removed.
        for (int i = list.size() - 1; i >= 0; i--)
            if (list.get(i).getAsJsonObject().get("op").getAsString().equals("*")) list.remove(i);
        // Unlike the no-operator case, an empty reply leaves an adapter with zero rows rather than
        // none at all.
        assertEquals(0, plans("7123456789").getAdapter().getCount());
    }

    @Test
    public void decimalOrLongAmountGoesToTheServer() {
        tile(R.id.first1);
        operator(R.array.opt_ids_pre, "3");
        // 10000000000 exceeds the int maximum of 2147483647, yet the amount is sent unchanged and
        // it is the server that refuses it.
        proceed("9876543210", "10000000000", "1234");
        assertTrue(confirm().startsWith("Insufficient balance"));
        proceed("9876543210", "49.50", "1234");
        assertTrue(confirm().startsWith("Prepaid recharge of ₹49.50 for 9876543210 successful"));
        // Only the second payment was charged: 5000 less 49.50 gives 4950.50.
        assertEquals("4950.50", balance());
    }

    @Test
    public void leavingDuringARechargeKeepsTheAppUp() {
        tile(R.id.first1);
        operator(R.array.opt_ids_pre, "3");
        proceed("9876543210", "50", "1234");
        // Presses OK directly instead of calling confirm, because the test has to leave before the
        // reply arrives.
        ShadowAlertDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
        // Right after OK, the newest dialog is the one shown while the request runs.
        final Dialog loading = ShadowAlertDialog.getLatestDialog();
        // Leaves the payment screen while its request is still pending.
        main.getFragmentManager().popBackStackImmediate();
        assertTrue(waitFor(() -> !loading.isShowing()));
        // The payment still went through on the server: 5000 less 50 gives 4950.00.
        assertEquals("4950.00", balance());
        // The payment screen stays gone; the late reply did not bring it back or end the app.
        assertNull(main.findViewById(R.id.rech_button));
    }

    @Test
    public void electricityNumberLimitEndsWithItsOperator() {
        tile(R.id.second);
        // 54 limits the number to 10 characters, 52 sets no limit
        operator(R.array.opt_ids_elect, "54");
        operator(R.array.opt_ids_elect, "52");
        type(main, R.id.rmobile, "123456789012");
        // All 12 characters are kept, so the earlier 10-character limit was removed when the
        // operator changed.
        assertEquals("123456789012", text(main.getWindow().getDecorView(), R.id.rmobile));
    }

    @Test
    public void electricitySendsOnlyTheExtrasItsOperatorShows() {
        tile(R.id.second);
        // 67 shows both extras; 52 hides them again, so what was typed in them is not sent
        operator(R.array.opt_ids_elect, "67");
        assertEquals("Processing Cycle", ((EditText) main.findViewById(R.id.opvalue2)).getHint().toString());
        type(main, R.id.opvalue1, "BU7");
        type(main, R.id.opvalue2, "PC2");
        operator(R.array.opt_ids_elect, "52");
        assertEquals(View.GONE, main.findViewById(R.id.opv2).getVisibility());
        // At this point opv1 and opv2 are hidden while still holding the typed text.
        proceed("K123", "100", "1234");
        assertTrue(confirm().startsWith("Electricity payment of ₹100.00 for K123 successful"));
        // Hidden extras are sent as an empty string.
        assertEquals("", lastStatement().get("ExtraText_2").getAsString());

        operator(R.array.opt_ids_elect, "67");
        type(main, R.id.opvalue1, "BU7");
        type(main, R.id.opvalue2, "PC2");
        proceed("C456", "200", "1234");
        confirm();
        // Both visible extras are sent, joined by one space.
        assertEquals("BU7 PC2", lastStatement().get("ExtraText_2").getAsString());
        // 5000 less 100 and then 200 gives 4700.00.
        assertEquals("4700.00", balance());
        assertEquals("||", form());
    }

    @Test
    public void gas() {
        pays(R.id.third, R.array.opt_ids_gas, "51", "Bill Group Number", "123456789012", "BG4");
    }

    @Test
    public void insurance() {
        pays(R.id.four, R.array.opt_ids_ins, "77", "Date of Birth (DD-MM-YYYY)", "12345678901", "01-02-1980");
    }

    @Test
    public void landline() {
        pays(R.id.five, R.array.opt_ids_land, "42", "STD Code", "24561234", "022");
    }

    @Test
    public void refusedBeforeAndBySending() {
        tile(R.id.third);
        Dialog before = ShadowAlertDialog.getLatestDialog();
        proceed("123456789012", "300", "1234");
        // No operator chosen yet, so the payment is refused before the PIN or amount are checked.
        assertEquals("Please select operator!!", ShadowToast.getTextOfLatestToast());
        operator(R.array.opt_ids_gas, "48");
        proceed("1234567890", "300", "123");
        assertEquals("PIN must be of 4 digits!", ShadowToast.getTextOfLatestToast());
        // Neither refusal opened a confirm dialog, so nothing was sent.
        assertEquals(before, ShadowAlertDialog.getLatestDialog());

        // the server refuses a wrong PIN: its text shows, the form stays, the balance too
        proceed("1234567890", "300", "9999");
        // A four-digit PIN passes the local check, and the refusal comes from the server.
        assertEquals("Wrong PIN.", confirm());
        assertEquals("1234567890|300|9999", form());
        // Still the untouched stored value, with no decimals added.
        assertEquals("5000", balance());
    }

    /** With the server out of reach, a confirmed payment tells the user its outcome is unknown. */
    private void unreachable(int tile, int ids, String opid, String number) {
        tile(tile);
        operator(ids, opid);
        // Stopped only after the screen and the operator are set, so the only failing step is the
        // payment request itself.
        StubServer.stop();
        proceed(number, "100", "1234");
        String reply = confirm();
        assertTrue(reply, reply.contains("could not be confirmed"));
        // The form is kept so the user can check and retry.
        assertEquals(number + "|100|1234", form());
    }

    @Test
    public void mobileRechargeUnreachable() {
        unreachable(R.id.first1, R.array.opt_ids_pre, "3", "9876543210");
    }

    @Test
    public void electricityUnreachable() {
        unreachable(R.id.second, R.array.opt_ids_elect, "52", "K123");
    }

    @Test
    public void gasUnreachable() {
        unreachable(R.id.third, R.array.opt_ids_gas, "48", "1234567890");
    }

    @Test
    public void insuranceUnreachable() {
        unreachable(R.id.four, R.array.opt_ids_ins, "77", "12345678901");
    }

    @Test
    public void landlineUnreachable() {
        unreachable(R.id.five, R.array.opt_ids_land, "43", "24561234");
    }

    @Test
    public void expiredSessionLogsOut() {
        tile(R.id.first1);
        // the password was changed elsewhere: the wallet no longer takes the saved one
        for (JsonElement e : wallet("users")) e.getAsJsonObject().addProperty("password", "changed");
        // The payment request is what finds the stored password no longer valid.
        operator(R.array.opt_ids_pre, "1");
        proceed("9876543210", "50", "1234");
        // confirm returns null because the reply ends main.
        assertNull(confirm());
        assertEquals("Session expired. Please log in again.", ShadowToast.getTextOfLatestToast());
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        // Logging out removes the saved UserID from the mypref preferences.
        assertNull(main.getSharedPreferences("mypref", Context.MODE_PRIVATE).getString("UserID", null));
        // Nothing was charged.
        assertEquals("5000", balance());
    }
}
