/*
 * Stores one text state per project id in a single table, which lets callers look up which
 * features a camera model supports. Each public method follows the same pattern: it gets a
 * database handle from the helper, runs one insert, query or update, and closes the handle. Saving
 * never replaces an existing row, so callers should update ids that are already stored. Reading
 * returns the state of the first matching row, or null if no row matches.
 */
package vstc.TOSG.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import vstc.TOSG.utilss.LogTools;

/**
 * TOSGCloud-android-PC
 * CameraModelDB
 * 用主模块只能和子模块来区分不同的产品所能拥有的功能
 * 此类只做获取功能存储和取出，功能还需自己判断。
 * 子模块不论是否开启，全部存储进数据库
 */

public class CameraModelDB extends SQLiteOpenHelper {

    public static final String KEY_ID = "id";
    public static final String KEY_PROJECT_ID = "project_id";
    public static final String KEY_PROJECT_STATE = "project_State";
    private static final String DBNAME = "function_query_db";
    private static final int DATABASE_VERSION = 1;
    public static final String DBTABLE_NAME = "camera_function_table";
    /**
     * Nothing makes project_id unique, so repeated saves for one id create duplicate rows.
     */
    private static final String sql = "CREATE TABLE " + DBTABLE_NAME + " (" + KEY_ID + " INTEGER primary key autoincrement, " + KEY_PROJECT_ID
            + " text, " + KEY_PROJECT_STATE + " text" + ");";

    public CameraModelDB(Context con) {
        super(con, DBNAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        Log.e("info","CameraModelDB oncreate");
        db.execSQL(sql);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
    /**
     * save camera function to db
     * @param project_id
     * @param project_state
     */
    public void saveDBFunctionInfo(String project_id, String project_state) {
        // getReadableDatabase normally returns the same writable database as getWritableDatabase,
        // so the insert works here.
        SQLiteDatabase db = getReadableDatabase();
        ContentValues values = new ContentValues();
        values.put(KEY_PROJECT_ID, project_id);
        values.put(KEY_PROJECT_STATE, project_state);
        db.insert(DBTABLE_NAME,null,values);
        LogTools.LogWe("save :"+project_id+","+project_state);
        // Closing after each call means the next method opens the database again.
        db.close();
    }

    /**
     * query the saved state of a project id
     * @param project_id
     * @return
     */
    public String getDBFunctionInfo(String project_id) {
        SQLiteDatabase db = getReadableDatabase();
        String strQuery = "select * from " + DBTABLE_NAME + " where  project_id=?";
        // If project_id is null, String.valueOf turns it into the text "null", and the query
        // matches rows stored with that text.
        Cursor cursor = db.rawQuery(strQuery, new String[]{String.valueOf(project_id)});
        String dbstate = null;
        // Only the first matching row is read. Any later duplicates are ignored, and no match
        // leaves dbstate null.
        if (cursor.moveToFirst()) {
            dbstate = cursor.getString(cursor.getColumnIndex(KEY_PROJECT_STATE));
            Log.e("info", "query getDBFunctionInfo:" + dbstate);
        }
        LogTools.LogWe("query dbstate:" + dbstate);
        cursor.close();
        db.close();
        return dbstate;
    }

    /**
     * 更新一条状态保存
     *
     * @param deceId
     */
    public void updateDBFunctionInfo(String deceId, String deviceState) {
        SQLiteDatabase db = getReadableDatabase();

        ContentValues values = new ContentValues();
        values.put(KEY_PROJECT_STATE, deviceState);
        // Changes the state of every row with this id. If the id was never saved, nothing is
        // inserted and the call has no effect; the affected-row count is discarded.
        db.update(DBTABLE_NAME, values, KEY_PROJECT_ID + "=?", new String[]{String.valueOf(deceId)});
        LogTools.LogWe("update dbstate:"+deceId+","+deviceState);
        db.close();
    }
}
