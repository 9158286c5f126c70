/*
 * Exercises the society screens that a logged-in member reaches from Home's tiles, against the
 * data StubServer serves. The @Before step leaves a logged-in MainActivity; tap clicks a tile and
 * returns the intent it started, and open turns that intent into a running activity. The helpers
 * wait on asynchronous results: list waits for an exact row count in both the adapter and the
 * laid-out children, dialog waits for the latest alert that is not a progress dialog, and toast
 * reads and then clears the latest toast. Several tests edit StubServer.data() before opening a
 * screen, so that screen loads the changed data. The h2000dp qualifier makes the window tall
 * enough for every row to become a child view.
 */
package com.cyvirix.recharge;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.cyvirix.recharge.commons.Utils;
import com.cyvirix.recharge.my_socity.ProfileActivity;
import com.cyvirix.recharge.my_socity.Registration_Activity;
import com.cyvirix.recharge.my_socity.SocMemApplication;
import com.cyvirix.recharge.my_socity.DatabaseHandler.DatabaseHandler;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;

import static com.cyvirix.recharge.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The society content screens, each reached from its Home tile after login. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class SocietyContentTest {
    /**
     * Home after login; every test starts from its tiles.
     */
    private MainActivity main;

    /** StartApp's steps: register Asha, log in, Home shows. */
    @Before
    public void login() throws Exception {
        TestSupport.device();
        main = TestSupport.loggedIn("9876500001");
    }

    private Intent tap(int tile) {
        main.findViewById(tile).performClick();
        return next(main);
    }

    /** The list once it shows n rows (laid out). */
    private static ListView list(Activity a, int n) {
        final ListView l = (ListView) a.findViewById(R.id.listView1);
        // Counting child views as well as adapter rows makes sure the rows have been laid out, so
        // text() can read them. On a timeout, the failure message is the screen's described view
        // tree.
        assertTrue(describe(a.getWindow().getDecorView()),
                waitFor(() -> l.getAdapter() != null && l.getAdapter().getCount() == n && l.getChildCount() == n));
        return l;
    }

    private static String rows(ListView l) {
        StringBuilder s = new StringBuilder();
        // Each title is followed by '|', so two rows read as "A|B|" and an empty list gives an
        // empty string.
        for (int i = 0; i < l.getChildCount(); i++) s.append(text(l.getChildAt(i), R.id.tv_title)).append('|');
        return s.toString();
    }

    private static AlertDialog dialog() {
        // ProgressDialog extends AlertDialog, so it is skipped; otherwise a loading spinner could
        // be returned in place of the real alert.
        assertTrue(waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && !(ShadowAlertDialog.getLatestAlertDialog() instanceof android.app.ProgressDialog)));
        return (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
    }

    /** A long press on the row, then the context menu's only item, then OK. */
    private static void longPressDelete(ListView l, int row) {
        // Reset before each step so that dialog() waits for the next alert and not one already
        // handled.
        ShadowAlertDialog.reset();
        assertTrue(l.getChildAt(row).performLongClick());
        AlertDialog menu = dialog();
        ShadowAlertDialog.reset();
        // The only menu item raises a confirmation alert, and its positive button performs the
        // delete.
        shadowOf(menu).clickOnItem(0);
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    private static String toast() {
        // The wait result is ignored; the assertion on the returned text is what fails when no
        // toast came. The reset means a later call sees only newer toasts.
        waitFor(() -> ShadowToast.getLatestToast() != null);
        String t = ShadowToast.getTextOfLatestToast();
        ShadowToast.reset();
        return t;
    }

    private static void editTexts(View v, List<EditText> out) {
        // Collects depth-first in child order, so the password dialog's fields arrive as old, new,
        // confirm.
        if (v instanceof EditText) out.add((EditText) v);
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) editTexts(((ViewGroup) v).getChildAt(i), out);
    }

    @Test
    public void profileShowsSocietyAndMembersAndSyncSavesLogoAndSplash() throws Exception {
        Activity p = open(tap(R.id.ll_profile));
        ListView l = list(p, 1);
        assertEquals("Green Valley Co-operative Credit Society", text(p.getWindow().getDecorView(), R.id.tv_soc_name));
        assertEquals("31-03-2036", text(p.getWindow().getDecorView(), R.id.tv_renew_date));
        assertEquals("Asha Patil|9876500001|M-101|1 - Active", text(l.getChildAt(0), R.id.tv_name) + "|"
                + text(l.getChildAt(0), R.id.tv_mobile) + "|" + text(l.getChildAt(0), R.id.tv_mem_no) + "|" + text(l.getChildAt(0), R.id.tv_status));
        // Sync must write non-empty logo and splash images under filesDir/SocMem; length() is 0
        // for a missing file, so the wait covers both a file not yet written and one never
        // created.
        p.findViewById(R.id.btn_sync).performClick();
        final File dir = new File(p.getFilesDir(), "SocMem");
        assertTrue(waitFor(() -> new File(dir, "Logo_Path.png").length() > 0 && new File(dir, "Splash_Path.png").length() > 0));
    }

    @Test
    public void profileAddsAMemberAndDeletesIt_butNeverTheLast() throws Exception {
        // Built through a controller so the profile can later be taken through stop and restart
        // after registration closes.
        ActivityController<ProfileActivity> ctl = Robolectric.buildActivity(ProfileActivity.class, tap(R.id.ll_profile)).setup();
        ProfileActivity p = ctl.get();
        list(p, 1);
        p.findViewById(R.id.btn_Add).performClick();
        Intent add = next(p);
        // The default of true in the read means a missing extra also fails this check.
        assertFalse(add.getBooleanExtra("ISMAIN", true));
        Registration_Activity reg = open(add);
        type(reg, R.id.edt_Soc_Code, "GV1001");
        type(reg, R.id.edt_MobiLe, "9876500077");
        type(reg, R.id.edt_Password, "new@123");
        reg.findViewById(R.id.btn_Save).performClick();
        assertTrue(waitFor(reg::isFinishing));
        // Brings the profile back to the foreground so its restart lifecycle runs with the new
        // member now saved.
        ctl.pause().stop().restart().start().resume();
        assertTrue(waitFor(() -> !ShadowAlertDialog.getLatestAlertDialog().isShowing())); // waits for the sync onStart began
        ListView l = list(p, 2);
        assertEquals("Member 9876500077", text(l.getChildAt(1), R.id.tv_name));

        ShadowAlertDialog.reset();
        // Deleting the second member needs an OK; afterwards one saved user remains, with per_id
        // 101.
        l.getChildAt(1).findViewById(R.id.iv_delete).performClick();
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        l = list(p, 1);
        assertEquals(1, Utils.getSavedUsers(p).size());
        assertEquals(101, Utils.getSavedUsers(p).get(0).getPer_id());

        ShadowAlertDialog.reset();
        ShadowToast.reset();
        // Deleting the last member shows only a toast: no confirmation alert, and the saved user
        // is kept.
        l.getChildAt(0).findViewById(R.id.iv_delete).performClick();
        assertEquals("Atleast One Account Required", toast());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals(1, Utils.getSavedUsers(p).size());
    }

    @Test
    public void profileSyncDropsAMemberNowRegisteredOnAnotherDevice() throws Exception {
        // The first person's deviceId is changed on the server before the profile loads, so the
        // profile's sync finds that member registered on another device.
        StubServer.data().getAsJsonArray("persons").get(0).getAsJsonObject().addProperty("deviceId", "other-phone");
        ShadowAlertDialog.reset();
        Activity p = open(tap(R.id.ll_profile));
        AlertDialog alert = dialog();
        assertEquals("Asha Patil is registerred in other-phone", shadowOf(alert).getMessage().toString().trim());
        // Accepting the alert removes the member from the saved users, and regId becomes -1;
        // reading with a default of 0 proves the key was actually written.
        alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(waitFor(() -> Utils.getSavedUsers(p).isEmpty()));
        assertEquals(-1, p.getSharedPreferences("SocMemPref", 0).getInt("regId", 0));
    }

    @Test
    public void changePassword_wrongOldKeepsTheDialog_rightOldChangesIt() throws Exception {
        Activity p = open(tap(R.id.ll_profile));
        ListView l = list(p, 1);
        ShadowAlertDialog.reset();
        l.getChildAt(0).findViewById(R.id.btn_change_pass).performClick();
        Dialog d = dialog();
        List<EditText> f = new ArrayList<>();
        editTexts(d.getWindow().getDecorView(), f);
        // A wrong old password with matching new ones gives a toast, and the dialog must stay open
        // after the positive button.
        f.get(0).setText("wrong");
        f.get(1).setText("asha@456");
        f.get(2).setText("asha@456");
        ShadowToast.reset();
        ((AlertDialog) d).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals("Old password does not match.", toast());
        assertTrue(d.isShowing());

        // The same dialog and fields with the right old password: the dialog closes and the server
        // stores the new password.
        f.get(0).setText("asha@123");
        ((AlertDialog) d).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(waitFor(() -> !d.isShowing()));
        JsonObject asha = StubServer.data().getAsJsonArray("persons").get(0).getAsJsonObject();
        assertEquals("asha@456", asha.get("password").getAsString());
    }

    @Test
    public void newsNewestFirst_keptOnRefresh_deletedByLongPress() throws Exception {
        Activity n = open(tap(R.id.ll_news));
        ListView l = list(n, 2);
        assertEquals("Office closed on 25 December|Dividend declared|", rows(l));
        ShadowToast.reset();
        // A refresh that finds nothing new shows this toast, and the two stored rows stay listed.
        n.findViewById(R.id.btn_Refresh).performClick();
        assertEquals("Soc.News -Not Found,", toast());
        l = list(n, 2);
        // A long press on the top row deletes it, leaving only the other item.
        longPressDelete(l, 0);
        l = list(n, 1);
        assertEquals("Dividend declared|", rows(l));
    }

    @Test
    public void directorsByDisplayOrderWithPhotos() throws Exception {
        // After displayOrder 3 is set on the server's first director, Lata Shinde must be listed
        // before Suresh Deshmukh, so the order follows displayOrder.
        StubServer.data().getAsJsonArray("directors").get(0).getAsJsonObject().addProperty("displayOrder", "3");
        Activity d = open(tap(R.id.ll_director));
        final ListView l = list(d, 2);
        assertEquals("Lata Shinde|Suresh Deshmukh", text(l.getChildAt(0), R.id.tv_name) + "|" + text(l.getChildAt(1), R.id.tv_name));
        // The photos load asynchronously, so the wait passes only once both icons have a drawable.
        assertTrue(waitFor(() -> ((ImageView) l.getChildAt(0).findViewById(R.id.image_icon)).getDrawable() != null
                && ((ImageView) l.getChildAt(1).findViewById(R.id.image_icon)).getDrawable() != null));
    }

    @Test
    public void directorDeletedByLongPress_newsWithTheSameIdKept() throws Exception {
        // A news row with pk_id 1 is inserted straight into the database; after the director is
        // deleted, the query below must still find this row.
        DatabaseHandler db = ((SocMemApplication) RuntimeEnvironment.getApplication()).getDbHelper();
        ContentValues news = new ContentValues();
        news.put("pk_id", 1);
        news.put("title", "Dividend declared");
        db.InsertData("Soc_News", news);
        Activity d = open(tap(R.id.ll_director));
        longPressDelete(list(d, 2), 0);
        ListView l = list(d, 1);
        assertEquals("Lata Shinde", text(l.getChildAt(0), R.id.tv_name));
        Cursor c = db.getALLDataByQuery("select * from Soc_News where pk_id = 1");
        assertEquals(1, c.getCount());
        c.close();
    }

    @Test
    public void downloadSavesAndOpensTheForm_longPressDeletesIt() throws Exception {
        Activity f = open(tap(R.id.ll_download));
        ListView l = list(f, 2);
        assertEquals("Loan Application Form|Nomination Form|", rows(l));
        // Tapping download saves the form and fires ACTION_VIEW on the saved file.
        l.getChildAt(0).findViewById(R.id.ic_download).performClick();
        Intent view = next(f);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        File pdf = new File(view.getData().getPath());
        assertEquals("loan-application.pdf", pdf.getName());
        // Read as ISO-8859-1 so each PDF byte maps to one char and the text-showing operator in
        // the content stream can be matched.
        assertTrue(new String(Files.readAllBytes(pdf.toPath()), "ISO-8859-1").contains("(Loan Application Form) Tj"));

        longPressDelete(l, 0);
        l = list(f, 1);
        assertEquals("Nomination Form|", rows(l));
    }

    @Test
    public void photoAlbumToGalleryToPager() throws Exception {
        Activity albums = open(tap(R.id.ll_photo_gallary));
        ListView l = list(albums, 1);
        assertEquals("Annual General Meeting 2026", text(l.getChildAt(0), R.id.textView1));
        // The album row opens a grid whose second cell is the Members album.
        l.performItemClick(l.getChildAt(0), 0, 0);
        Activity gallery = open(next(albums));
        final android.widget.GridView g = (android.widget.GridView) gallery.findViewById(R.id.gridView1);
        assertTrue(waitFor(() -> g.getChildCount() == 2));
        assertEquals("Members", text(g.getChildAt(1), R.id.textView1));
        // The photo screen's title is the album name with a bracketed number; the trailing space
        // is part of the expected text.
        g.performItemClick(g.getChildAt(1), 1, 0);
        Activity photo = open(next(gallery));
        assertEquals("Members (2) ", text(photo.getWindow().getDecorView(), R.id.tv_Image_Title));
    }

    @Test
    public void societyInfoListOpensDetails_andInterestTileOpensRatesDirectly() throws Exception {
        Activity info = open(tap(R.id.ll_information));
        ListView l = list(info, 3);
        // The third row opens a detail screen; its title, subtitle and details are joined with '|'
        // and trimmed before comparing.
        l.performItemClick(l.getChildAt(2), 2, 0);
        Activity d = open(next(info));
        assertEquals("Office Hours|Monday to Saturday|10:00 to 17:00, closed on the 2nd and 4th Saturday.",
                (text(d.getWindow().getDecorView(), R.id.top_bar_txtTitle) + "|" + text(d.getWindow().getDecorView(), R.id.tv_sub_title)
                        + "|" + text(d.getWindow().getDecorView(), R.id.tv_details)).trim());

        // The interest tile skips the list and opens a details screen titled Interest Rates
        // directly.
        Activity rates = open(tap(R.id.ll_intrest));
        assertEquals("Interest Rates", text(rates.getWindow().getDecorView(), R.id.top_bar_txtTitle));
        assertTrue(text(rates.getWindow().getDecorView(), R.id.tv_details).contains("Personal loan 11.50%"));
    }
}
