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

import com.cyvirix.recharge.my_socity.Registration_Activity;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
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

/** Add funds (bank, UPI, online) and the bank details, each reached from Home as a user does. */
@RunWith(RobolectricTestRunner.class)
public class FundsTest {

    MainActivity main;

    /** Asha (wallet 1001, PIN 1234, balance 5000) registers and logs in, as StartApp does. */
    @Before
    public void login() throws Exception {
        TestSupport.device();
        Registration_Activity reg = open(next(Robolectric.buildActivity(Splash.class).setup().get()));
        type(reg, R.id.edt_Soc_Code, "GV1001");
        type(reg, R.id.edt_MobiLe, "9876500001");
        type(reg, R.id.edt_Password, "asha@123");
        reg.findViewById(R.id.btn_Save).performClick();
        LoginActivity login = open(next(reg));
        type(login, R.id.edt_password, "asha@123");
        login.findViewById(R.id.btn_login).performClick();
        main = open(next(login));
    }

    /** Taps the view and waits until the screen shows the view with id {@code shows}. */
    void tap(int id, final int shows) {
        main.findViewById(id).performClick();
        assertTrue(waitFor(() -> main.findViewById(shows) != null && main.findViewById(shows).isShown()));
    }

    /** Taps the view and returns the message of the answer's dialog. */
    static String reply(View button) {
        final Dialog before = ShadowAlertDialog.getLatestDialog();
        button.performClick();
        assertTrue(waitFor(() -> {
            Dialog d = ShadowAlertDialog.getLatestDialog();
            return d != before && d instanceof AlertDialog && !(d instanceof ProgressDialog) && !(d instanceof DatePickerDialog);
        }));
        return shadowOf((AlertDialog) ShadowAlertDialog.getLatestDialog()).getMessage().toString();
    }

    /** Chooses a spinner entry (waiting until the spinner has it) as a user would. */
    void choose(int spinner, int position) {
        final Spinner s = (Spinner) main.findViewById(spinner);
        assertTrue(waitFor(() -> s.getAdapter() != null && s.getAdapter().getCount() > position));
        s.setSelection(position);
        waitFor(() -> true);
    }

    static List<View> rows(final ListView list) {
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        List<View> out = new ArrayList<>();
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) out.add(list.getAdapter().getView(i, null, list));
        return out;
    }

    static JsonObject wallet(String uid) {
        for (JsonElement e : StubServer.data().getAsJsonObject("wallet").getAsJsonArray("users"))
            if (e.getAsJsonObject().get("uid").getAsString().equals(uid)) return e.getAsJsonObject();
        return null;
    }

    static JsonObject lastRequest() {
        com.google.gson.JsonArray r = StubServer.data().getAsJsonObject("wallet").getAsJsonArray("requests");
        return r.get(r.size() - 1).getAsJsonObject();
    }

    /** Home -> Add Funds, the amount, then the way of paying. */
    void addFunds(String amount, int way, int shows) {
        tap(R.id.textView4, R.id.btn_bank);
        type(main, R.id.etAmount, amount);
        tap(way, shows);
    }

    /** Fills the deposit form; the date through the date picker. */
    void deposit(String sender, String ref, String pin) {
        type(main, R.id.etSender, sender);
        type(main, R.id.etRefid, ref);
        main.findViewById(R.id.etDate).performClick();
        waitFor(() -> ShadowAlertDialog.getLatestDialog() instanceof DatePickerDialog);
        DatePickerDialog picker = (DatePickerDialog) ShadowAlertDialog.getLatestDialog();
        picker.updateDate(2024, 0, 15);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> true);
        type(main, R.id.etRemarks, "NEFT");
        type(main, R.id.editPin, pin);
    }

    @Test
    public void bankDepositIsRequested() {
        addFunds("750", R.id.btn_bank, R.id.etSender);
        assertEquals("750", text(main.getWindow().getDecorView(), R.id.etAmount));
        choose(R.id.spinner, 2);
        deposit("Asha Patil", "NEFT0099", "1234");
        assertEquals("1/15/2024", text(main.getWindow().getDecorView(), R.id.etDate));
        String msg = reply(main.findViewById(R.id.newjoin));
        assertTrue(msg, msg.contains("submitted"));
        JsonObject req = lastRequest();
        assertEquals("BANK PENDING HDFC - Current A/c 750.00", req.get("type").getAsString() + " " + req.get("status").getAsString()
                + " " + req.get("receiver").getAsString() + " " + req.get("reqamt").getAsString());
        assertEquals("", text(main.getWindow().getDecorView(), R.id.etRefid));
    }

    /** No account chosen: refused at once; a reference used before: the server's answer in msg. */
    @Test
    public void bankDepositRefusals() {
        addFunds("750", R.id.btn_bank, R.id.etSender);
        deposit("Asha Patil", "NEFT0001", "1234");
        assertTrue(waitFor(() -> ((Spinner) main.findViewById(R.id.spinner)).getCount() == 3));
        int before = StubServer.data().getAsJsonObject("wallet").getAsJsonArray("requests").size();
        main.findViewById(R.id.newjoin).performClick();
        assertEquals("Please select Reciever Account!", ShadowToast.getTextOfLatestToast());
        choose(R.id.spinner, 1);
        reply(main.findViewById(R.id.newjoin));
        assertEquals("Reference NEFT0001 was already submitted.", text(main.getWindow().getDecorView(), R.id.msg));
        assertEquals(before, StubServer.data().getAsJsonObject("wallet").getAsJsonArray("requests").size());
    }

    @Test
    public void upiDepositOffersOnlyUpiAccounts() {
        addFunds("300", R.id.btn_upi, R.id.etSender);
        final Spinner s = (Spinner) main.findViewById(R.id.spinner);
        assertTrue(waitFor(() -> s.getAdapter() != null));
        assertEquals(2, s.getCount());
        assertEquals("greenvalley@sbi", s.getItemAtPosition(1));
        choose(R.id.spinner, 1);
        deposit("Asha Patil", "UPI7788", "1234");
        reply(main.findViewById(R.id.newjoin));
        assertEquals("UPI PENDING greenvalley@sbi", lastRequest().get("type").getAsString() + " "
                + lastRequest().get("status").getAsString() + " " + lastRequest().get("receiver").getAsString());
    }

    @Test
    public void bankDetailListsCompanyAccounts() {
        addFunds("100", R.id.btn_bank, R.id.tvBank);
        tap(R.id.tvBank, R.id.mainListView);
        List<View> rows = rows((ListView) main.findViewById(R.id.mainListView));
        assertEquals(2, rows.size());
        assertEquals("State Bank of India Green Valley Payments 30210045566 SBIN0001234 greenvalley@sbi",
                text(rows.get(0), R.id.tvBank) + " " + text(rows.get(0), R.id.tvAcName) + " " + text(rows.get(0), R.id.tvAcNo)
                        + " " + text(rows.get(0), R.id.tvIfsc) + " " + text(rows.get(0), R.id.tvUpiNo));
    }

    /** The gateway answers unpaid: its message shows and nothing is credited; paid: the funds are added. */
    @Test
    public void onlinePayment() throws Exception {
        tap(R.id.textView4, R.id.btn_online);
        type(main, R.id.etAmount, "400");
        main.findViewById(R.id.btn_online).performClick();
        AddFundsOnlineAct online = open(next(main));
        assertEquals("400", text(online.getWindow().getDecorView(), R.id.etAmount));
        type(online, R.id.etEmail, "asha@mail.example");
        assertEquals("Payment was not completed", reply(online.findViewById(R.id.newjoin)));
        assertEquals("5000", wallet("1001").get("balance").getAsString());
        PaymentGateway.setAnswerPaid(true);
        try {
            String msg = reply(online.findViewById(R.id.newjoin));
            assertTrue(msg, msg.contains("added to your wallet"));
        } finally {
            PaymentGateway.setAnswerPaid(false);
        }
        assertEquals("5400.00", wallet("1001").get("balance").getAsString());
        assertEquals("PAYU APPROVED", lastRequest().get("type").getAsString() + " " + lastRequest().get("status").getAsString());
    }

    /** Home -> Fund Transfer: the money moves and the receiver's statement has it as received. */
    @Test
    public void fundTransfer() {
        tap(R.id.textView5, R.id.etReceiver);
        type(main, R.id.etReceiver, "9876500002");
        type(main, R.id.amount, "100");
        type(main, R.id.pinno, "1234");
        String msg = reply(main.findViewById(R.id.btn_proceed));
        assertTrue(msg, msg.contains("sent to Ravi Kulkarni"));
        assertEquals("4900.00 1600.00", wallet("1001").get("balance").getAsString() + " " + wallet("1002").get("balance").getAsString());
        com.google.gson.JsonArray st = StubServer.data().getAsJsonObject("wallet").getAsJsonArray("statements");
        JsonObject received = st.get(st.size() - 1).getAsJsonObject();
        assertEquals("1002 Received Fund 100.00", received.get("uid").getAsString() + " " + received.get("operator").getAsString()
                + " " + received.get("amount").getAsString());
        assertEquals("", text(main.getWindow().getDecorView(), R.id.amount));
    }

    @Test
    public void transferBeyondBalanceRefused() {
        tap(R.id.textView5, R.id.etReceiver);
        type(main, R.id.etReceiver, "1002");
        type(main, R.id.amount, "6000");
        type(main, R.id.pinno, "1234");
        String msg = reply(main.findViewById(R.id.btn_proceed));
        assertTrue(msg, msg.startsWith("Insufficient balance"));
        assertEquals("5000 1500", wallet("1001").get("balance").getAsString() + " " + wallet("1002").get("balance").getAsString());
    }

    /** Home -> Statement: all records, then one type through Go, then a type with none (204: empty list). */
    @Test
    public void statementFilteredByType() {
        JsonObject transfer = StubServer.data().getAsJsonObject("wallet").getAsJsonArray("statements").get(0).getAsJsonObject().deepCopy();
        transfer.addProperty("type", 1);
        transfer.addProperty("operator", "Transfer Fund");
        StubServer.data().getAsJsonObject("wallet").getAsJsonArray("statements").add(transfer);
        tap(R.id.textView6, R.id.btn_go);
        final ListView list = (ListView) main.findViewById(R.id.mainListView);
        assertEquals(2, rows(list).size());
        choose(R.id.spinner2, 3);
        main.findViewById(R.id.btn_go).performClick();
        List<View> rows = rows(list);
        assertEquals(1, rows.size());
        assertEquals("Add Fund", text(rows.get(0), R.id.tvOpt));
        assertEquals("\u20B9 2000.00", text(rows.get(0), R.id.tvDebit));
        choose(R.id.spinner2, 4);
        main.findViewById(R.id.btn_go).performClick();
        assertTrue(waitFor(() -> "No transactions found.".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals(0, list.getAdapter().getCount());
    }

    /** Home -> wallet requests: none returns to Home; then each status in its colour. */
    @Test
    public void walletRequests() {
        com.google.gson.JsonArray reqs = StubServer.data().getAsJsonObject("wallet").getAsJsonArray("requests");
        JsonObject approved = reqs.remove(0).getAsJsonObject();
        tap(R.id.eight, R.id.mainListView);
        assertTrue(waitFor(() -> main.findViewById(R.id.radioGroup1) != null));
        assertEquals("No wallet requests found.", ShadowToast.getTextOfLatestToast());
        reqs.add(approved);
        for (String status : new String[]{"REJECTED", "PENDING"}) {
            JsonObject r = approved.deepCopy();
            r.addProperty("id", reqs.size() + 1);
            r.addProperty("status", status);
            reqs.add(r);
        }
        tap(R.id.eight, R.id.mainListView);
        List<View> rows = rows((ListView) main.findViewById(R.id.mainListView));
        int[] colours = {Color.parseColor("#ffa500"), Color.parseColor("#ff0000"), Color.parseColor("#66a721")};
        String[] statuses = {"PENDING", "REJECTED", "APPROVED"};
        assertEquals(3, rows.size());
        for (int i = 0; i < 3; i++) {
            TextView status = (TextView) rows.get(i).findViewById(R.id.tvBalance);
            assertEquals(statuses[i], status.getText().toString());
            assertEquals(colours[i], status.getCurrentTextColor());
        }
        assertEquals("\u20B92000.00 BANK", text(rows.get(2), R.id.tvDebit) + " " + text(rows.get(2), R.id.tvRefid));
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
        terms.setChecked(false);
        main.findViewById(R.id.newjoin).performClick();
        assertEquals("You must agree with Rechargely Terms!", ShadowToast.getTextOfLatestToast());
        terms.setChecked(true);
        fee.setChecked(false);
        main.findViewById(R.id.newjoin).performClick();
        assertEquals("You must agree with Downline Registration Fee from wallet!", ShadowToast.getTextOfLatestToast());
        assertEquals(4, StubServer.data().getAsJsonObject("wallet").getAsJsonArray("users").size());
        fee.setChecked(true);
        String msg = reply(main.findViewById(R.id.newjoin));
        assertTrue(msg, msg.startsWith("Retailer Neha Stores added"));
        JsonObject added = wallet("1005");
        assertEquals("9876500077 neha@123 1001", added.get("mobile").getAsString() + " " + added.get("password").getAsString()
                + " " + added.get("parent").getAsString());
    }

    @Test
    public void retailersColouredByStatus() {
        tap(R.id.seven, R.id.mainListView);
        List<View> rows = rows((ListView) main.findViewById(R.id.mainListView));
        assertEquals(2, rows.size());
        assertEquals("1003 Sai Mobile Shop 9876500011 \u20B9250.00 Active", text(rows.get(0), R.id.tvTxnid) + " " + text(rows.get(0), R.id.tvName)
                + " " + text(rows.get(0), R.id.tvMobile) + " " + text(rows.get(0), R.id.tvBalance) + " " + text(rows.get(0), R.id.tvStatus));
        assertEquals(Color.parseColor("#66a721"), ((TextView) rows.get(0).findViewById(R.id.tvStatus)).getCurrentTextColor());
        assertEquals("Inactive", text(rows.get(1), R.id.tvStatus));
        assertEquals(Color.parseColor("#ff0000"), ((TextView) rows.get(1).findViewById(R.id.tvStatus)).getCurrentTextColor());
    }

    @Test
    public void servicePoints() {
        tap(R.id.nine, R.id.mainListView);
        List<View> rows = rows((ListView) main.findViewById(R.id.mainListView));
        assertEquals(1, rows.size());
        View r = rows.get(0);
        assertEquals("Green Valley Main Office, 12 Market Road, Shivaji Nagar, Pune, 411005, Maharashtra, 020-25550101, help@greenvalley.example",
                String.join(", ", text(r, R.id.tvName), text(r, R.id.tvAddress), text(r, R.id.tvCity), text(r, R.id.tvPin),
                        text(r, R.id.tvState), text(r, R.id.tvPhone), text(r, R.id.tvEmail)));
    }

    /** The main screen's menu -> Submit Ticket: the subject from the spinner. */
    @Test
    public void submitTicket() {
        shadowOf(main).clickMenuItem(1);
        assertTrue(waitFor(() -> main.findViewById(R.id.btn_proceed) != null));
        assertTrue(!main.findViewById(R.id.etSubject).isShown());
        choose(R.id.spinner, 2);
        type(main, R.id.etDesc, "Request 1 not credited");
        type(main, R.id.pinno, "1234");
        String msg = reply(main.findViewById(R.id.btn_proceed));
        assertTrue(msg, msg.startsWith("Ticket #1001 created"));
        JsonObject t = StubServer.data().getAsJsonObject("wallet").getAsJsonArray("tickets").get(0).getAsJsonObject();
        assertEquals("1001 Issue with a wallet request: Request 1 not credited", t.get("uid").getAsString() + " "
                + t.get("subject").getAsString() + ": " + t.get("description").getAsString());
    }
}
