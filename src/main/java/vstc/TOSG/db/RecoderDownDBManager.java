/*
 * Stores and reads RecoderDownInfo rows in one SQLite table, table_2017. Rows are looked up,
 * deleted or updated by uid, by name, or by both. open() and close() are reference-counted: the
 * first open() creates the helper and the writable db, and the close() that matches the last
 * open() releases the helper. Every data method uses the db field, so open() must have run first.
 * Most queries map rows through ExecSQLForMemberInfo, while the ExecSQL helpers run statements
 * that return nothing and print any exception instead of throwing it.
 */
package vstc.TOSG.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import vstc.TOSG.data.RecoderDownInfo;
import vstc.TOSG.utilss.LogTools;

public class RecoderDownDBManager{
	private static final String TAG = "RecoderDownDBManager";
    /**
     * Writable handle shared by every data method; only the first open() assigns it, and close()
     * never clears it.
     */
    private SQLiteDatabase db;

    private RecoderDownDB helper;
    private Context mCtx;
    /**
     * Counts open() calls not yet matched by close(). Example: open, open, close leaves the count
     * at 1, so the helper stays open until one more close().
     */
    private AtomicInteger mOpenCounter = new AtomicInteger();
    public RecoderDownDBManager(final Context ctx) {
    	LogTools.saveLog(TAG, "sqlite---RecoderDownDBManager");
        mCtx = ctx;
    }

    /**
     * Synchronized so that two threads cannot both see the count reach 1 and build two helpers;
     * each later call only raises the count and reuses the existing db.
     */
    public synchronized void open() throws SQLException {
    	if(mOpenCounter.incrementAndGet() == 1) {
    		LogTools.saveLog(TAG, "sqlite---RecoderDownDBManager---open(new RecoderDownDB)");
    		helper = new RecoderDownDB(mCtx);
            db = helper.getWritableDatabase();
    	}
    }
    
    /**
     * Reads the helper's isSqLite flag directly, so open() must have created the helper first.
     */
    public boolean checkSqLite(){
    	if(helper.isSqLite){
    		LogTools.saveLog(TAG, "sqlite---RecoderDownDBManager---checkSqLite(true)");
    		return true;
    	}
    	LogTools.saveLog(TAG, "sqlite---RecoderDownDBManager---checkSqLite(false)");
    	return false;
    }

    public synchronized void close() {
    	// Only the call that brings the count back to zero closes the helper, so open() and
    	// close() calls must stay balanced.
    	if(mOpenCounter.decrementAndGet() ==0) {
    		LogTools.saveLog(TAG, "sqlite---RecoderDownDBManager---close");
    		helper.close();
    	}
    }
    /**
     * 插入多条数据
     * @param mRecoderDownInfo
     */
    public void addRow(List<RecoderDownInfo> mRecoderDownInfo) {
    	LogTools.saveLog(TAG, "sqlite---RecoderDownDBManager---addRow(DBTABLE_NAME)");
    	// All rows go in one transaction. setTransactionSuccessful is reached only if every
    	// execSQL returns, so an exception on any row makes endTransaction roll back the whole
    	// batch, and the exception still reaches the caller.
    	db.beginTransaction();
		try {
			for (RecoderDownInfo recoderdown : mRecoderDownInfo) {
				// No column names are listed, so the leading null and the eleven bound values must
				// follow the table's column order exactly.
				db.execSQL("INSERT INTO table_2017 VALUES(null,?,?,?,?,?,?,?,?,?,?,?)", new Object[]{
						recoderdown.uid,
						recoderdown.name,
						recoderdown.year,
						recoderdown.month,
						recoderdown.day,
						recoderdown.time,
						recoderdown.size,
						recoderdown.format,
						recoderdown.type,
						recoderdown.status,
						recoderdown.schedule});
			}
			db.setTransactionSuccessful();

		} finally {

			db.endTransaction();
		}
	}
	/**
	 * 插入一条数据
	 * @param mRecoderDownInfo
	 */
	public void add(RecoderDownInfo mRecoderDownInfo) {
		LogTools.saveLog(TAG, "sqlite---RecoderDownDBManager---add(DBTABLE_NAME)");
		// Each value is put under its column name, so here, unlike addRow, column order does not
		// matter; insert() reports a failure through its return value, which this method does not
		// check.
		ContentValues cv = new ContentValues();
        cv.put("uid", mRecoderDownInfo.uid);
        cv.put("name", mRecoderDownInfo.name);
        cv.put("year", mRecoderDownInfo.year);
		cv.put("month", mRecoderDownInfo.month);
		cv.put("day", mRecoderDownInfo.day);
		cv.put("time", mRecoderDownInfo.time);
		cv.put("size", mRecoderDownInfo.size);
		cv.put("format", mRecoderDownInfo.format);
		cv.put("type", mRecoderDownInfo.type);
		cv.put("status", mRecoderDownInfo.status);
		cv.put("schedule", mRecoderDownInfo.schedule);
		db.insert("table_2017", null, cv);
	}
	/**
	 * 根据uid和name删除数据
	 * @param uid
	 * @param name
	 */
	public void delDataForUidAndName(String uid, String name) {
		LogTools.saveLog(TAG, "sqlite---RecoderDownDBManager---delDataForUidAndName(DBTABLE_NAME)");
		String sql = "DELETE FROM table_2017 WHERE uid = ? AND name = ?";
		// Goes through ExecSQL, so a failing delete is only printed. String.valueOf turns a null
		// argument into the text "null" rather than SQL NULL.
		ExecSQL(sql, new Object[]{String.valueOf(uid), String.valueOf(name)});
	}
	/**
	 * Applies the same filter as delDataForUidAndName, but calls db.delete directly, so errors
	 * propagate to the caller instead of being swallowed.
	 */
	public void deleteDataForUidAndName(String uid, String name){
		LogTools.saveLog(TAG, "sqlite---RecoderDownDBManager---deleteDataForUidAndName(DBTABLE_NAME)");
		String where = "uid=? and name=?";
		String[] whereValue = {uid, name};
		db.delete("table_2017", where, whereValue);
	}
	/**
	 * Removes every row with this name, whatever its uid.
	 */
	public void delDataForName(String name){
		LogTools.saveLog(TAG, "sqlite---RecoderDownDBManager---delDataForName(DBTABLE_NAME)");
		String where = "name=?";
		String[] whereValue = {name};
		db.delete("table_2017", where, whereValue);
	}
	/**
	 * Removes every row for this uid, whatever its name.
	 */
	public void delDataForUid(String uid){
		LogTools.saveLog(TAG, "sqlite---RecoderDownDBManager---delDataForUid(DBTABLE_NAME)");
		String where = "uid=?";
		String[] whereValue = {uid};
		db.delete("table_2017", where, whereValue);
	}
	/**
	 * 清空所有数据
	 */
	public void clearData() {
		LogTools.saveLog(TAG, "sqlite---RecoderDownDBManager---clearData(DBTABLE_NAME)");
		// Empties the table but keeps it; errors are printed by ExecSQL, not thrown.
		String sql="DELETE FROM table_2017";
		ExecSQL(sql);
	}
	/**
	 * 根据uid和name修改数据
	 * @param uid
	 * @param name
	 * @param mRecoderDownInfo
	 */
	public void updateDataForUidAndName(String uid, String name, RecoderDownInfo mRecoderDownInfo) {
		LogTools.saveLog(TAG, "sqlite---RecoderDownDBManager---updateDataForUidAndName(DBTABLE_NAME)");
		String where = "uid=? AND name=?";
		String[] whereValue = { uid, name };
		// Only uid, name, format and status are rewritten, and the other columns keep their stored
		// values. Because uid and name are in the set, a row can move to a new key, and lookups by
		// the old pair will then miss it.
		ContentValues cv = new ContentValues();
		cv.put("uid", mRecoderDownInfo.uid);
		cv.put("name", mRecoderDownInfo.name);
		cv.put("format", mRecoderDownInfo.format);
		cv.put("status", mRecoderDownInfo.status);
		db.update("table_2017", cv, where,
				whereValue);
	}

	public  void updateDataForName(String raw,String rawValue,String whereName){
		LogTools.saveLog(TAG, "sqlite---RecoderDownDBManager---updateDataForName(DBTABLE_NAME)");
		// raw is pasted into the statement as a column name, while only the value and the filter
		// are bound. Example: raw "status", rawValue "1", whereName "n1" sets status to '1' on
		// every row named n1.
		String sql="UPDATE table_2017 SET "+raw+" = ? WHERE name = ?";
		ExecSQL(sql, new Object[]{String.valueOf(rawValue), String.valueOf(whereName)});
	}
	public  void updateDataForUid(String raw,String rawValue,String whereUid){
		LogTools.saveLog(TAG, "sqlite---RecoderDownDBManager---updateDataForUid(DBTABLE_NAME)");
		// Works like updateDataForName, but matches every row for the given uid.
		String sql="UPDATE table_2017 SET "+raw+" = ? WHERE uid = ?";
		ExecSQL(sql, new Object[]{String.valueOf(rawValue), String.valueOf(whereUid)});
	}
	/**
	 * 根据name查询数据
	 * @param name
	 */
	public ArrayList<RecoderDownInfo> searchDataForName(String name) {
		LogTools.saveLog(TAG, "sqlite---RecoderDownDBManager---searchDataForName(DBTABLE_NAME)");
		String sql = "SELECT * FROM table_2017 WHERE name = ?";
		// A null name is bound as the text "null" by String.valueOf.
		return ExecSQLForMemberInfo(sql, new String[]{String.valueOf(name)});
	}
	public ArrayList<RecoderDownInfo> searchDataForUid(String uid) {
		LogTools.saveLog(TAG, "sqlite---RecoderDownDBManager---searchDataForUid(DBTABLE_NAME)");
		String sql = "SELECT * FROM table_2017 WHERE uid = ?";
		return ExecSQLForMemberInfo(sql, new String[]{String.valueOf(uid)});
	}
	public ArrayList<RecoderDownInfo> searchDataForUidAndName(String uid, String name) {
		LogTools.saveLog(TAG, "sqlite---RecoderDownDBManager---searchDataForUidAndName(DBTABLE_NAME)");
		ArrayList<RecoderDownInfo> myRecoderdownInfos =new ArrayList<RecoderDownInfo>();
		RecoderDownInfo mRecoderDownInfo ;
        String sql = "SELECT * FROM table_2017 WHERE uid=? and name = ?";  
        String[] selectionArgs = {uid, name};  
        // Maps rows with its own copy of the ExecSQLForMemberInfo loop, so both must change
        // together if the table's columns change.
        Cursor c = db.rawQuery(sql, selectionArgs);  
        while (c.moveToNext()){
        	mRecoderDownInfo = new RecoderDownInfo();
        	// Column indexes are looked up by name on every row, so this mapping does not depend
        	// on column order.
        	int id = c.getInt(c.getColumnIndex("id"));
        	String uid1 = c.getString(c.getColumnIndex("uid"));
        	String name1 = c.getString(c.getColumnIndex("name"));
        	String year = c.getString(c.getColumnIndex("year"));
        	String month = c.getString(c.getColumnIndex("month"));
        	String day = c.getString(c.getColumnIndex("day"));
        	String time = c.getString(c.getColumnIndex("time"));
        	int size = c.getInt(c.getColumnIndex("size"));
        	String format = c.getString(c.getColumnIndex("format"));
        	String type = c.getString(c.getColumnIndex("type"));
        	String status = c.getString(c.getColumnIndex("status"));
	        int schedule = c.getInt(c.getColumnIndex("schedule"));
	        mRecoderDownInfo.id = id;
	        mRecoderDownInfo.uid = uid1;
	        mRecoderDownInfo.name = name1;
	        mRecoderDownInfo.year = year;
	        mRecoderDownInfo.month = month;
	        mRecoderDownInfo.day = day;
	        mRecoderDownInfo.time = time;
	        mRecoderDownInfo.size = size;
	        mRecoderDownInfo.format = format;
	        mRecoderDownInfo.type = type;
	        mRecoderDownInfo.status = status;
	        mRecoderDownInfo.schedule = schedule;
	        myRecoderdownInfos.add(mRecoderDownInfo);
        }
        c.close();
		return myRecoderdownInfos;
	}
	/**
	 * 查询全部数据
	 */
	public ArrayList<RecoderDownInfo> searchAllData() {
		LogTools.saveLog(TAG, "sqlite---RecoderDownDBManager---searchAllData(DBTABLE_NAME)");
		String sql = "SELECT * FROM table_2017";
		// A null selectionArgs is valid here because the statement has no placeholders.
		return ExecSQLForMemberInfo(sql, null);
	}


	/**
	 * Runs the query, builds a new RecoderDownInfo for each row, closes the cursor and returns the
	 * list, which is empty rather than null when nothing matches.
	 */
	private ArrayList<RecoderDownInfo> ExecSQLForMemberInfo(String sql, String[] selectionArgs) {
		LogTools.saveLog(TAG, "sqlite---RecoderDownDBManager---ExecSQLForMemberInfo(DBTABLE_NAME)");
		ArrayList<RecoderDownInfo> myRecoderdownInfos = new ArrayList<RecoderDownInfo>();
		RecoderDownInfo mRecoderDownInfo ;
		Cursor cursor = ExecSQLForCursor(sql, selectionArgs);
		while (cursor.moveToNext()) {
			mRecoderDownInfo = new RecoderDownInfo();
			int id = cursor.getInt(cursor.getColumnIndex("id"));
			String uid = cursor.getString(cursor.getColumnIndex("uid"));
	        String name = cursor.getString(cursor.getColumnIndex("name"));
	        String year = cursor.getString(cursor.getColumnIndex("year"));
	        String month = cursor.getString(cursor.getColumnIndex("month"));
	        String day = cursor.getString(cursor.getColumnIndex("day"));
	        String time = cursor.getString(cursor.getColumnIndex("time"));
	        // size and schedule are read as int; every other field is read as a string.
	        int size = cursor.getInt(cursor.getColumnIndex("size"));
	        String format = cursor.getString(cursor.getColumnIndex("format"));
	        String type = cursor.getString(cursor.getColumnIndex("type"));
	        String status = cursor.getString(cursor.getColumnIndex("status"));
	        int schedule = cursor.getInt(cursor.getColumnIndex("schedule"));
	        mRecoderDownInfo.id = id;
	        mRecoderDownInfo.uid = uid;
	        mRecoderDownInfo.name = name;
	        mRecoderDownInfo.year = year;
	        mRecoderDownInfo.month = month;
	        mRecoderDownInfo.day = day;
	        mRecoderDownInfo.time = time;
	        mRecoderDownInfo.size = size;
	        mRecoderDownInfo.format = format;
	        mRecoderDownInfo.type = type;
	        mRecoderDownInfo.status = status;
	        mRecoderDownInfo.schedule = schedule;
	        myRecoderdownInfos.add(mRecoderDownInfo);
	    }
		cursor.close();
		return myRecoderdownInfos;
	}

    /**
     * 执行SQL语句
     * @param sql
     */
    private void ExecSQL(String sql) {
    	// Any exception, including SQLException, is printed and dropped, so callers cannot tell a
    	// failed statement from one that succeeded.
    	try {
    		db.execSQL(sql);
		} catch (Exception e) {
			e.printStackTrace();
		}
    }

    /**
     * 执行带参数的SQL语句
     * @param sql
     * @param bindArgs
     */
    private void ExecSQL(String sql, Object[] bindArgs) {
    	// Same swallowing as the unbound version; bindArgs must supply one value for each
    	// placeholder, in order.
    	try {
    		db.execSQL(sql, bindArgs);
		} catch (Exception e) {
			e.printStackTrace();
		}
    }

    /**
     * 执行SQL语句
     * @param sql
     * @param selectionArgs
     * @return Cursor
     */
    private Cursor ExecSQLForCursor(String sql, String[] selectionArgs) {
        // The caller owns the returned cursor and must close it.
        Cursor c = db.rawQuery(sql, selectionArgs);
        return c;
    }
}
