package com.cyvirix.recharge.my_socity.DatabaseHandler;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Build;

import com.cyvirix.recharge.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Wraps SocMem.db; every data method below uses myDataBase, so openDataBase must run first or they
 * throw NullPointerException.
 */
public class DatabaseHandler extends SQLiteOpenHelper {
    private static final int DATABASE_VERSION = 2;
    private static final String DATABASE_NAME = "SocMem.db";
    private SQLiteDatabase myDataBase;
    private final Context myContext;

    /**
     * Constructor Takes and keeps a reference of the passed context in order to
     * access to the application assets and resources.
     * 
     * @param context
     */
    public DatabaseHandler(Context context) {
        // onCreate runs only when the file is new; raising DATABASE_VERSION calls onUpgrade, which
        // changes nothing.
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        this.myContext = context;
    }
    
    @Override
	public void onCreate(SQLiteDatabase db) {
    	
    	// IF NOT EXISTS lets these statements run over a database that already holds the tables.
    	db.execSQL("CREATE TABLE IF NOT EXISTS App_Share_Master ( pk_pid INTEGER PRIMARY KEY, type   TEXT, title  TEXT, detail TEXT );");
		db.execSQL("CREATE TABLE IF NOT EXISTS Director_List ( designation TEXT, email TEXT, mobile TEXT, name TEXT, photo TEXT, pkid INTEGER, remarks TEXT, displayOrder INTEGER );");
		db.execSQL("CREATE TABLE IF NOT EXISTS Download_From_List ( downloadpath TEXT, pkid INTEGER, title TEXT, udatetime TEXT );");
		db.execSQL("CREATE TABLE IF NOT EXISTS Send_Comp_Req ( pk_id INTEGER PRIMARY KEY AUTOINCREMENT, date_time DATETIME, title TEXT, details TEXT, title_bg_color TEXT, extra TEXT, Read INTEGER, entry_by INTEGER DEFAULT ( 0 ), entry_date_time DATETIME, entry_by_name TEXT, soc_id INTEGER, Sync INTEGER DEFAULT ( 0 ) );");
		db.execSQL("CREATE TABLE IF NOT EXISTS Soc_News ( pk_id INTEGER, date_time DATETIME, title TEXT, details TEXT, title_bg_color TEXT, extra TEXT, Read INTEGER, entry_by INTEGER DEFAULT ( 0 ), entry_date_time DATETIME, entry_by_name TEXT, soc_id INTEGER );");
    }
    
    @Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
    
    /**
     * LIMIT 0 returns only the column names, not rows; any error, such as a missing table, yields
     * false.
     */
    public boolean existsColumnInTable(SQLiteDatabase db, String tableName, String columnToCheck) {
		try {
			Cursor cursor = db.rawQuery("SELECT * From "+tableName+" LIMIT 0", null);
			int index = cursor.getColumnIndex(columnToCheck);
			if(index != -1){
				return true;
			}
		} catch (Exception Exp) {
		}
		return false;
	}

    /**
     * Creates a empty database on the system and rewrites it with your own
     * database.
     * **/
    public synchronized void createDataBase() throws IOException {
        // Existence is judged by the file named by R.string.DB_NAME, which need not match
        // DATABASE_NAME.
        boolean dbExist = checkDataBase();
        if (dbExist) {
        	SQLiteDatabase db = this.getWritableDatabase();
        } else {
            // By calling this method and empty database will be created into
            // the default system path
            // of your application so we are going to be able to overwrite that
            // database with our database.
        	SQLiteDatabase db = this.getReadableDatabase();
            // Opening the helper first creates the databases directory and file, so the copy has a
            // path to write to.
            try {
                copyDataBase();
            } catch (IOException Exp) {
                // The IOException becomes an unchecked Error, so a caller catching IOException
                // will not see it.
                throw new Error("Error copying database");
            }
        }
    }

    /**
     * Check if the database already exist to avoid re-copying the file each
     * time you open the application.
     * 
     * @return true if it exists, false if it doesn't
     */
    private synchronized boolean checkDataBase() {
        boolean dbExist = false;
        try {
            // Only the file's presence is tested, not its contents.
            String myPath = myContext.getDatabasePath(myContext.getString(R.string.DB_NAME)).getAbsolutePath();
            File f = new File(myPath);
            dbExist = f.exists();
        } catch (SQLiteException e) {
        }
        if (dbExist) {
            return true;
        } else {
            return false;
        }
    }
    /**
     * Copies your database from your local assets-folder to the just created
     * empty database in the system folder, from where it can be accessed and
     * handled. This is done by transfering bytestream.
     * */
    private synchronized void copyDataBase() throws IOException {
        // Open your local db as the input stream
        InputStream myInput = myContext.getAssets().open(myContext.getString(R.string.DB_NAME));
        // The asset bytes replace whatever is already at this path.
        String outFileName = myContext.getDatabasePath(myContext.getString(R.string.DB_NAME)).getAbsolutePath();
        // Open the empty db as the output stream
        OutputStream myOutput = new FileOutputStream(outFileName);
        // transfer bytes from the inputfile to the outputfile
        byte[] buffer = new byte[1024];
        int length;
        // read returns -1 at end of stream, which ends the loop.
        while ((length = myInput.read(buffer)) > 0) {
            myOutput.write(buffer, 0, length);
        }
        // Close the streams
        myOutput.flush();
        myOutput.close();
        myInput.close();
    }
    public synchronized void openDataBase(DatabaseHandler myDbHelper) throws SQLException {
        // Open the database
        myDataBase=myDbHelper.getWritableDatabase();
        // disableWriteAheadLogging exists only from API 16, hence the guard.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
        	myDataBase.disableWriteAheadLogging();
        }
    }
    @Override
    public synchronized void close() {
        // Null when openDataBase was never called.
        if (myDataBase != null) {
            myDataBase.close();
        }
        SQLiteDatabase.releaseMemory();
        super.close();
    }
    /**
     * The table name is joined into the SQL as is, so it must be a valid table identifier.
     */
    public synchronized void DeleteAllData(String tTableName){
        myDataBase.execSQL("delete from " + tTableName);
    }
    public synchronized void DeleteDataById(String tTableName, int jID){
        // pk_id is compared with a quoted value; on an INTEGER column SQLite converts it to a
        // number.
        myDataBase.delete(tTableName, "pk_id ='"+jID+"'", null);
    }    
    public synchronized void DeleteParticularDataById(String tTableName,String Tdata, int jID){
        // Tdata is inserted between delete and from exactly as given.
        myDataBase.execSQL("delete "+Tdata+" from " + tTableName+" where pk_id =" + jID);
    }
    public synchronized void DeleteDataByQuery(String pQuery){
    	myDataBase.execSQL(pQuery);
    }
    public synchronized void UpdateDataById(String tTableName, int jID, ContentValues cValue){
        myDataBase.update(tTableName, cValue, "pk_id =" + jID, null);
    }
    public synchronized void UpdateDataBySerId(String tTableName, String strj_Serid, ContentValues cValue){
    	// strj_Serid is a comma-separated list placed verbatim inside IN ( ); the table must have
    	// a Ser_Id column.
    	myDataBase.update(tTableName, cValue, "Ser_Id in (" + strj_Serid+") ", null);
    }
    public synchronized void UpdateDataByPkID_Str(String tTableName, String strjID, ContentValues cValue){
    	// strjID is a comma-separated id list such as "3,7,9", placed verbatim.
    	myDataBase.update(tTableName, cValue, "pk_id in (" + strjID+") ", null);
    }
    public synchronized void InsertData(String tTableName, ContentValues cValue){
    	// The row id or -1 from insert is discarded, so the caller gets no failure signal.
    	myDataBase.insert(tTableName, null, cValue);
    }
    public synchronized void DeleteDataBy_IdString(String tTableName, String strjID){
        myDataBase.delete(tTableName, "pk_id in ("+strjID+") ", null);
    }
    /**
     * The caller owns the returned cursor and must close it.
     */
    public synchronized Cursor getALlData(String tTableName){
    	String selectQuery="SELECT * From " + tTableName;
    	return myDataBase.rawQuery(selectQuery, null);
    }
    public synchronized Cursor getALLDataByQuery(String pQuery){
    	return myDataBase.rawQuery(pQuery, null);
    }
    
    public synchronized void CeateApp_Share_MasterTable(){
    	myDataBase.execSQL("CREATE TABLE IF NOT EXISTS App_Share_Master (pk_pid INTEGER PRIMARY KEY,type TEXT,title TEXT,detail TEXT)");
    }
    
    public synchronized Cursor getAppShareDetails(){
    	String selectQuery="Select pk_pid,type,title,detail FROM App_Share_Master order by  pk_pid";
    	return myDataBase.rawQuery(selectQuery, null);    	
    }
    public synchronized Cursor getDataByID(String pTableName, int pID){    	
    	// The table needs both pk_id and date_time, as Send_Comp_Req and Soc_News have; newest
    	// rows come first.
    	String selectQuery = "Select * from "+pTableName+" where pk_id = "+pID+" order by date_time DESC";
    	return myDataBase.rawQuery(selectQuery, null);
    }
}
