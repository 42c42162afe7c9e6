/*
 * Stores push messages in an SQLite file named "push.db" with one table of time/content text rows,
 * and raises a notification for each message it handles. inset skips the insert when a row with
 * the same time value exists and writes the row otherwise. In both cases it posts showPush to the
 * main looper, which pulls event, alert and time from the JSON and calls
 * MessageReceiver.getXGPushNotification. check and isExit look rows up by that time value, and
 * clearData empties the table.
 */
package vstc.TOSG.push.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

import vstc.TOSG.utilss.LogTools;
import vstc.TOSG.widgets.recordsliderview.utils.JSONUtils;

public class PushDbHelper extends SQLiteOpenHelper {

    private final String TABLE_NAME = "MSGTABLE";

    private final String MSG_ID = "_id";
    private final String MSG_ORDER = "time";
    private final String MSG_CONTENT = "content";

    private final int DATABASE_VERSION = 1;
    /**
     * Columns every query returns, in this order: time, then content.
     */
    private String[] selection = new String[]{MSG_ORDER, MSG_CONTENT};
    public JSONObject jsonObject;
    /**
     * Kept for the notification calls posted to the main thread.
     */
    private Context context;

    public PushDbHelper(Context context) {
        // The schema version is passed as the literal 1, so onUpgrade runs only if that literal is
        // raised.
        super(context, "push.db", null, 1);
        this.context = context;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {

        // _id autoincrements and orders results; time and content are both NOT NULL, so a null for
        // either makes insert return -1.
        String DATABASE_CREATE = "create table " + TABLE_NAME + " ("
                + MSG_ID + " integer primary key autoincrement, " + MSG_ORDER
                + " text not null, " + MSG_CONTENT + " text" + " not null" + ");";
        db.execSQL(DATABASE_CREATE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS titles");
        onCreate(db);
    }

    public Cursor check(String time) {
        SQLiteDatabase db = getReadableDatabase();
        // Returns an open cursor, newest insert first; the caller owns it and must close it.
        Cursor cursor = db.query(TABLE_NAME, selection, "time =?", new String[]{time}, null, null, "_id DESC");
        return cursor;
    }

    public boolean isExit(String order) {
        SQLiteDatabase db = getReadableDatabase();
        Cursor cursor = db.query(TABLE_NAME, selection, "time =?", new String[]{order}, null, null, "_id DESC");
        // Any row with the same time value counts as a duplicate, regardless of content.
        boolean isexist = cursor != null && cursor.getCount() > 0 ? true : false;
        if (cursor != null) {
            cursor.close();
        }
        LogTools.print("数据是否存在:" + isexist);
        return isexist;

    }

    /**
     * Returns the new row id, or -1 when the time value already exists or the insert fails.
     */
    public long inset(String order, String content, int pushType, int pushStatus, String miTitle) {
        long result = -1;
        if (!isExit(order)) {
            SQLiteDatabase db = getReadableDatabase();
            ContentValues args = new ContentValues();
            args.put(MSG_ORDER, order);
            args.put(MSG_CONTENT, content);
            result = db.insert(TABLE_NAME, null, args);
            db.close();
        }
        // The notification is posted even when the row was a duplicate and nothing was inserted.
        showPush(content, pushType, pushStatus, miTitle);
        return result;
    }

    /**
     * Notifies without touching the database: order goes in the slot that showPush fills with the
     * event name, and "0" goes in the alert and time slots.
     */
    public void insetNotify(String order, String content, int pushType, int pushStatus, String miTitle) {
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                MessageReceiver.getXGPushNotification(context, content, pushType, pushStatus, order, "0", "0");
            }

        });
    }

    /**
     * Posting to the main looper lets callers on any thread trigger the notification; the JSON is
     * read inside the posted runnable.
     */
    private void showPush(final String content, final int pushType, final int pushStatus, String miTitle) {
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                String[] arr = getMsgArr(content, pushType, miTitle);
                // No notification is raised when any of the three fields is missing.
                if (arr == null) {
                    return;
                }
                MessageReceiver.getXGPushNotification(context, content, pushType, pushStatus, arr[0], arr[1], arr[2]);
            }
        });
    }

    /**
     * Returns {event, alert, time} read from the JSON text, or null if JSONUtils.getString gives
     * null for any of them.
     */
    private String[] getMsgArr(String msg, int pushType, String miTitle) {
        String event_key = "event";
        String notice_key = "alert";
        String time_key = "time";
        String event = JSONUtils.getString(msg, event_key);
        String noticeMessage = JSONUtils.getString(msg, notice_key);
        String time = JSONUtils.getString(msg, time_key);
        if (event != null && noticeMessage != null && time != null) {
            return new String[]{event, noticeMessage, time};
        }
        return null;
    }

    /**
     * Deletes every row but keeps the table; SQLite does not reset the AUTOINCREMENT counter, so
     * later _id values keep rising.
     */
    public void clearData() {
        SQLiteDatabase db = getReadableDatabase();
        db.execSQL("delete from " + TABLE_NAME);
    }

    /**
     * Returns the helper's readable handle, which SQLiteOpenHelper reopens if inset closed it.
     */
    public SQLiteDatabase getDb() {
        return getReadableDatabase();
    }
}
