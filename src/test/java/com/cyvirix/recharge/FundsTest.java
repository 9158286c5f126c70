package com.cyvirix.recharge;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import payment.gateway.PaymentGateway;
import stubserver.StubServer;

import static com.cyvirix.recharge.TestSupport.next;
import static com.cyvirix.recharge.TestSupport.open;
import static com.cyvirix.recharge.TestSupport.text;
import static com.cyvirix.recharge.TestSupport.type;
import static com.cyvirix.recharge.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The wallet screens, each reached from Home (or the main screen's menu) as a user does, against the
 * stand-in server: add funds (bank, UPI, online), bank details, fund transfer, statement, wallet
 * requests, retailers, service points and the support ticket.
 */
@RunWith(RobolectricTestRunner.class)
public class FundsTest {

    MainActivity main;

    /** Asha (wallet 1001, PIN 1234, balance 5000) registers and logs in, as StartApp does. */
    @Before
    public void login() throws Exception {
        TestSupport.device();
        main = TestSupport.loggedIn("9876500001");
    }

    /** Taps the view and waits until the screen shows the view with id {@code shows}. */
    void tap(int id, final int shows) {
        main.findViewById(id).performClick();
        // isShown also requires every parent to be visible, so a view of a screen still in the
        // tree but hidden does not count.
        assertTrue(waitFor(() -> main.findViewById(shows) != null && main.findViewById(shows).isShown()));
    }

    void click(int id) {
        main.findViewById(id).performClick();
    }

    String shown(int id) {
        return text(main.getWindow().getDecorView(), id);
    }

    static int colour(View row, int id) {
        return ((TextView) row.findViewById(id)).getCurrentTextColor();
    }

    /** Home -> Fund Transfer, the form filled, Transfer: the answer. */
    String transfer(String to, String amount) {
        tap(R.id.textView5, R.id.etReceiver);
        type(main, R.id.etReceiver, to);
        type(main, R.id.amount, amount);
        type(main, R.id.pinno, "1234");
        return reply(main.findViewById(R.id.btn_proceed));
    }

    /** Taps the view and returns the message of the answer's dialog. */
    static String reply(View button) {
        // Taken before the tap so the wait ends only on a dialog the tap opened. ProgressDialog is
        // an AlertDialog too, so the loading dialog is excluded or it would be read as the answer.
        final Dialog before = ShadowAlertDialog.getLatestDialog();
        button.performClick();
        assertTrue(waitFor(() -> {
            Dialog d = ShadowAlertDialog.getLatestDialog();
            return d != before && d instanceof AlertDialog && !(d instanceof ProgressDialog);
        }));
        return shadowOf((AlertDialog) ShadowAlertDialog.getLatestDialog()).getMessage().toString();
    }

    /** Chooses a spinner entry (waiting until the spinner has it) as a user would. */
    void choose(int spinner, int position) {
        final Spinner s = (Spinner) main.findViewById(spinner);
        // Entries may arrive after the screen opens, so the wait covers the position before
        // selecting it.
        assertTrue(waitFor(() -> s.getAdapter() != null && s.getAdapter().getCount() > position));
        s.setSelection(position);
        waitFor(() -> true);
    }

    /** The rows of the screen's list, once it has some. */
    List<View> rows() {
        final ListView list = (ListView) main.findViewById(R.id.mainListView);
        // Not asserted: a list that never fills gives no rows, and the caller's size check fails
        // instead.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        List<View> out = new ArrayList<>();
        // getView with no recycled view builds every row of the adapter, including rows the
        // ListView has not laid out on screen.
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) out.add(list.getAdapter().getView(i, null, list));
        return out;
    }

    /** The row's texts, one space apart. */
    static String row(View r, int... ids) {
        StringBuilder b = new StringBuilder();
        // A space goes only between texts once something is written, e.g. texts "a" and "b" give
        // "a b".
        for (int id : ids) b.append(b.length() > 0 ? " " : "").append(text(r, id));
        return b.toString();
    }

    /** A list of the stand-in server's wallet data. */
    static JsonArray arr(String name) {
        return StubServer.data().getAsJsonObject("wallet").getAsJsonArray(name);
    }

    /** The values of the object's keys, one space apart. */
    static String values(JsonObject o, String... keys) {
        StringBuilder b = new StringBuilder();
        for (String k : keys) b.append(b.length() > 0 ? " " : "").append(o.get(k).getAsString());
        return b.toString();
    }

    /** The newest entry of a list of the server's wallet data. */
    static JsonObject last(String name) {
        // Throws on an empty list.
        return arr(name).get(arr(name).size() - 1).getAsJsonObject();
    }

    /** Asha's and Ravi's balances. */
    static String balances() {
        // Entries 0 and 1 of users. Balances the wallet has not changed read as stored ("5000");
        // changed ones have two decimals ("4900.00").
        return values(arr("users").get(0).getAsJsonObject(), "balance") + " " + values(arr("users").get(1).getAsJsonObject(), "balance");
    }

    static JsonObject copy(JsonObject o) {
        // Gson builds a new tree, so properties added to the copy leave the source entry
        // unchanged.
        return new com.google.gson.Gson().fromJson(o, JsonObject.class);
    }

    /** Home -> Add Funds, the amount, then the way of paying. */
    void addFunds(String amount, int way) {
        // The amount is typed before the way of paying is chosen, and the next screen carries it.
        tap(R.id.textView4, R.id.btn_bank);
        type(main, R.id.etAmount, amount);
        tap(way, R.id.etSender);
    }

    /** Fills the deposit form; the date through the date picker. */
    void deposit(String ref) {
        type(main, R.id.etSender, "Asha Patil");
        type(main, R.id.etRefid, ref);
        click(R.id.etDate);
        waitFor(() -> ShadowAlertDialog.getLatestDialog() instanceof DatePickerDialog);
        DatePickerDialog picker = (DatePickerDialog) ShadowAlertDialog.getLatestDialog();
        // The month is zero-based: (2024, 0, 15) shows as "1/15/2024".
        picker.updateDate(2024, 0, 15);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> true);
        type(main, R.id.etRemarks, "NEFT");
        type(main, R.id.editPin, "1234");
    }

    @Test
    public void bankDepositIsRequested() {
        addFunds("750", R.id.btn_bank);
        assertEquals("750", shown(R.id.etAmount));
        choose(R.id.spinner, 2);
        deposit("NEFT0099");
        assertEquals("1/15/2024", shown(R.id.etDate));
        assertTrue(reply(main.findViewById(R.id.newjoin)).contains("submitted"));
        assertEquals("BANK PENDING HDFC - Current A/c 750.00", values(last("requests"), "type", "status", "receiver", "reqamt"));
        // A submitted request clears the reference field.
        assertEquals("", shown(R.id.etRefid));
    }

    /** No amount or no account chosen: refused at once; a reference used before: the server's answer in msg. */
    @Test
    public void bankDepositRefusals() {
        tap(R.id.textView4, R.id.btn_bank);
        // A plain click, not tap: with no amount the screen stays and only a toast shows.
        click(R.id.btn_bank);
        assertEquals("Please enter the Amount!", ShadowToast.getTextOfLatestToast());
        type(main, R.id.etAmount, "750");
        tap(R.id.btn_bank, R.id.etSender);
        deposit("NEFT0001");
        // Position 0 of the three entries is not an account, so leaving it refuses the deposit.
        assertTrue(waitFor(() -> ((Spinner) main.findViewById(R.id.spinner)).getCount() == 3));
        click(R.id.newjoin);
        assertEquals("Please select Reciever Account!", ShadowToast.getTextOfLatestToast());
        choose(R.id.spinner, 1);
        // The server refuses NEFT0001. Its answer goes to msg, and the request list keeps its one
        // entry.
        reply(main.findViewById(R.id.newjoin));
        assertEquals("Reference NEFT0001 was already submitted.", shown(R.id.msg));
        assertEquals(1, arr("requests").size());
    }

    @Test
    public void upiDepositOffersOnlyUpiAccounts() {
        addFunds("300", R.id.btn_upi);
        choose(R.id.spinner, 1);
        Spinner s = (Spinner) main.findViewById(R.id.spinner);
        // Only two entries: position 0 and the single UPI account.
        assertEquals("2 greenvalley@sbi", s.getCount() + " " + s.getSelectedItem());
        deposit("UPI7788");
        reply(main.findViewById(R.id.newjoin));
        assertEquals("UPI PENDING greenvalley@sbi", values(last("requests"), "type", "status", "receiver"));
    }

    @Test
    public void bankDetailListsCompanyAccounts() {
        addFunds("100", R.id.btn_bank);
        tap(R.id.tvBank, R.id.mainListView);
        List<View> rows = rows();
        assertEquals(2, rows.size());
        assertEquals("State Bank of India Green Valley Payments 30210045566 SBIN0001234 greenvalley@sbi",
                row(rows.get(0), R.id.tvBank, R.id.tvAcName, R.id.tvAcNo, R.id.tvIfsc, R.id.tvUpiNo));
    }

    /** The gateway answers unpaid: its message shows and nothing is credited; paid: the funds are added. */
    @Test
    public void onlinePayment() throws Exception {
        tap(R.id.textView4, R.id.btn_online);
        type(main, R.id.etAmount, "400");
        click(R.id.btn_online);
        AddFundsOnlineAct online = open(next(main));
        assertEquals("400", text(online.getWindow().getDecorView(), R.id.etAmount));
        type(online, R.id.etEmail, "asha@mail.example");
        // The gateway answers unpaid by default, so its message shows and neither balance moves.
        assertEquals("Payment was not completed", reply(online.findViewById(R.id.newjoin)));
        assertEquals("5000 1500", balances());
        PaymentGateway.setAnswerPaid(true);
        try {
            String msg = reply(online.findViewById(R.id.newjoin));
            assertTrue(msg, msg.contains("added to your wallet"));
        } finally {
            // Reset in finally so a failed assertion cannot leave the gateway answering paid for
            // later steps.
            PaymentGateway.setAnswerPaid(false);
        }
        // 5000 + 400 = 5400.00; the second user's balance is untouched.
        assertEquals("5400.00 1500", balances());
    }

    /** Home -> Fund Transfer: the money moves and the receiver's statement has it as received. */
    @Test
    public void fundTransfer() {
        String msg = transfer("9876500002", "100");
        assertTrue(msg, msg.contains("sent to Ravi Kulkarni"));
        // 5000 - 100 = 4900.00 and 1500 + 100 = 1600.00.
        assertEquals("4900.00 1600.00", balances());
        // The newest statement is the receiver's (1002), as Received Fund.
        assertEquals("1002 Received Fund 100.00", values(last("statements"), "uid", "operator", "amount"));
        assertEquals("", shown(R.id.amount));
    }

    @Test
    public void transferBeyondBalanceRefused() {
        String msg = transfer("1002", "6000");
        assertTrue(msg, msg.startsWith("Insufficient balance"));
        // 6000 exceeds 5000, so both balances stay as stored.
        assertEquals("5000 1500", balances());
    }

    /** Home -> Statement: 10 records, then 25 of one type through Go, another type, a type with none (204). */
    @Test
    public void statementFilteredByCountAndType() {
        JsonArray st = arr("statements");
        // Eleven copies of the first statement, typed 1, give the type filter more rows than the
        // default count of 10.
        for (int i = 0; i < 11; i++) {
            JsonObject transfer = copy(st.get(0).getAsJsonObject());
            transfer.addProperty("type", 1);
            transfer.addProperty("operator", "Transfer Fund");
            st.add(transfer);
        }
        tap(R.id.textView6, R.id.btn_go);
        // The default view shows 10 rows although more exist.
        assertEquals(10, rows().size());
        choose(R.id.spinner1, 1);
        choose(R.id.spinner2, 1);
        click(R.id.btn_go);
        // The chosen count exceeds 11, so all copies of type 1 show and no others.
        assertEquals(11, rows().size());
        choose(R.id.spinner2, 3);
        click(R.id.btn_go);
        List<View> rows = rows();
        assertEquals(1, rows.size());
        assertEquals("Add Fund", text(rows.get(0), R.id.tvOpt));
        assertEquals("\u20B9 2000.00", text(rows.get(0), R.id.tvDebit));
        choose(R.id.spinner2, 4);
        click(R.id.btn_go);
        // The type at position 4 has no records: the server answers 204, a toast shows and the
        // list is emptied.
        assertTrue(waitFor(() -> "No transactions found.".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals(0, ((ListView) main.findViewById(R.id.mainListView)).getAdapter().getCount());
    }

    /** Home -> Statement, then back before the answer comes: the answer to the left screen does no harm. */
    @Test
    public void statementAnswerAfterLeaving() {
        assertTrue(answeredAfterLeaving(R.id.textView6));
    }

    /** Taps a tile and goes back before the answer; true once the left screen has had its answer. */
    boolean answeredAfterLeaving(int tile) {
        click(tile);
        // Runs the tile's fragment transaction now so its loading dialog exists when read.
        main.getFragmentManager().executePendingTransactions();
        final Dialog loading = ShadowAlertDialog.getLatestDialog();
        assertTrue(loading instanceof ProgressDialog && loading.isShowing());
        // True only if a screen was popped, so the tapped screen is left while still loading.
        assertTrue(main.getFragmentManager().popBackStackImmediate());
        // The loading dialog is dismissed once the answer reaches the left screen; false if that
        // never happens within the wait.
        return waitFor(() -> !loading.isShowing());
    }

    /** Home -> wallet requests: none returns to Home; then each status in its colour. */
    @Test
    public void walletRequests() {
        JsonArray reqs = arr("requests");
        // The only request is removed so the first visit finds none.
        JsonObject approved = reqs.remove(0).getAsJsonObject();
        click(R.id.eight);
        // With none, a toast shows and the screen returns to the one holding radioGroup1.
        assertTrue(waitFor(() -> "No wallet requests found.".equals(ShadowToast.getTextOfLatestToast())
                && main.findViewById(R.id.radioGroup1) != null));
        reqs.add(approved);
        for (String status : new String[]{"REJECTED", "PENDING"}) {
            JsonObject r = copy(approved);
            // New ids follow the list size: 2 for REJECTED, 3 for PENDING.
            r.addProperty("id", reqs.size() + 1);
            r.addProperty("status", status);
            reqs.add(r);
        }
        tap(R.id.eight, R.id.mainListView);
        List<View> rows = rows();
        // Newest first: PENDING, REJECTED, then the APPROVED entry added back first.
        String[] colours = {"#ffa500", "#ff0000", "#66a721"}, statuses = {"PENDING", "REJECTED", "APPROVED"};
        assertEquals(3, rows.size());
        for (int i = 0; i < 3; i++) {
            assertEquals(statuses[i], text(rows.get(i), R.id.tvBalance));
            assertEquals(Color.parseColor(colours[i]), colour(rows.get(i), R.id.tvBalance));
        }
        assertEquals("\u20B92000.00 BANK", row(rows.get(2), R.id.tvDebit, R.id.tvRefid));
    }

    /** Home -> Add Retailer: refused without the terms box or the fee box, then registered. */
    @Test
    public void addRetailer() {
        tap(R.id.six, R.id.checkBoxterms);
        type(main, R.id.editMobile, "9876500077");
        type(main, R.id.editFname, "Neha Stores");
        type(main, R.id.editEmail, "neha@mail.example");
        type(main, R.id.editPass, "neha@123");
        type(main, R.id.editPin, "1234");
        CheckBox terms = (CheckBox) main.findViewById(R.id.checkBoxterms), fee = (CheckBox) main.findViewById(R.id.checkBoxPayment);
        // Both boxes are set explicitly so each refusal depends on one box only, whatever their
        // starting state.
        terms.setChecked(false);
        click(R.id.newjoin);
        assertEquals("You must agree with Rechargely Terms!", ShadowToast.getTextOfLatestToast());
        terms.setChecked(true);
        fee.setChecked(false);
        click(R.id.newjoin);
        assertEquals("You must agree with Downline Registration Fee from wallet!", ShadowToast.getTextOfLatestToast());
        fee.setChecked(true);
        String msg = reply(main.findViewById(R.id.newjoin));
        assertTrue(msg, msg.startsWith("Retailer Neha Stores added"));
        // The new retailer gets uid 1005 and wallet 1001 as its parent.
        assertEquals("1005 9876500077 neha@123 1001", values(last("users"), "uid", "mobile", "password", "parent"));
    }

    @Test
    public void retailersColouredByStatus() {
        tap(R.id.seven, R.id.mainListView);
        List<View> rows = rows();
        assertEquals(2, rows.size());
        assertEquals("1003 Sai Mobile Shop 9876500011 \u20B9250.00 Active",
                row(rows.get(0), R.id.tvTxnid, R.id.tvName, R.id.tvMobile, R.id.tvBalance, R.id.tvStatus));
        // The same green and red the wallet requests use for APPROVED and REJECTED.
        assertEquals(Color.parseColor("#66a721"), colour(rows.get(0), R.id.tvStatus));
        assertEquals("Inactive", text(rows.get(1), R.id.tvStatus));
        assertEquals(Color.parseColor("#ff0000"), colour(rows.get(1), R.id.tvStatus));
    }

    /** No retailers (the server answers 204), back before the answer: no harm. */
    @Test
    public void retailersAnswerAfterLeaving() {
        // No user has 1001 as parent, so the retailer list is empty and the server answers 204.
        for (int i = 0; i < arr("users").size(); i++) arr("users").get(i).getAsJsonObject().addProperty("parent", "");
        assertTrue(answeredAfterLeaving(R.id.seven));
    }

    @Test
    public void servicePoints() {
        tap(R.id.nine, R.id.mainListView);
        List<View> rows = rows();
        assertEquals(1, rows.size());
        assertEquals("Green Valley Main Office 12 Market Road, Shivaji Nagar Pune 411005 Maharashtra 020-25550101 help@greenvalley.example",
                row(rows.get(0), R.id.tvName, R.id.tvAddress, R.id.tvCity, R.id.tvPin, R.id.tvState, R.id.tvPhone, R.id.tvEmail));
    }

    /** The main screen's menu -> Submit Ticket: the subject from the spinner. */
    @Test
    public void submitTicket() {
        shadowOf(main).clickMenuItem(1);
        assertTrue(waitFor(() -> main.findViewById(R.id.btn_proceed) != null));
        // The subject comes from the spinner; the typed-subject field stays hidden.
        assertTrue(!main.findViewById(R.id.etSubject).isShown());
        choose(R.id.spinner, 2);
        type(main, R.id.etDesc, "Request 1 not credited");
        type(main, R.id.pinno, "1234");
        String msg = reply(main.findViewById(R.id.btn_proceed));
        assertTrue(msg, msg.startsWith("Ticket #1001 created"));
        assertEquals("1001 Issue with a wallet request Request 1 not credited", values(last("tickets"), "uid", "subject", "description"));
    }

    /** A subject left on the spinner's prompt is refused like an empty field; nothing is sent. */
    @Test
    public void ticketWithoutSubjectRefused() {
        shadowOf(main).clickMenuItem(1);
        assertTrue(waitFor(() -> main.findViewById(R.id.btn_proceed) != null));
        // Position 0 is the spinner's prompt.
        choose(R.id.spinner, 0);
        type(main, R.id.etDesc, "Request 1 not credited");
        type(main, R.id.pinno, "1234");
        click(R.id.btn_proceed);
        assertEquals("Please enter the Required Fields!", ShadowToast.getTextOfLatestToast());
        waitFor(() -> true);
        // The refusal sends nothing.
        assertEquals(0, arr("tickets").size());
    }
}
