/*
 * Keeps a per-user SQLite table that maps a device id to an integer "need" value, used to track
 * which devices still need a check. setDbName must run before open, because DatabaseHelper reads
 * the static DATABASE_NAME when it is built. open and close are reference counted and share one
 * helper and one writable handle. The first open creates both, and the close that matches the last
 * open shuts the helper. The save, delete and query methods use mDb directly, so they work only
 * between open and close.
 */
package vstc.TOSG.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.concurrent.atomic.AtomicInteger;

import vstc.TOSG.utilss.LogTools;

/**
 * TOSGCloud-android-PC
 * ACTOneByOneDB
 * 一个一个{@link ACTOneByOne} :直连并且检测后的类型 sqlite 数据库工具类
 */

public class ACTOneByOneDB {

    public static final String KEY_ID = "id";

    public static final String KEY_CHECKCLIENT_DID= "checkclient_did";
    public static final String KEY_CHECKCLIENT_NEED= "checkclient_need";

    private static final String TABLE_CHANGECLIENT_CHECK = "check_client_table";

    /**
     * Nothing makes the did column unique, so the same device id can appear in several rows.
     */
    private static final String dbcheck_sql = "CREATE TABLE "+TABLE_CHANGECLIENT_CHECK+" (" + KEY_ID + " INTEGER primary key autoincrement, " + KEY_CHECKCLIENT_DID
            + " text not null , " + KEY_CHECKCLIENT_NEED+ " integer default '0'" + ");";


    public static String DATABASE_BEFOR = "vstc_multi_act";
    /**
     * Static, so every instance and every DatabaseHelper share it. If it is still null when a
     * helper is built, SQLiteOpenHelper opens an in-memory database instead of a file.
     */
    public static String DATABASE_NAME = null;


    private static int DATABASE_VERSION = 1;

    private final Context mCtx;

    /**
     * Counts open calls not yet matched by close, so nested users share a single connection.
     */
    private AtomicInteger mOpenCounter = new AtomicInteger();
    private DatabaseHelper mDbHelper;
    private SQLiteDatabase mDb;

    public ACTOneByOneDB(Context context) {
        this.mCtx = context;
    }
    public void setDbName(String user) {
        // For example, user "abc" gives the name "vstc_multi_act_abc". A helper that is already
        // open keeps its old name until it is rebuilt.
        DATABASE_NAME = DATABASE_BEFOR+"_"+user;
        LogTools.LogWe("setDBName:"+DATABASE_NAME);

    }

    /**
     * open and init datebase obj
     *
     */
    public synchronized ACTOneByOneDB open() throws SQLException {
        // Only the call that moves the count from 0 to 1 builds the helper; later callers reuse
        // mDb.
        if (mOpenCounter.incrementAndGet() == 1) {// Opening new database
            mDbHelper = new DatabaseHelper(mCtx);
            mDb = mDbHelper.getWritableDatabase();
        }
        return this;
    }

    /**
     * close datebase
     *
     */
    public synchronized void close() {
        // Only the close that brings the count back to 0 releases the connection, so each open
        // needs exactly one close.
        if (mOpenCounter.decrementAndGet() == 0) {// Closing database
            mDbHelper.close();
        }
    }

    /**
     * @param did
     * @param checkneed
     */
    public void saveChangeClientCheck(String did, int checkneed) {
        ContentValues value = new ContentValues();
        value.put(KEY_CHECKCLIENT_DID, did);
        value.put(KEY_CHECKCLIENT_NEED, checkneed);

        // The insert does not check for an existing row, so saving the same did twice leaves two
        // rows. The new row id is discarded.
        mDb.insert(TABLE_CHANGECLIENT_CHECK, null, value);
    }

    /**
     * 删除一条未检测的记录
     * @param did
     */
    public boolean deleteChangeClientCheck(String did){
        LogTools.LogWe("删除一条未检测的记录："+did);
        // Removes every row with this did and returns true if at least one was deleted.
        return mDb.delete(TABLE_CHANGECLIENT_CHECK, KEY_CHECKCLIENT_DID + "= ?", new String[]{String.valueOf(did)})>0;
    }


    /**
     * 删除所有未检测的记录
     */
    public boolean deleteChangeClientCheckALL(){
        // A null where clause deletes every row; this returns false when the table was already
        // empty.
        return mDb.delete(TABLE_CHANGECLIENT_CHECK, null,null)>0;
    }


    /**
     * The caller must close the returned cursor. It can hold several rows for one did, because
     * inserts do not replace.
     */
    public Cursor getChangeCheck(String did) {
        return mDb.query(TABLE_CHANGECLIENT_CHECK, new String[]{KEY_CHECKCLIENT_DID, KEY_CHECKCLIENT_NEED},
                KEY_CHECKCLIENT_DID + "=?", new String[]{String.valueOf(did)}, null, null, null);
    }





    /**
     * The helper takes the database name from the static field at construction time.
     */
    public static class DatabaseHelper extends SQLiteOpenHelper {

        public DatabaseHelper(Context context) {
            super(context, DATABASE_NAME, null, DATABASE_VERSION);

        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // Runs only when the database file does not exist yet.
            db.execSQL(dbcheck_sql);
        }

        /**
         * Empty because only version 1 exists, so no migration is needed.
         */
        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }
}
