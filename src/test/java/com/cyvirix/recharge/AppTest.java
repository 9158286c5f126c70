package com.cyvirix.recharge;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.robolectric.RuntimeEnvironment;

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
        assertEquals("SocMem.db", new java.io.File(sql.getPath()).getName());
        Set<String> tables = new HashSet<>();
        Cursor c = sql.rawQuery("SELECT name FROM sqlite_master WHERE type='table'", null);
        while (c.moveToNext()) tables.add(c.getString(0));
        c.close();
        for (String t : new String[]{"App_Share_Master", "Director_List", "Download_From_List", "Send_Comp_Req", "Soc_News"})
            assertTrue(t, tables.contains(t));

        ContentValues v = new ContentValues();
        v.put("pk_id", 7);
        v.put("title", "AGM on Sunday");
        db.InsertData("Soc_News", v);
        Cursor news = db.getALlData("Soc_News");
        assertTrue(news.moveToFirst());
        assertEquals("AGM on Sunday", news.getString(news.getColumnIndex("title")));
        news.close();
    }
}
