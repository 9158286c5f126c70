/*
 * Robolectric checks of local storage and one date rule. They cover the application's society
 * database, the contacts table in com.cyvirix.recharge.DatabaseHandler, and Utils.ValidateDate.
 * Each database test reads back what it wrote, through the handler or with raw SQL.
 */
package com.cyvirix.recharge;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.robolectric.RuntimeEnvironment;

import com.cyvirix.recharge.commons.Utils;
import com.cyvirix.recharge.my_socity.DatabaseHandler.DatabaseHandler;
import com.cyvirix.recharge.my_socity.SocMemApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashSet;
import java.util.Set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AppTest {

    @Test
    public void applicationOpensTheSocietyDatabase() {
        SocMemApplication app = (SocMemApplication) RuntimeEnvironment.getApplication();
        DatabaseHandler db = app.getDbHelper();
        SQLiteDatabase sql = db.getReadableDatabase();
        // Only the file name is compared, because the full path depends on the test environment.
        assertEquals("SocMem.db", new java.io.File(sql.getPath()).getName());
        Set<String> tables = new HashSet<>();
        // sqlite_master also lists SQLite's own tables, so the check is that the five names are
        // present, not an exact set.
        Cursor c = sql.rawQuery("SELECT name FROM sqlite_master WHERE type='table'", null);
        while (c.moveToNext()) tables.add(c.getString(0));
        c.close();
        for (String t : new String[]{"App_Share_Master", "Director_List", "Download_From_List", "Send_Comp_Req", "Soc_News"})
            assertTrue(t, tables.contains(t));

        ContentValues v = new ContentValues();
        v.put("pk_id", 7);
        v.put("title", "AGM on Sunday");
        // Inserts a row with only pk_id and title set, then reads the title back through
        // getALlData.
        db.InsertData("Soc_News", v);
        Cursor news = db.getALlData("Soc_News");
        assertTrue(news.moveToFirst());
        assertEquals("AGM on Sunday", news.getString(news.getColumnIndex("title")));
        news.close();
    }

    @Test
    public void contactReadBackById() {
        com.cyvirix.recharge.DatabaseHandler db = new com.cyvirix.recharge.DatabaseHandler(RuntimeEnvironment.getApplication());
        db.addContact(new Contact("5", "u5", "Asha", "", "01-04-2026", "", "N", "First"));
        // The contact was built with the id as the string "5" but is fetched by the int 5; the
        // read-back must report ID 5.
        Contact c = db.getContact(5);
        assertEquals(5, c.getID());
        assertEquals("u5", c.getUserId());
    }

    @Test
    public void contactUpdated() {
        com.cyvirix.recharge.DatabaseHandler db = new com.cyvirix.recharge.DatabaseHandler(RuntimeEnvironment.getApplication());
        Contact c = new Contact("6", "u6", "Asha", "", "01-04-2026", "", "N", "First");
        db.addContact(c);
        // setID(6) matches the id given at construction, so updateContact targets the inserted row
        // and must report 1 row updated.
        c.setID(6);
        c.setTitle("Second");
        assertEquals(1, db.updateContact(c));
        // Reads the column with raw SQL rather than through getContact, so the stored value itself
        // is checked.
        Cursor row = db.getReadableDatabase().rawQuery("SELECT Title FROM contacts WHERE ID = 6", null);
        assertTrue(row.moveToFirst());
        assertEquals("Second", row.getString(0));
        row.close();
    }

    @Test
    public void dateWithinAPastDayOffsetIsValid() {
        // Today's date in day/month/year order, the format passed to ValidateDate here.
        String today = new java.text.SimpleDateFormat("dd/MM/yyyy").format(new java.util.Date());
        assertTrue(Utils.ValidateDate(RuntimeEnvironment.getApplication(), today, 2, -5));
    }
}
