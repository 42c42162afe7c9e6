/*
 * Defines a recording-download database: the column names and CREATE statements for a table of
 * recording segments queued for download and a table of files saved on the phone. The constants
 * let other code build queries against these tables. onCreate runs the segment-table statement
 * when the database file is first created and sets isSqLite. onUpgrade only logs.
 */
package vstc.TOSG.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import vstc.TOSG.utilss.LogTools;

public class RecoderDownDB extends SQLiteOpenHelper {
    private static final String TAG = "RecoderDownDBManager";
    //关键字
    public static final String KEY_ID = "id";
    public static final String KEY_PROJECT_ID = "project_id";
    public static final String KEY_PROJECT_STATE = "project_State";

    //设备uid
    public static final String UID = "uid";
    public static final String NAME = "name";

    //录像年月日
    public static final String YEAR = "year";
    public static final String MONTH = "month";
    public static final String DAY = "day";

    //录像时间格式：15:01:20
    public static final String TIME = "time";

    //录像片段的大小
    public static final String SIZE = "size";

    //录像片段的格式
    public static final String FORMAT = "format";

    //录像片段的类型  time or event
    public static final String TYPE = "type";

    //当前状态  pre 准备下载 down正在下载
    public static final String STATUS = "status";

    //下载进度 pb 0~100 百分比
    public static final String SCHEDULE = "schedule";


    private static final String DBNAME = "recoder_down_db";
    private static final int DATABASE_VERSION = 1;

    /**
     * Name of the table that holds one row per recording segment and its download state.
     */
    public static final String DBTABLE_NAME = "table_2017";
    public static final String DBTABLE_SAVE = "table_save";


    /**
     * Each segment row holds the device uid and name, the date split into year, month and day
     * strings, the start time, size, format, type, status and a 0 to 100 progress value.
     */
    private static final String sql = "CREATE TABLE " + DBTABLE_NAME + " (" + KEY_ID + " INTEGER primary key autoincrement, "
            + UID + " STRING, "
            + NAME + " VARCHAR, "
            + YEAR + " STRING, "
            + MONTH + " STRING, "
            + DAY + " STRING, "
            + TIME + " STRING, "
            + SIZE + " INTEGER, "
            + FORMAT + " STRING, "
            + TYPE + " STRING, "
            + STATUS + " STRING, "
            + SCHEDULE + " INTEGER);";


    //本地下载列表指保存在手机集合
    public static final String SAVEUID = "uid";
    /**
     * These column names match several segment-table columns ("uid", "size", "name", "time"), but
     * they belong to the separate save table.
     */
    public static final String SAVEPATH = "path";
    public static final String SAVESIZE = "size";
    public static final String SAVEPOS = "pos";
    public static final String SAVENAME = "name";
    public static final String SAVETIME = "time";
    public static final String SAVEMESS = "mess";

    /**
     * One row per locally saved file, with its device uid, path, a message, size, a pos value,
     * name and time.
     */
    private static final String sqlSave = "CREATE TABLE " + DBTABLE_SAVE + " (" + KEY_ID + " INTEGER primary key autoincrement, "
            + SAVEUID + " STRING, "
            + SAVEPATH + " STRING, "
            + SAVEMESS + " STRING, "
            + SAVESIZE + " INTEGER, "
            + SAVEPOS + " INTEGER, "
            + SAVENAME + " STRING, "
            + SAVETIME + " STRING);";


    public RecoderDownDB(Context con) {
        super(con, DBNAME, null, DATABASE_VERSION);
    }

    /**
     * Set to true only inside onCreate. It stays false on an instance that opened an existing
     * file, and it stays false until the first database access triggers creation.
     */
    public boolean isSqLite = false;

    @Override
    public void onCreate(SQLiteDatabase db) {
        LogTools.d(TAG, "onCreate---!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!---创建数据库");
        isSqLite = true;
        // Runs once, when the database file does not yet exist.
        db.execSQL(sql);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Version is still 1, so there are no migration steps to run.
        LogTools.d(TAG, "onUpgrade---!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!---更新数据库");
    }


}
