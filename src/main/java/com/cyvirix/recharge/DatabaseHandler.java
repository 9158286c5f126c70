/*
 * Stores app data in a local SQLite database with three tables. contacts holds post-like rows
 * (author, avatar, image, like status, title), while frequests and notifications share one
 * user-profile layout ending in SeenStatus and IsAccepted. Each public method opens its own
 * connection through getWritableDatabase or getReadableDatabase and runs one insert, query, update
 * or delete; several close the connection before returning. Readers map columns by position, so
 * the column order in the CREATE statements is part of the contract. Friend-request rows change
 * state through text flags: updateSeenStatus turns SeenStatus 'N' into 'Y', and an IsAccepted of
 * 'ok' makes a row visible to getAllRequests.
 */
package com.cyvirix.recharge;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

public class DatabaseHandler extends SQLiteOpenHelper {

    // All Static variables
    // Database Version
    private static final int DATABASE_VERSION = 1;

    public static final String mypreference = "mypref";

    // Database Name
    private static final String DATABASE_NAME = "MilnaaDB";

    // Contacts table name
    private static final String TABLE_CONTACTS = "contacts";
    /**
     * Friend-request table; getAllRequests, getLastFreqId and the seen and accepted updates all
     * read or write it.
     */
    private static final String TABLE_FREQUEST = "frequests";
    /**
     * Same columns as frequests; getAllContacts reads its rows back as Contact objects.
     */
    private static final String TABLE_NOTIFICATION = "notifications";


    // Contacts Table Columns names
    private static final String KEY_ID = "ID";
    private static final String KEY_NAME = "name";
    private static final String KEY_PH_NO = "phone_number";
    /**
     * Row id returned by the last saveFrReq insert, or -1 when SQLite rejected the row, for
     * example on a duplicate ID; static, so every DatabaseHandler instance sees the same value.
     */
    public static long lastIdFreq;
    /**
     * Same as lastIdFreq, set by saveNotification.
     */
    public static long lastIdNotify;
    Context context;
    /**
     * Holds the Context passed to the constructor.
     */
    Context ctx;

    SharedPreferences sharedpreferences;

    /**
     * No database file is opened here; it is created and onCreate runs on the first
     * getWritableDatabase or getReadableDatabase call.
     */
    public DatabaseHandler(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        this.ctx = context;
    }

    // Creating Tables
    @Override
    public void onCreate(SQLiteDatabase db) {
        // ID is INTEGER PRIMARY KEY, so it aliases SQLite's rowid: a supplied value is stored as
        // given and a null value gets the next free id. The column name LikeStaus is spelled this
        // way here and in every ContentValues key that writes it.
        String CREATE_CONTACTS_TABLE1 = "CREATE TABLE IF NOT EXISTS "
                + TABLE_CONTACTS + "(" + KEY_ID + " INTEGER PRIMARY KEY,"
                + "UserId VARCHAR,AuthorName VARCHAR,AvatarPath VARCHAR,"
                + "CreationDate VARCHAR,ImagePath VARCHAR,LikeStaus VARCHAR,Title VARCHAR" + ");";

        db.execSQL(CREATE_CONTACTS_TABLE1);

        // Column order matters: getAllRequests reads index 0 as ID and 1 UserId through 7
        // SeenStatus, and index 8, IsAccepted, is only used in the WHERE filter.
        String CREATE_CONTACTS_TABLE2 = "CREATE TABLE IF NOT EXISTS "
                + TABLE_FREQUEST + "(" + KEY_ID + " INTEGER PRIMARY KEY,"
                + "UserId VARCHAR,UserFullName VARCHAR,ProfilePicture VARCHAR,"
                + "UserName VARCHAR,Country VARCHAR,Gender VARCHAR,SeenStatus VARCHAR,IsAccepted VARCHAR" + ");";

        db.execSQL(CREATE_CONTACTS_TABLE2);

        // Same nine columns as frequests, so the same FriReqBean fields can be saved to either
        // table.
        String CREATE_CONTACTS_TABLE3 = "CREATE TABLE IF NOT EXISTS "
                + TABLE_NOTIFICATION + "(" + KEY_ID + " INTEGER PRIMARY KEY,"
                + "UserId VARCHAR,UserFullName VARCHAR,ProfilePicture VARCHAR,"
                + "UserName VARCHAR,Country VARCHAR,Gender VARCHAR,SeenStatus VARCHAR,IsAccepted VARCHAR" + ");";

        db.execSQL(CREATE_CONTACTS_TABLE3);

        ctx = context;
    }

    // Upgrading database
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Drop older table if existed
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_CONTACTS);

        // Create tables again
        onCreate(db);
    }

    /**
     * Drops all three tables with their rows, then recreates them with statements identical to
     * onCreate; a column change has to be made in both places for the schemas to match.
     */
    public void resetDatabase(){
        SQLiteDatabase db = this.getWritableDatabase();

        db.execSQL("DROP TABLE IF EXISTS " + TABLE_CONTACTS);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_FREQUEST);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_NOTIFICATION);

        String CREATE_CONTACTS_TABLE1 = "CREATE TABLE IF NOT EXISTS "
                + TABLE_CONTACTS + "(" + KEY_ID + " INTEGER PRIMARY KEY,"
                + "UserId VARCHAR,AuthorName VARCHAR,AvatarPath VARCHAR,"
                + "CreationDate VARCHAR,ImagePath VARCHAR,LikeStaus VARCHAR,Title VARCHAR" + ");";

        db.execSQL(CREATE_CONTACTS_TABLE1);

        String CREATE_CONTACTS_TABLE2 = "CREATE TABLE IF NOT EXISTS "
                + TABLE_FREQUEST + "(" + KEY_ID + " INTEGER PRIMARY KEY,"
                + "UserId VARCHAR,UserFullName VARCHAR,ProfilePicture VARCHAR,"
                + "UserName VARCHAR,Country VARCHAR,Gender VARCHAR,SeenStatus VARCHAR,IsAccepted VARCHAR" + ");";

        db.execSQL(CREATE_CONTACTS_TABLE2);

        String CREATE_CONTACTS_TABLE3 = "CREATE TABLE IF NOT EXISTS "
                + TABLE_NOTIFICATION + "(" + KEY_ID + " INTEGER PRIMARY KEY,"
                + "UserId VARCHAR,UserFullName VARCHAR,ProfilePicture VARCHAR,"
                + "UserName VARCHAR,Country VARCHAR,Gender VARCHAR,SeenStatus VARCHAR,IsAccepted VARCHAR" + ");";

        db.execSQL(CREATE_CONTACTS_TABLE3);

        // Closes the connection opened above; later calls reopen one.
        db.close();

    }

    // Adding new contact
    void addContact(Contact contact) {
        SQLiteDatabase db = this.getWritableDatabase();


        // Values are keyed by column name, so their order here does not matter, unlike the
        // positional reads.
        ContentValues values = new ContentValues();
        // The caller supplies the primary key; if a row with this ID already exists, insert
        // returns -1 and writes nothing, without throwing.
        values.put(KEY_ID, contact.getMyID()); // Contact MyID
        values.put("UserId", contact.getUserId()); // Contact UserId
        values.put("AuthorName", contact.getAuthorName()); // Contact AuthorName
        values.put("AvatarPath", contact.getAvatarPath()); // Contact AvatarPath
        values.put("CreationDate", contact.getCreationDate()); // Contact CreationDate
        values.put("ImagePath", contact.getImagePath()); // Contact ImagePath
        values.put("LikeStaus", contact.getLikeStaus()); // Contact LikeStaus
        values.put("Title", contact.getTitle()); // Contact Title

        // Inserting Row
        db.insert(TABLE_CONTACTS, null, values);
        db.close(); // Closing database connection
    }

    void saveFrReq(FriReqBean bean) {
        SQLiteDatabase db = this.getWritableDatabase();

        // Writes all nine frequests columns; the returned row id is kept in lastIdFreq, readable
        // right after this call.
        ContentValues values = new ContentValues();
        values.put(KEY_ID, bean.getMyID());
        values.put("UserId", bean.getUserId());
        values.put("UserFullName", bean.getUserFullName());
        values.put("ProfilePicture", bean.getProfilePicture());
        values.put("UserName", bean.getUserName());
        values.put("Country", bean.getCountry());
        values.put("Gender", bean.getGender());
        values.put("SeenStatus", bean.getSeenStatus());
        values.put("IsAccepted", bean.getIsAccepted());

        // Inserting Row

        lastIdFreq = db.insert(TABLE_FREQUEST, null, values);

        db.close(); // Closing database connection
    }

    void saveNotification(FriReqBean bean) {
        SQLiteDatabase db = this.getWritableDatabase();

        // Same column set as saveFrReq, written to notifications; the new row id, or -1, goes to
        // lastIdNotify.
        ContentValues values = new ContentValues();
        values.put(KEY_ID, bean.getMyID());
        values.put("UserId", bean.getUserId());
        values.put("UserFullName", bean.getUserFullName());
        values.put("ProfilePicture", bean.getProfilePicture());
        values.put("UserName", bean.getUserName());
        values.put("Country", bean.getCountry());
        values.put("Gender", bean.getGender());
        values.put("SeenStatus", bean.getSeenStatus());
        values.put("IsAccepted", bean.getIsAccepted());

        // Inserting Row

        lastIdNotify = db.insert(TABLE_NOTIFICATION, null, values);

        db.close(); // Closing database connection
    }

    /**
     * Returns the largest ID in frequests as text: rows come in ascending ID order and each
     * overwrites id, so the last one wins. With IDs 3, 7 and 12 the result is "12"; with no rows
     * it is the empty string.
     */
    public String getLastFreqId() {

        SQLiteDatabase db = this.getWritableDatabase();

        String selectQuery = "SELECT  * FROM " + TABLE_FREQUEST + " ORDER BY ID" + " ASC";
        Cursor cursor = db.rawQuery(selectQuery, null);

        String id = "";

        if (cursor.moveToFirst()) {
            do {

                id = cursor.getString(0);

            } while (cursor.moveToNext());
        }
        cursor.close();
        return id;
    }

    /**
     * Same as getLastFreqId, for the notifications table.
     */
    public String getLastNotifyId() {

        SQLiteDatabase db = this.getWritableDatabase();

        String selectQuery = "SELECT  * FROM " + TABLE_NOTIFICATION + " ORDER BY ID" + " ASC";
        Cursor cursor = db.rawQuery(selectQuery, null);

        String id = "";

        if (cursor.moveToFirst()) {
            do {

                id = cursor.getString(0);

            } while (cursor.moveToNext());
        }
        return id;
    }

    // Getting single contact
    Contact getContact(int id) {
        SQLiteDatabase db = this.getReadableDatabase();

        // The projection lists ID twice and then UserId, so columns 0 and 1 both hold the ID and
        // column 2 holds UserId when the Contact is built below.
        Cursor cursor = db.query(TABLE_CONTACTS, new String[]{KEY_ID,
                        KEY_ID, "UserId"}, KEY_ID + "=?",
                new String[]{String.valueOf(id)}, null, null, null, null);
        if (cursor != null)
            cursor.moveToFirst();

        // With no matching row, moveToFirst leaves the cursor before the first row and getString
        // throws; ifNoExists can tell beforehand whether the row is there.
        Contact contact = new Contact(Integer.parseInt(cursor.getString(0)),
                cursor.getString(1), cursor.getString(2));
        // return contact
        return contact;
    }

    // Getting all rows of the notifications table as contacts
    public List<Contact> getAllContacts() {
        List<Contact> contactList = new ArrayList<Contact>();
        SQLiteDatabase db = this.getWritableDatabase();

        // ORDER BY ID DESC puts the highest ID at index 0 of the returned list.
        String selectQuery = "SELECT  * FROM " + TABLE_NOTIFICATION + " ORDER BY ID" + " DESC";

        Cursor cursor = db.rawQuery(selectQuery, null);

        // looping through all rows and adding to list
        if (cursor.moveToFirst()) {
            do {
                Contact contact = new Contact();
                // Columns are copied by position from the notifications layout: UserFullName lands
                // in AuthorName, ProfilePicture in AvatarPath, UserName in CreationDate, Country
                // in ImagePath, Gender in LikeStaus and SeenStatus in Title; IsAccepted is not
                // copied.
                contact.setID(Integer.parseInt(cursor.getString(0)));
                contact.setUserId(cursor.getString(1));
                contact.setAuthorName(cursor.getString(2));
                contact.setAvatarPath(cursor.getString(3));
                contact.setCreationDate(cursor.getString(4));
                contact.setImagePath(cursor.getString(5));
                contact.setLikeStaus(cursor.getString(6));
                contact.setTitle(cursor.getString(7));
                // Adding contact to list
                contactList.add(contact);
            } while (cursor.moveToNext());
        }

        // return contact list
        return contactList;
    }

    public List<FriReqBean> getAllRequests() {
        List<FriReqBean> contactList = new ArrayList<FriReqBean>();

        SQLiteDatabase db = this.getWritableDatabase();

        // Only rows whose IsAccepted is exactly 'ok' are returned, newest first; rows with any
        // other value, or null, are left out.
        String selectQuery = "SELECT  * FROM " + TABLE_FREQUEST + " WHERE IsAccepted = 'ok' ORDER BY ID DESC";

        Cursor cursor = db.rawQuery(selectQuery, null);
        // looping through all rows and adding to list
        if (cursor.moveToFirst()) {
            do {
                String CREATE_CONTACTS_TABLE2 = "CREATE TABLE IF NOT EXISTS "
                        + TABLE_FREQUEST + "(" + KEY_ID + " INTEGER PRIMARY KEY,"
                        + "UserId VARCHAR,UserFullName VARCHAR,ProfilePicture VARCHAR,"
                        + "UserName VARCHAR,Country VARCHAR,Gender VARCHAR,SeenStatus VARCHAR" + ");";

                db.execSQL(CREATE_CONTACTS_TABLE2);


                FriReqBean contact = new FriReqBean();
                // The ID is stored twice on the bean, once parsed as an int and once as the raw
                // string.
                contact.setID(Integer.parseInt(cursor.getString(0)));
                contact.setMyID(cursor.getString(0));
                contact.setUserId(cursor.getString(1));
                contact.setUserFullName(cursor.getString(2));
                contact.setProfilePicture(cursor.getString(3));
                contact.setUserName(cursor.getString(4));
                contact.setCountry(cursor.getString(5));
                contact.setGender(cursor.getString(6));
                contact.setSeenStatus(cursor.getString(7));

                // Adding contact to list
                contactList.add(contact);
            } while (cursor.moveToNext());
        }

        // return contact list
        return contactList;
    }

    /**
     * Counts by loading every unseen row into a cursor and taking its size; rows with SeenStatus
     * 'Y', any other value, or null are not counted.
     */
    public int getUnseenCount() {
        SQLiteDatabase db = this.getWritableDatabase();

        String countQuery = "SELECT  * FROM " + TABLE_FREQUEST + " WHERE SeenStatus = 'N'";

        Cursor cursor = db.rawQuery(countQuery, null);
        int count = cursor.getCount();
        cursor.close();

        // return count
        return count;
    }

    /**
     * Marks every unseen request as seen in one statement, so getUnseenCount returns 0 afterwards
     * until a new row is saved with SeenStatus 'N'.
     */
    public void updateSeenStatus() {
        SQLiteDatabase db = this.getWritableDatabase();

        String strSQL = "UPDATE " + TABLE_FREQUEST + " SET SeenStatus = 'Y' WHERE SeenStatus = 'N'";
        db.execSQL(strSQL);
        db.close();

    }

    public void updateIsAccepted(String id, String isAc) {
        SQLiteDatabase db = this.getWritableDatabase();

        // Both values are bound as parameters rather than joined into the SQL text; an ID that
        // matches no row changes nothing.
        String strSQL = "UPDATE " + TABLE_FREQUEST + " SET IsAccepted = ? WHERE ID = ?";
        // String.valueOf turns a null argument into the text "null", so a null isAc stores that
        // word and a null id matches no row.
        db.execSQL(strSQL, new Object[]{String.valueOf(isAc), String.valueOf(id)});
        db.close();

    }

    // Checking whether a contact with the given ID exists
    public boolean ifNoExists(String strID) {
        SQLiteDatabase db = this.getWritableDatabase();
        // The id is bound as text, and SQLite applies the ID column's integer affinity when
        // comparing, so "5" matches the row with ID 5.
        Cursor cursor = db.rawQuery("SELECT * FROM " + TABLE_CONTACTS +
                " WHERE ID = ?", new String[]{String.valueOf(strID)});
        boolean exists = (cursor.getCount() > 0);
        cursor.close();
        db.close();
        return exists;
    }

    public boolean ifExists(String strID) {
        SQLiteDatabase db = this.getWritableDatabase();

        // Same ID test as ifNoExists, but the query selects only the ID column.
        Cursor cursor = db.query(TABLE_CONTACTS, new String[]{KEY_ID}, KEY_ID + "=?",
                new String[]{strID}, null, null, null, null);

        if (cursor.getCount() > 0) {
            return true;
        }
        return false;
    }


    // Updating single contact
    public int updateContact(Contact contact) {
        // Rewrites every column except ID on the row whose ID equals contact.getID(); the result
        // is the number of rows changed, 0 when no row has that ID.
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put("UserId", contact.getUserId());
        values.put("AuthorName", contact.getAuthorName());
        values.put("AvatarPath", contact.getAvatarPath());
        values.put("CreationDate", contact.getCreationDate());
        values.put("ImagePath", contact.getImagePath());
        values.put("LikeStaus", contact.getLikeStaus());
        values.put("Title", contact.getTitle());

        // updating row
        return db.update(TABLE_CONTACTS, values, KEY_ID + " = ?",
                new String[]{String.valueOf(contact.getID())});
    }

    // Deleting single friend request
    public void deleteContact(String strId) {
        SQLiteDatabase db = this.getWritableDatabase();
        // Removes the frequests row with this ID; an ID with no row deletes nothing and raises no
        // error.
        db.delete(TABLE_FREQUEST, KEY_ID + " = ?",
                new String[]{strId});
        db.close();
    }

    public void deleteNotification(String strId) {
        SQLiteDatabase db = this.getWritableDatabase();
        // Same as deleteContact, for the notifications table.
        db.delete(TABLE_NOTIFICATION, KEY_ID + " = ?",
                new String[]{strId});
        db.close();
    }


    // Getting contacts Count
    public int getContactsCount() {
        // The count comes from materialising all contacts rows in a cursor; an empty table gives
        // 0.
        String countQuery = "SELECT  * FROM " + TABLE_CONTACTS;
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(countQuery, null);
        int count = cursor.getCount();
        cursor.close();

        // return count
        return count;
    }

}
