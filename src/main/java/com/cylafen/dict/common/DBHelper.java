/*
 * Keeps a prebuilt SQLite dictionary file on external storage when it is mounted, or else in the
 * app's database folder. It builds that file once by joining asset parts and wraps one open handle
 * for queries. Call createDataBase, then openDatabase or getReadableDataBase, before the query
 * methods, which all share the db field.
 */
package com.cylafen.dict.common;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class DBHelper extends SQLiteOpenHelper {
    private static final String DATABASE_NAME= "enth.db";

    private static final int DATABASE_VERSION= 3;
    private static String APP_PATH = "/data/data/com.cylafen.enth/databases/";
    private static String SDCARD_PATH = "/sdcard/enth/";
    /**
     * Parts appended in exactly this order to form the file; changing the order or the set gives a
     * different file.
     */
    private static final String[] DB_ASSETS = {"db0", "db1", "db2", "db3", "db4", "db5", "db6"};
    private static String ASSETS_NAME = DATABASE_NAME;

    /**
     * Chosen once per instance in the constructor; every file path used here is this prefix plus
     * DATABASE_NAME, whatever name was passed to the constructor.
     */
    private String DB_PATH = "";

    private SQLiteDatabase db;
    private final Context myContext;

    public DBHelper(Context context, String name, SQLiteDatabase.CursorFactory factory,
            int version) {
        // The superclass always receives a null cursor factory, whatever is passed in.
        super(context, name, null, version);
        this.myContext = context;
        //Check If the sd card is mounted
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            DB_PATH = SDCARD_PATH;
        } else {
            DB_PATH = APP_PATH;
        }

    }

    public DBHelper(Context context, String name, int version) {
        this(context, name, null, version);
    }

    public DBHelper(Context context, String name) {
        this(context, name, DATABASE_VERSION);
    }

    public DBHelper(Context context) {
        this(context, DATABASE_NAME);
    }

    /**
     * Empty: the file is produced by createDataBase from the asset parts, not by these callbacks.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    public void createDataBase() throws Exception {
        // Does nothing when the file already opens read-only; otherwise it prepares the folder,
        // writes the asset parts, then opens and closes the result once.
        boolean dbExist = checkDataBase();
        if (!dbExist) {
            File dir = new File(DB_PATH);
            // mkdir creates only the last folder level, so its parent must already exist.
            if (!dir.exists())
                dir.mkdir();

            File dbf = new File(DB_PATH + DATABASE_NAME);
            // A file that exists but failed to open read-only is removed, so the copy starts from
            // an empty file.
            if (dbf.exists()) {
                dbf.delete();
            }
            this.copyDataBase();
            SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(dbf, null);
            db.close();
        }
    }

    /**
     * Probes by opening read-only: any SQLiteException, including a missing file, yields false,
     * and a successful open is closed straight away and yields true.
     */
    public boolean checkDataBase() {

        SQLiteDatabase checkDB = null;
        String myPath = DB_PATH + DATABASE_NAME;

        try {
            checkDB = SQLiteDatabase.openDatabase(myPath, null,
                    SQLiteDatabase.OPEN_READONLY);
        } catch (SQLiteException e) {

        }

        if(checkDB != null){
            checkDB.close();
        }

        return checkDB != null;
    }

    /**
     * Opens lazily, read-write and creating the file if absent, and reuses the handle for as long
     * as it stays open.
     */
    public SQLiteDatabase getReadableDataBase() {
        if (this.db == null || !this.db.isOpen()) {
            this.db = SQLiteDatabase.openOrCreateDatabase(DB_PATH +DATABASE_NAME, null);
        }
        return this.db;
    }

    /**
     * Writes db0 through db6 back to back, 1024 bytes at a time; read returns -1 at the end of
     * each part, which ends that part's loop. For example, parts of 3000 and 500 bytes are read as
     * 1024, 1024, 952, then 500, giving a 3500-byte file.
     */
    private void copyDataBase() throws Exception{
        // Path to the just created empty db
        String outFileName = DB_PATH + DATABASE_NAME;

        // Open the empty db as the output stream
        OutputStream myOutput = new FileOutputStream(outFileName);
        try {
            // The database is shipped as split asset parts, appended in order
            for (String dbAsset : DB_ASSETS) {
                InputStream myInput = myContext.getAssets().open(dbAsset);
                try {
                    byte[] buffer = new byte[1024];
                    int length;

                    while ((length = myInput.read(buffer)) > 0) {
                        myOutput.write(buffer, 0, length);
                    }
                } finally {
                    // Each input is closed after its part, and the output in the outer finally,
                    // even when a read fails.
                    myInput.close();
                }
            }

            myOutput.flush();
        } finally {
            myOutput.close();
        }
    }

    /**
     * Closes the handle kept in db as well as anything the superclass opened.
     */
    @Override
    public synchronized void close() {

        if (db != null)
            db.close();

        super.close();

    }

    /**
     * Like the helpers below, uses db as it is, so openDatabase or getReadableDataBase must have
     * run first.
     */
    public Cursor rawQuery(String sql) {
        return this.db.rawQuery(sql, null);
    }

    public long insert(String table, ContentValues values) {
        return this.db.insert(table, null, values);
    }

    public Cursor select(String table, String where,
            String[] whereParams, String orderBy, String limit) {
        // Selects every column with no grouping; limit is a count string such as "20", and a null
        // where matches all rows.
        return this.db.query(table, new String[]{"*"}, where, whereParams, null, null, orderBy, limit);
    }

    public void execute(String sql) {
        this.db.execSQL(sql);
    }

    public int update(String table, ContentValues values, String whereExt,
                       String[] whereArgs) {
        // whereExt is appended after "1=1 ", so it should begin with AND: "AND id=?" becomes "1=1
        // AND id=?", and an empty string updates every row; the return value is the number of rows
        // changed.
        String where = "1=1 " + whereExt;
        return this.db.update(table, values, where, whereArgs);
    }

    public int delete(String table, int id){

         // Matches the id column through a bound argument; returns the count of rows removed, 0
         // when none match.
         String where = "id=?";
         String[] whereValue={Integer.toString(id)};
         return this.db.delete(table, where, whereValue);
}

    /**
     * Failures are printed and thrown on, so no caller goes on with a null handle.
     */
    public void openDatabase(){
        try {
            this.db = SQLiteDatabase.openOrCreateDatabase(DB_PATH + DATABASE_NAME, null);
        }catch (Exception ex){
            ex.printStackTrace();
            throw ex;
        }
    }
}
