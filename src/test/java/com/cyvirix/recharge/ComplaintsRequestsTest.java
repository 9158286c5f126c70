/*
 * Opens the complaint and request lists from the Home tiles of a logged-in MainActivity and drives
 * their add screens and the complaint list's long-press menu under Robolectric. Each list runs as
 * its own ActivityController: tile builds it from the intent Home started, add opens the add
 * screen and stops the list, and restart().resume() brings the list back so the test can read the
 * rows it reloads. Results are checked in toasts, dialogs, the local Soc_News table and the
 * complaints and requests arrays of StubServer's data, each of which holds one entry before a test
 * adds anything.
 */
package com.cyvirix.recharge;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.widget.ListView;
import android.widget.Spinner;

import com.cyvirix.recharge.my_socity.Add_Complain_Request_Activity;
import com.cyvirix.recharge.my_socity.Add_Request_Activity;
import com.cyvirix.recharge.my_socity.Complain_Request_Activity;
import com.cyvirix.recharge.my_socity.Request_Activity;
import com.cyvirix.recharge.my_socity.SocMemApplication;
import com.cyvirix.recharge.my_socity.DatabaseHandler.DatabaseHandler;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

import static com.cyvirix.recharge.AccountsTest.list;
import static com.cyvirix.recharge.AccountsTest.row;
import static com.cyvirix.recharge.AccountsTest.shown;
import static com.cyvirix.recharge.TestSupport.next;
import static com.cyvirix.recharge.TestSupport.open;
import static com.cyvirix.recharge.TestSupport.text;
import static com.cyvirix.recharge.TestSupport.type;
import static com.cyvirix.recharge.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The complaint and request lists reached from Home and their add screens. */
@RunWith(RobolectricTestRunner.class)
public class ComplaintsRequestsTest {

    @Before
    public void setUp() {
        TestSupport.device();
    }

    /** The list the Home tile opens, as a controller to bring it back after the add screen. */
    @SuppressWarnings("unchecked")
    private static <T extends Activity> ActivityController<T> tile(int id) throws Exception {
        // Every call logs in afresh, so each test gets its own MainActivity.
        MainActivity main = TestSupport.loggedIn("9876500001");
        main.findViewById(id).performClick();
        // The intent Home started only names the list's class; building that class directly gives
        // the test a controller for driving the list's lifecycle. Class.forName yields a Class of
        // unknown type, hence the unchecked cast to T.
        return Robolectric.buildActivity((Class<T>) Class.forName(next(main).getComponent().getClassName())).setup();
    }

    /** The title of the list's row i once the list shows n rows. */
    private static String title(Activity a, int n, int i) {
        // For example, title(a, 2, 1) waits for two rows and reads tv_title from the second one.
        return text(row(list(a, n), i), R.id.tv_title);
    }

    /** Taps Add on the list: the add screen it opens, the list now behind it. */
    private static <T extends Activity> T add(ActivityController<?> list) throws Exception {
        list.get().findViewById(R.id.btn_Add).performClick();
        T add = open(next(list.get()));
        // Stopping the list here matches what a user sees when the add screen covers it, so the
        // later restart().resume() is the normal order for returning to it.
        list.pause().stop();
        return add;
    }

    private static JsonArray server(String name) {
        // Reads the server's live data, so entries added through the app are visible here without
        // another request.
        return StubServer.data().getAsJsonArray(name);
    }

    /** A long press on the list's only row, then the context menu's item i. */
    private static void longPress(Activity a, int item) {
        ListView l = list(a, 1);
        // The row must be laid out as a child view before it can take a long click.
        assertTrue(waitFor(() -> l.getChildCount() == 1));
        // Clearing the dialog record first makes sure the dialog found next is the menu this long
        // press opens, not an earlier one.
        ShadowAlertDialog.reset();
        assertTrue(l.getChildAt(0).performLongClick());
        assertTrue(waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null));
        AlertDialog menu = ShadowAlertDialog.getLatestAlertDialog();
        // Clearing again lets a caller wait for whatever dialog the chosen menu item opens next.
        ShadowAlertDialog.reset();
        shadowOf(menu).clickOnItem(item);
    }

    @Test
    public void complaintAddedShowsInListAndLeavesNews() throws Exception {
        // The same database handler the app uses, so rows written here are the ones the add screen
        // would see.
        DatabaseHandler db = ((SocMemApplication) RuntimeEnvironment.getApplication()).getDbHelper();
        ContentValues news = new ContentValues();
        news.put("pk_id", 7);
        news.put("title", "AGM on Sunday");
        // The news row is seeded so the test can check that saving a complaint leaves Soc_News as
        // it was: one row before and after.
        db.InsertData("Soc_News", news);

        ActivityController<Complain_Request_Activity> list = tile(R.id.ll_complain);
        // One complaint is listed before the add.
        assertEquals("Passbook update", title(list.get(), 1, 0));
        Add_Complain_Request_Activity add = add(list);
        type(add, R.id.edt_title, "Lift not working");
        type(add, R.id.edt_details, "Wing B lift stuck since Monday");
        add.findViewById(R.id.btn_Save).performClick();
        // The add screen finishes only once the save has completed.
        assertTrue(waitFor(add::isFinishing));
        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().startsWith("Complain/Request New Uploaded"));
        Cursor c = db.getALlData("Soc_News");
        // Still the single seeded row: the save neither removed nor added news.
        assertEquals(1, c.getCount());
        c.close();
        // The new complaint is appended after the existing one, at index 1.
        assertEquals(101, server("complaints").get(1).getAsJsonObject().get("perId").getAsInt());

        // Reopening the list makes it load again, so the new row shows as the second of two.
        list.restart().resume();
        assertEquals("Lift not working", title(list.get(), 2, 1));
        assertEquals("Wing B lift stuck since Monday", text(row(list(list.get(), 2), 1), R.id.tv_details));
    }

    @Test
    public void complaintWithoutTitleIsRefused() throws Exception {
        ActivityController<Complain_Request_Activity> list = tile(R.id.ll_complain);
        // Waits for the list's one row before the add screen opens.
        list(list.get(), 1);
        Add_Complain_Request_Activity add = add(list);
        // A title of spaces alone is treated like an empty one.
        type(add, R.id.edt_title, "  ");
        type(add, R.id.edt_details, "No title given");
        add.findViewById(R.id.btn_Save).performClick();
        assertEquals("Please Enter Title!", ShadowToast.getTextOfLatestToast());
        assertFalse(add.isFinishing());
        // The refused save sent nothing: the server still has only its original complaint.
        assertEquals(1, server("complaints").size());
    }

    @Test
    public void complaintLongPressEditOpensTheFormWithItsId() throws Exception {
        ActivityController<Complain_Request_Activity> list = tile(R.id.ll_complain);
        // Menu item 0 is the edit entry.
        longPress(list.get(), 0);
        Intent edit = next(list.get());
        assertEquals(Add_Complain_Request_Activity.class.getName(), edit.getComponent().getClassName());
        assertTrue(edit.getBooleanExtra("isEditable", false));
        // The default of 0 means a missing pk_id extra would fail this check rather than pass.
        assertEquals(1, edit.getIntExtra("pk_id", 0));
    }

    @Test
    public void complaintDeleteSaysItCannotBeDeletedAndKeepsIt() throws Exception {
        ActivityController<Complain_Request_Activity> list = tile(R.id.ll_complain);
        // Menu item 1 is delete; longPress already cleared the dialog record, so the dialog
        // awaited next is the answer to the delete.
        longPress(list.get(), 1);
        assertTrue(waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null));
        assertEquals(list.get().getString(R.string.record_not_deletable),
                String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()));
        // The row is still listed and the server keeps its one complaint.
        assertEquals("Passbook update", title(list.get(), 1, 0));
        assertEquals(1, server("complaints").size());
    }

    @Test
    public void requestAddedWithSchemeDefaultsShowsInList() throws Exception {
        ActivityController<Request_Activity> list = tile(R.id.ll_request);
        assertEquals("New Fixed Deposit", title(list.get(), 1, 0));
        Add_Request_Activity add = add(list);
        Spinner scheme = (Spinner) add.findViewById(R.id.spin_scheme);
        Spinner bank = (Spinner) add.findViewById(R.id.spin_bank);
        // The spinners fill asynchronously: the scheme spinner holds 3 entries and the bank
        // spinner 2 once loaded, so selections wait for both.
        assertTrue(waitFor(() -> scheme.getCount() == 3 && bank.getCount() == 2));
        scheme.setSelection(1); // Personal Loan: 24 months by default
        bank.setSelection(1);
        // Choosing a scheme fills in its default duration and unit without any typing.
        assertTrue(waitFor(() -> shown(add, R.id.edt_duration).equals("24")));
        assertEquals("M", shown(add, R.id.edt_durationDWMY));
        type(add, R.id.edt_title, "Home renovation loan");
        type(add, R.id.edt_loanFdAmt, "200000");
        add.findViewById(R.id.btn_Save).performClick();
        assertTrue(waitFor(add::isFinishing));

        // The new request is appended after the existing one; the checks below read the values the
        // server stored from the form and the spinner choices.
        JsonObject stored = server("requests").get(1).getAsJsonObject();
        assertEquals(2, stored.get("ssId").getAsInt());
        assertEquals(24, stored.get("duration").getAsInt());
        assertEquals(200000, stored.get("loanFdAmt").getAsInt());
        assertEquals(12, stored.get("bankGLAcc").getAsInt());
        list.restart().resume();
        assertEquals("Home renovation loan", title(list.get(), 2, 1));
    }

    @Test
    public void failedRequestPostKeepsFormAndList() throws Exception {
        ActivityController<Request_Activity> list = tile(R.id.ll_request);
        list(list.get(), 1);
        Add_Request_Activity add = add(list);
        // Waiting for the scheme spinner to load keeps Save from being tapped before the form is
        // ready.
        assertTrue(waitFor(() -> ((Spinner) add.findViewById(R.id.spin_scheme)).getCount() == 3));
        type(add, R.id.edt_title, "Second FD");
        // With the server stopped, the save's request fails, while the test can still read
        // StubServer's data.
        StubServer.stop();
        add.findViewById(R.id.btn_Save).performClick();
        assertTrue(waitFor(() -> "Something went wrong".equals(ShadowToast.getTextOfLatestToast())));
        assertFalse(add.isFinishing());
        // Save is usable again after the failure, so the user can retry.
        assertTrue(add.findViewById(R.id.btn_Save).isEnabled());
        // Nothing was stored, and the reopened list still shows only its original request.
        assertEquals(1, server("requests").size());
        list.restart().resume();
        assertEquals("New Fixed Deposit", title(list.get(), 1, 0));
    }
}
