/*
 * Robolectric tests that log in through TestSupport, tap a Home tile and drive the account,
 * single-account, transaction and surety screens against the data StubServer serves. The helpers
 * chain together: tile returns the started screen, list waits until a ListView holds an exact row
 * count, row binds one row view, click follows a row to the next activity, and pdf taps download
 * and extracts the saved file's text. setUp calls TestSupport.device() and clears
 * TransactionActivity.isprevious before each test.
 */
package com.cyvirix.recharge;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Environment;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.cyvirix.recharge.Adapters.MyAccountInfoAdaptor;
import com.cyvirix.recharge.my_socity.My_Account_Info_Activity;
import com.cyvirix.recharge.my_socity.OneTransactionActivity;
import com.cyvirix.recharge.my_socity.PersonSurityActivity;
import com.cyvirix.recharge.my_socity.TransactionActivity;
import com.cyvirix.recharge.my_socity.UniqueAccountActivity;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.itextpdf.text.pdf.PdfReader;
import com.itextpdf.text.pdf.parser.PdfTextExtractor;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import stubserver.StubServer;

import static com.cyvirix.recharge.TestSupport.next;
import static com.cyvirix.recharge.TestSupport.open;
import static com.cyvirix.recharge.TestSupport.text;
import static com.cyvirix.recharge.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The society account screens reached from Home's account and transaction tiles. */
@RunWith(RobolectricTestRunner.class)
public class AccountsTest {

    @Before
    public void setUp() {
        TestSupport.device();
        TransactionActivity.isprevious = false; // the app keeps the year choice in a static
    }

    /** Opens the screen the Home tile leads to. */
    private static <T extends Activity> T tile(int id) throws Exception {
        // Logs in with a fixed mobile number, clicks the tile and returns the activity the click
        // started, typed by the caller's assignment.
        MainActivity main = TestSupport.loggedIn("9876500001");
        main.findViewById(id).performClick();
        return open(next(main));
    }

    static ListView list(Activity a, int rows) {
        ListView l = (ListView) a.findViewById(R.id.listView1);
        // Waits instead of checking once because rows arrive from an asynchronous reply; for
        // example, list(acc, 3) fails on 2 or 4 rows and the message names the screen class.
        assertTrue(a.getClass().getSimpleName() + " rows", waitFor(() -> l.getAdapter() != null && l.getAdapter().getCount() == rows));
        return l;
    }

    static String shown(Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    static View row(ListView l, int i) {
        // Binds a fresh view with no recycled view, so it shows row i alone.
        return l.getAdapter().getView(i, null, l);
    }

    private static <T extends Activity> T click(ListView l, int i) throws Exception {
        // The row view, position and id are all i; the started activity is read from the list's
        // own screen.
        l.performItemClick(row(l, i), i, i);
        return open(next((Activity) l.getContext()));
    }

    /** Taps the download, reads back the PDF the app wrote and checks it is the one it opens. */
    private static String pdf(Activity a, String name) throws Exception {
        File f = new File(Environment.getExternalStorageDirectory(), "Sample Society App/" + name + ".pdf");
        // Deleting first makes sure the file checked after the tap was written by this tap, not
        // left by an earlier run.
        f.delete();
        a.findViewById(R.id.tv_download).performClick();
        assertTrue(f.getPath(), f.isFile());
        // The next started intent must point at the same path, so the app opens exactly the file
        // it saved.
        assertEquals(f.getPath(), next(a).getData().getPath());
        PdfReader r = new PdfReader(f.getPath());
        StringBuilder s = new StringBuilder();
        // PdfReader numbers pages from 1, so the loop runs from 1 to getNumberOfPages inclusive.
        for (int p = 1; p <= r.getNumberOfPages(); p++) s.append(PdfTextExtractor.getTextFromPage(r, p));
        r.close();
        return s.toString();
    }

    @Test
    public void accountListTotalsFilterSuretiesAndPdf() throws Exception {
        My_Account_Info_Activity acc = tile(R.id.ll_acc_detail);
        ListView l = list(acc, 3);
        // deposits 5001 (11500) + FD 5002 (50000); loan 5003 (81200); closed 5004 only under Closed/All
        assertEquals("61500", shown(acc, R.id.tv_deposite));
        assertEquals("81200", shown(acc, R.id.tv_loan));
        // The difference is deposits minus loans: 61500 - 81200 = -19700.
        assertEquals("-19700", shown(acc, R.id.tv_diff));
        assertEquals("SD/101", text(row(l, 0), R.id.row_scheme_ac_summary_txtAcNo));
        assertTrue(pdf(acc, "All Acc Info. 101").contains("PL/101/1"));
        // Closed shows only the closed account, with a deposit total of 0. All shows all 4
        // accounts, yet deposits are back to 61500, so the closed account adds nothing to the
        // total.
        acc.findViewById(R.id.rdClosed).performClick();
        assertEquals(1, l.getAdapter().getCount());
        assertEquals("DD/101", text(row(l, 0), R.id.row_scheme_ac_summary_txtAcNo));
        assertEquals("0", shown(acc, R.id.tv_deposite));
        acc.findViewById(R.id.rdAll).performClick();
        assertEquals(4, l.getAdapter().getCount());
        assertEquals("61500", shown(acc, R.id.tv_deposite));

        // Ravi's account 5101 names Asha as surety
        StubServer.data().getAsJsonArray("accounts").get(4).getAsJsonObject().add("sureties", new JsonParser().parse("[101]"));
        // The sureties array is changed before the tap, so the surety screen's own request sees
        // member 101 on that account and lists exactly one row.
        acc.findViewById(R.id.tv_surity).performClick();
        PersonSurityActivity sur = open(next(acc));
        ListView s = list(sur, 1);
        assertEquals("Ravi Kulkarni", text(row(s, 0), R.id.txtname));
        assertEquals("5101", text(row(s, 0), R.id.txtUniqueNo));
    }

    private static JsonObject account(int i) {
        // Returns the live stub record, so edits made before a screen loads appear in its reply.
        return StubServer.data().getAsJsonArray("accounts").get(i).getAsJsonObject();
    }

    @Test
    public void accountPdfKeepsPairsInRowsAndLabelsTheDues() throws Exception {
        My_Account_Info_Activity acc = tile(R.id.ll_acc_detail);
        list(acc, 3);
        String pdf = pdf(acc, "All Acc Info. 101");
        // FD 5002 has a duration and no Inst.After; loan 5003 has 1 instalment and 650 interest due
        assertTrue(pdf, pdf.contains("Matu.Date 15-06-2026 Matu.Amt 53750"));
        assertTrue(pdf, pdf.contains("Cu. Due 1 Cu. Int 650"));
    }

    @Test
    public void decimalMaturityAmountShowsPrintsAndLeavesNoClosedColour() throws Exception {
        // A fractional maturity amount must be shown and printed as given, 53750.5, not rounded.
        account(1).addProperty("Maturity_Amt", 53750.5);
        My_Account_Info_Activity acc = tile(R.id.ll_acc_detail);
        ListView l = list(acc, 3);
        acc.findViewById(R.id.rdAll).performClick();
        View fd = l.getAdapter().getView(1, l.getAdapter().getView(3, null, l), l); // bound over closed DD/101
        assertEquals("53750.5", text(fd, R.id.row_scheme_ac_summary_txtMatAmnt));
        // Row 1 is bound into the view made for the closed row, so the closed colouring must be
        // reset to white.
        assertEquals(Color.WHITE, ((ColorDrawable) fd.findViewById(R.id.ll_main_row).getBackground()).getColor());
        assertTrue(pdf(acc, "All Acc Info. 101").contains("53750.5"));
    }

    @Test
    public void decimalInterestDueLeavesNoSuretiesOfTheRowBefore() throws Exception {
        // A fractional interest due, 12.5, must be shown as given.
        account(0).addProperty("CU_InterestDue", 12.5);
        My_Account_Info_Activity acc = tile(R.id.ll_acc_detail);
        ListView l = list(acc, 3);
        View sd = l.getAdapter().getView(0, l.getAdapter().getView(2, null, l), l); // bound over the loan with a surety
        assertEquals("12.5", text(sd, R.id.row_scheme_ac_summary_txtCUInter));
        // Row 0 is bound into the loan row's view, so the surety block that the loan row showed
        // must be hidden again.
        assertEquals(View.GONE, sd.findViewById(R.id.ll_surity_1).getVisibility());
    }

    @Test
    public void decimalBalanceIsTotalledAndTheFilterStillSwitches() throws Exception {
        My_Account_Info_Activity acc = tile(R.id.ll_acc_detail);
        ListView l = list(acc, 3);
        ArrayList<Map<String, String>> reply = new ArrayList<>();
        // Each row map is copied, so editing the reply leaves the adapter's current list
        // unchanged.
        for (Map<String, String> row : ((MyAccountInfoAdaptor) l.getAdapter()).getList()) reply.add(new HashMap<>(row));
        reply.get(0).put("CU_BalanceDue", "11500.50");
        acc.onAsyncTaskFinished(reply); // a reply whose savings balance has paise
        // The total keeps the paise: 11500.50 + 50000 = 61500.50. After switching to All it must
        // stay the same, and the difference becomes 61500.50 - 81200 = -19699.50.
        assertEquals("61500.50", shown(acc, R.id.tv_deposite));
        acc.findViewById(R.id.rdAll).performClick();
        assertEquals("61500.50", shown(acc, R.id.tv_deposite));
        assertEquals("-19699.50", shown(acc, R.id.tv_diff));
    }

    @Test
    public void oneAccountSwitchesYearAndPrints() throws Exception {
        My_Account_Info_Activity acc = tile(R.id.ll_acc_detail);
        UniqueAccountActivity one = click(list(acc, 3), 0);
        assertEquals("5001", shown(one, R.id.tv_uniq_id));
        assertEquals("11500", shown(one, R.id.tv_cur_bal));
        ListView l = list(one, 2);
        assertEquals("9102", text(row(l, 0), R.id.tv_unique_id));
        String pdf = pdf(one, "One Acc. 5001");
        assertTrue(pdf, pdf.contains("9102") && pdf.contains("Withdrawal"));
        // After this tap the label reads "Last Year", and the list reloads to 1 row with its own
        // opening balance of 9500.
        one.findViewById(R.id.tv_surity).performClick();
        assertEquals("Last Year", shown(one, R.id.tv_surity));
        l = list(one, 1);
        assertEquals("9001", text(row(l, 0), R.id.tv_unique_id));
        assertEquals("9500", shown(one, R.id.tv_op_bal));
        OneTransactionActivity t = click(l, 0);
        // Waits because the transaction screen fills in its id asynchronously.
        assertTrue(waitFor(() -> shown(t, R.id.tv_trns_id).equals("9001")));
    }

    @Test
    public void transactionsNewestFirstYearSwitchOneTransactionAndPdfs() throws Exception {
        TransactionActivity tr = tile(R.id.ll_transaction);
        ListView l = list(tr, 3);
        // Newest first: 9103 is at the top and 9101 at the bottom of the three rows.
        assertEquals("9103", text(row(l, 0), R.id.tv_tra_id));
        assertEquals("9101", text(row(l, 2), R.id.tv_tra_id));
        assertTrue(pdf(tr, "All Trans. 101").contains("9103 03-11-2026"));
        final OneTransactionActivity one = click(l, 2);
        ListView subs = list(one, 2);
        assertEquals("9101", shown(one, R.id.tv_trns_id));
        assertEquals("6200", shown(one, R.id.tv_total));
        // A receipt uses colorAccent; the payment opened further down must be red.
        assertEquals(one.getColor(R.color.colorAccent), ((TextView) one.findViewById(R.id.tv_rec_pay)).getCurrentTextColor());
        assertEquals("Personal Loan", text(row(subs, 1), R.id.tv_scheme_name));
        assertTrue(pdf(one, "One Tran. 9101").contains("Instalment"));

        tr.findViewById(R.id.tv_surity).performClick();
        // Tapping the year toggle here reloads the list with 4 rows, newest being 9004.
        l = list(tr, 4);
        assertEquals("9004", text(row(l, 0), R.id.tv_tra_id));
        final OneTransactionActivity pay = click(l, 1);
        list(pay, 1);
        assertEquals("Pay", shown(pay, R.id.tv_rec_pay));
        assertEquals(Color.RED, ((TextView) pay.findViewById(R.id.tv_rec_pay)).getCurrentTextColor());
    }

    @Test
    public void oneTransactionOverHttpsOnly() throws Exception {
        OneTransactionActivity one = click(list(tile(R.id.ll_transaction), 3), 2);
        list(one, 2);
        // Passes only when StubServer.cleartext() is still empty after the transaction screen has
        // loaded its rows.
        assertTrue(StubServer.cleartext().toString(), StubServer.cleartext().isEmpty());
    }

    @Test
    public void newRegistrationIsRefused() throws Exception {
        MainActivity main = TestSupport.loggedIn("9876500077");
        main.findViewById(R.id.ll_acc_detail).performClick();
        // Polls for the dialog because the refusal comes after a server reply; afterwards no
        // activity may have been started.
        assertTrue(waitFor(() -> {
            AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
            return d != null && d.isShowing() && String.valueOf(shadowOf(d).getMessage()).startsWith("New registration");
        }));
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void emptyReplyShowsNoRowsNotThePreviousScreens() throws Exception {
        My_Account_Info_Activity acc = tile(R.id.ll_acc_detail);
        ListView l = list(acc, 3);
        // The server is stopped before the tap, so the account screen gets no reply and must show
        // 0 rows and the not-found view rather than rows from an earlier screen.
        StubServer.stop();
        UniqueAccountActivity one = click(l, 0);
        list(one, 0);
        assertEquals(View.VISIBLE, one.findViewById(R.id.tv_NotFound).getVisibility());
    }
}
