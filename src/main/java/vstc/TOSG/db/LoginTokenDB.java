/*
 * Keeps login bookkeeping in a local SQLite database "login_db" with three tables: the last token
 * for each login type and user, a login name to database name mapping, and per-device check
 * records. A caller must call open() before any query or write, because the database handle is
 * only assigned there, and must pair every open() with close(). The open counter lets several
 * callers share one helper, which is closed when the count drops back to zero. The nested helper
 * builds the schema and upgrades version 1 files to version 2.
 */
package vstc.TOSG.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.util.concurrent.atomic.AtomicInteger;

import vstc.TOSG.utilss.LogTools;

/**
 * TOSGCloud-android-PC
 * LoginTokenDB
 * 登录保存工具类
 * <p/>
 * 每创建这类的一次，打开一次数据库，使用后必须关闭!!
 */

public class LoginTokenDB {

    /**
     * Column names shared by the three tables; id is the autoincrement key in each of them.
     */
    public static final String KEY_ID = "id";
    public static final String KEY_LOGINTYPE = "login_type";
    public static final String KEY_LASTTOKEN = "last_token";
    public static final String KEY_LOGINNAME = "login_name";

    public static final String KEY_CHECK_DID= "check_did";
    public static final String KEY_CHECK_FACTORY= "check_factory";
    public static final String KEY_DBNAME = "db_name";

    private static final String TABLE_NAME = "token_table";
    private static final String TABLE_DBNAME = "loginuser_dbname_table";
    private static final String TABLE_CHECK = "check_table";


    /**
     * Nothing in token_table makes a login type and name pair unique, so readers take the first
     * matching row.
     */
    private static final String sql = "CREATE TABLE " + TABLE_NAME + " (" + KEY_ID + " INTEGER primary key autoincrement, " + KEY_LOGINTYPE
            + " text, " + KEY_LOGINNAME + " text, " + KEY_LASTTOKEN + " text" + ");";
    private static final String dbname_sql = "CREATE TABLE "+TABLE_DBNAME+" (" + KEY_ID + " INTEGER primary key autoincrement, " + KEY_LOGINNAME
            + " text not null , " + KEY_DBNAME+ " text not null" + ");";
    /**
     * check_factory falls back to 0 when an insert leaves it out.
     */
    private static final String dbcheck_sql = "CREATE TABLE "+TABLE_CHECK+" (" + KEY_ID + " INTEGER primary key autoincrement, " + KEY_CHECK_DID
            + " text not null , " + KEY_CHECK_FACTORY+ " integer default '0'" + ");";

    /**
     * When a stored file has a lower version, SQLiteOpenHelper calls onUpgrade with that value as
     * oldVersion on the next open.
     */
    private static final int DATABASE_VERSION = 2;
    private static final String DBNAME = "login_db";

    private final Context mCtx;

    /**
     * Counts outstanding open() calls; for example open, open, close leaves the database open, and
     * the second close closes it.
     */
    private AtomicInteger mOpenCounter = new AtomicInteger();
    private DatabaseHelper mDbHelper;
    private SQLiteDatabase mDb;

    public LoginTokenDB(Context con) {
        this.mCtx = con;
    }

    /**
     * open and init datebase obj
     *
     */
    public synchronized LoginTokenDB open() throws SQLException {
        // Only the first opener builds the helper; getWritableDatabase creates the file and runs
        // onCreate or onUpgrade when needed, and later openers reuse the same mDb.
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

        // Closing the helper also closes mDb, so no data method may be called after the last close
        // without another open().
        if (mOpenCounter.decrementAndGet() == 0) {// Closing database
            mDbHelper.close();
        }
    }

    /**
     * save db name for username
     *
     * @param loginName
     * @param dbname
     */
    public void saveDBNameByLoginUser(String loginName, String dbname) {
        ContentValues value = new ContentValues();
        value.put(KEY_LOGINNAME, loginName);
        value.put(KEY_DBNAME, dbname);

        // Always appends a row, even when loginName already has one; getDBNameByLoginUser only
        // reads the first match.
        mDb.insert(TABLE_DBNAME, null, value);
    }

    /**
     * Returns db_name from the first row for loginName, or null when no row exists.
     */
    public String getDBNameByLoginUser(String loginName) {
        String strQuery = "select * from " + TABLE_DBNAME + " where  login_name=?";
        Cursor cursor = mDb.rawQuery(strQuery, new String[]{String.valueOf(loginName)});
        String dbname = null;
        if (cursor.moveToFirst()) {
            dbname = cursor.getString(cursor.getColumnIndex(KEY_DBNAME));
            Log.e("info", "query getDBNameByLoginUser:" + dbname);
        }
        LogTools.LogWe("query dbname:" + dbname);
        cursor.close();
        return dbname;
    }

    /**
     * get last login token
     *
     * @param loginType
     * @return
     */
    public String getLastLoginToken(String loginType, String loginName) {
        String strQuery = "select * from " + TABLE_NAME + " where  login_type=? and login_name=?";
        Cursor cursor = mDb.rawQuery(strQuery, new String[]{String.valueOf(loginType), String.valueOf(loginName)});
        // The string "0" is returned when no row matches the type and name pair.
        String token = "0";
        if (cursor.moveToFirst()) {
            token = cursor.getString(cursor.getColumnIndex(KEY_LASTTOKEN));
            Log.e("info", "query getLastLoginToken");
        }
        LogTools.LogWe("query token");
        cursor.close();
        return token;

    }

    /**
     * 存储上次登录信息
     *
     * @param last_token 最后一次的token
     */
    public void updateLastLoginToken(String loginType, String loginName, String last_token) {
        ContentValues values = new ContentValues();
        values.put(KEY_LOGINTYPE, loginType);
        values.put(KEY_LOGINNAME, loginName);
        values.put(KEY_LASTTOKEN, last_token);
        // Only rewrites existing rows that match both type and name; when none exists nothing is
        // written, so the first token for a pair has to go through saveFristLoginToken.
        mDb.update(TABLE_NAME, values, KEY_LOGINTYPE + "=? and " + KEY_LOGINNAME + "=?",
                new String[]{String.valueOf(loginType), String.valueOf(loginName)});
    }

    /**
     * 存储上次登录信息
     *
     * @param deviceToken 登录类型
     * @param last_token  最后一次的token
     */
    public void saveFristLoginToken(String deviceToken, String loginName, String last_token) {
        ContentValues value = new ContentValues();
        value.put(KEY_LOGINTYPE, deviceToken);
        value.put(KEY_LOGINNAME, loginName);
        value.put(KEY_LASTTOKEN, last_token);

        // Inserts without checking for an existing row, so calling it twice for the same pair
        // leaves two rows.
        mDb.insert(TABLE_NAME, null, value);
    }


    /**
     * 根据database的token来更新token与上次
     *
     * @param newToken  最新的token
     * @param lastToken 上次的token
     */
    public void updateLastLoginToken(String newToken, String lastToken) {
        ContentValues values = new ContentValues();
        values.put(KEY_LASTTOKEN, newToken);
        // Replaces the token in every row whose current token equals lastToken, whatever its login
        // type or name.
        mDb.update(TABLE_NAME, values, KEY_LASTTOKEN + "=?", new String[]{String.valueOf(lastToken)});


    }

    /**
     *
     * 从数据库检测是否有检测过
     * @param uid
     * @return 0是没有检测过，1是已经检测过
     */
    public Integer checkSuporrtInfo(String uid){
        int state = 0;
        String strQuery = "select * from " + TABLE_CHECK + " where  check_did=?";
        Cursor cursor = mDb.rawQuery(strQuery, new String[]{String.valueOf(uid)});
        // A missing row gives 1, and an existing row gives its stored check_factory; for example
        // after insertNoInspectDid("A", 0) the result for "A" is 0, and after deleteCheck("A") it
        // is 1 again.
        if (cursor.getCount() == 0){ //数据库没有此uid的未检测标记，返回1
            LogTools.LogWe("数据库没有"+uid+"未检测标记，所以是已经检测过的返回1");
            state = 1;
            cursor.close();

        }else {
            if (cursor.moveToFirst()) {
                state = cursor.getInt(cursor.getColumnIndex(KEY_CHECK_FACTORY));
                LogTools.LogWe(uid + "是否有检测过："+state);

            }
            cursor.close();

        }
        return state;

    }

    /**
     * 插入一条未检测记录
     * @param did
     */
    public void insertNoInspectDid(String did,int facInfo){
        LogTools.LogWe("插入一条未检测的记录："+did);
        ContentValues value = new ContentValues();
        value.put(KEY_CHECK_DID, did);
        value.put(KEY_CHECK_FACTORY, facInfo);
        mDb.insert(TABLE_CHECK, null, value);
    }

    /**
     * 删除一条未检测的记录
     * @param did
     */
    public boolean deleteCheck(String did){
        LogTools.LogWe("删除一条未检测的记录："+did);
        // True when at least one row with that did was deleted.
        return mDb.delete(TABLE_CHECK, KEY_CHECK_DID + "= ?", new String[]{String.valueOf(did)})>0;
    }


    /**
     * DBNAME and DATABASE_VERSION passed to the super constructor fix the file name and schema
     * version the helper opens.
     */
    private static class DatabaseHelper extends SQLiteOpenHelper {

        DatabaseHelper(Context context) {
            super(context, DBNAME, null, DATABASE_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            Log.e("info", "LoginTokenDB oncreate");
            db.execSQL(sql);
            db.execSQL(dbname_sql);
            db.execSQL(dbcheck_sql);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            switch (oldVersion){
                // Version 1 files already hold token_table, so only the two newer tables are
                // added; the case then falls through to default, which does nothing.
                case 1:
                    db.execSQL(dbname_sql);
                    db.execSQL(dbcheck_sql);
                    db.setVersion(2);
                    LogTools.LogWe("LoginTokenDB update");
                default:
                    break;
            }
        }
    }
}
