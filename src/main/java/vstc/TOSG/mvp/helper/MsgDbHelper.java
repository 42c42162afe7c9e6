/*
 * Stores camera alarm messages for the current user in a local SQLite file named after the saved
 * user id, and reads them back. Three tables are kept: message details, marked uid/date pairs, and
 * one out-date record per uid. Batches of messages are written in a single transaction. Reads are
 * filtered by a date prefix or by the shared message filter in Constants, and rows become
 * MsgCenterDeatilsBean objects through formData. Some methods also refresh static lists held by
 * other screens and send broadcasts so those screens redraw.
 */
package vstc.TOSG.mvp.helper;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;

import java.util.ArrayList;
import java.util.List;

import vstc.TOSG.activity.LMessageFiltrateActivity;
import vstc.TOSG.adapter.RecentlyLogAdapter;
import vstc.TOSG.bean.results.MsgCenterDeatilsBean;
import vstc.TOSG.bean.results.MsgMarkBean;
import vstc.TOSG.bean.results.SelectCondition;
import vstc.TOSG.fragment.MessAgeFragment;
import vstc.TOSG.fragment.MsgCenterFragment;
import vstc.TOSG.mvp.thread.MsgDataHelper;
import vstc.TOSG.utils.MySharedPreferenceUtil;
import vstc.TOSG.utilss.LogTools;
import vstc.TOSG.widgets.recordsliderview.TimeStringUtils;
import vstc.TOSG.widgets.recordsliderview.common.Constants;

public class MsgDbHelper extends SQLiteOpenHelper {
    /**
     * Static and shared by every instance and by the static formData, so timings logged by one
     * call can be reset by another call running at the same time.
     */
    private static long startTime = 0;
    private List<MsgMarkBean> markList;
    private String TABLE_NAME = "MSGDETAILS";
    private String MSG_ID = "id";
    private String MSG_UID = "uid";
    private String MSG_DATE = "date";
    private String MSG_TYPE = "type";
    private String MSG_CNUM = "cnum";
    private String MSG_DZ = "dz";
    private String MSG_FILEID = "fileid";
    private String MSG_TFCARD = "tfcard";

    private String TABLE_NAME2 = "REMARK";
    private String MARK_UID = "UID";
    private String MARK_DATE = "DATE";
    private String MARK_ID = "id";

    private String TABLE_NAME3 = "OUT_DATE";
    private String OUT_ID = "id";
    private String OUT_UID = "OUT_UID";
    private String OUT_DATE = "OUT_DATE";

    private Context context;

    public MsgDbHelper(Context context) {
        // The file name starts with the stored user id, so each account gets its own message
        // database.
        super(context, MySharedPreferenceUtil.getString(context, "userid", "") + "_Msg.db", null, 1);
        this.context = context;
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        // Every column except the autoincrement id is text, so dates sort and match as strings,
        // both in the DESC ordering and in the LIKE prefix queries below.
        String sql = "CREATE TABLE " + TABLE_NAME + " (" + MSG_ID + " INTEGER primary key autoincrement, " + MSG_UID + " text, " + MSG_DATE + " text, "
                + MSG_TYPE + " text, " + MSG_CNUM + " text, " + MSG_DZ + " text, " + MSG_FILEID + " text, " + MSG_TFCARD + " text" + ");";
        sqLiteDatabase.execSQL(sql);


        String sql2 = "CREATE TABLE " + TABLE_NAME2 + " (" + MARK_ID + " INTEGER primary key autoincrement, " + MARK_UID + " text, " + MARK_DATE + " text" + ");";
        sqLiteDatabase.execSQL(sql2);

        String sql3 = "CREATE TABLE " + TABLE_NAME3 + " (" + OUT_ID + " INTEGER primary key autoincrement, " + OUT_UID + " text, " + OUT_DATE + " text" + ");";
        sqLiteDatabase.execSQL(sql3);
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int i, int i1) {

    }

    /**
     * Inserts one message row and returns the new row id; SQLiteDatabase.insert returns -1 on
     * failure.
     */
    public long msg_insert(String uid, String date, String type, String cnum, String dz, String fileid, String tfacrd) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put(MSG_UID, uid);
        cv.put(MSG_DATE, date);
        cv.put(MSG_TYPE, type);
        cv.put(MSG_CNUM, cnum);
        cv.put(MSG_DZ, dz);
        cv.put(MSG_FILEID, fileid);
        cv.put(MSG_TFCARD, tfacrd);
        long row = db.insert(TABLE_NAME, null, cv);
        return row;
    }


    /**
     * Reads all columns, including id, and passes the cursor to formData, but the returned list is
     * discarded; only the count and the time taken are logged.
     */
    public void msg_check() {
        startTime = System.currentTimeMillis();
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.query(TABLE_NAME, null, null, null, null, null, null);
        LogTools.print("数据长度是：" + cursor.getCount());
        formData(cursor);
        LogTools.print("查询条数据需要时间=" + (System.currentTimeMillis() - startTime));
    }


    public void msg_save(List<MsgCenterDeatilsBean> msgList) {
        startTime = System.currentTimeMillis();
        SQLiteDatabase db = this.getReadableDatabase();
        // The statement is compiled once and reused for every row inside one transaction, which is
        // much faster than a separate insert and commit per message.
        String sql = "INSERT OR IGNORE INTO " + TABLE_NAME + "(" + MSG_UID + "," + MSG_DATE + "," + MSG_TYPE + "," + MSG_CNUM + ","
                + MSG_DZ + "," + MSG_FILEID + "," + MSG_TFCARD + ") values(?,?,?,?,?,?,?)";
        SQLiteStatement stat = db.compileStatement(sql);
        db.beginTransaction();
        for (MsgCenterDeatilsBean line : msgList) {
            // A row is written only when uid, date, type and dz are all non-null; anything else is
            // skipped without notice. The null checks on the next few lines therefore always pass.
            if (line != null&& line.getUid()!=null&&line.getDate()!=null&&line.getType()!=null&& line.getDz()!=null) {
                if (line.getUid() != null) {
                    stat.bindString(1, line.getUid());
                }
                if (line.getDate() != null) {
                    stat.bindString(2, line.getDate());
                }
                if (line.getType() != null) {
                    stat.bindString(3, line.getType());
                }
                // All seven parameters are bound on every path below, so no value left over from
                // the previous row can leak into this insert.
                if (line.getCnum() == null) {
                    stat.bindString(4, "0");
                } else {
                    stat.bindString(4, line.getCnum());
                }
                stat.bindString(5, line.getDz());

                //门铃消息
                if(line.getType().equals("doorbell") && line.getD009_id()!=null ) {
                    stat.bindString(6, "d009***"+line.getD009_id());
                } else {
                    if (line.getFileid() == null) {
                        stat.bindString(6, "0");
                    } else {
                        stat.bindString(6, line.getFileid());
                    }
                }
                // The tfcard column prefers the cover: if a cover exists it stores
                // RecentlyLogAdapter.Db1Pic + cover, whatever tfcard holds. Otherwise it stores
                // tfcard when that is non-null and not "0", and "0" in all other cases.
                if (line.getTfcard() != null && !line.getTfcard().equals("0")) {
                    if (line.getCover() != null) {
                        String db1Pic = RecentlyLogAdapter.Db1Pic + line.getCover();
                        stat.bindString(7, db1Pic);
                    } else {
                        stat.bindString(7, line.getTfcard());
                    }
                } else {
                    if (line.getCover() != null) {
                        String db1Pic = RecentlyLogAdapter.Db1Pic + line.getCover();
                        stat.bindString(7, db1Pic);
                    } else {
                        stat.bindString(7, "0");
                    }
                }
                stat.executeInsert();
            }

        }
        // The transaction is marked successful only after the loop, so the whole batch is
        // committed at once. The database is then closed.
        db.setTransactionSuccessful();
        db.endTransaction();
        db.close();
        LogTools.print("插入" + msgList.size() + "条数据需要时间=" + (System.currentTimeMillis() - startTime));
    }

    /**
     * 查询消息列表
     */
    public List<MsgCenterDeatilsBean> msg_select(String date) {
        startTime = System.currentTimeMillis();
        SQLiteDatabase db = this.getReadableDatabase();
        LogTools.print("");
        Cursor cursor = null;
        // With a filter bean set, the where clause and its arguments come from
        // MsgDataHelper.getCondition. One more clause excluding a fixed dz value is appended, and
        // its argument goes last in the array. If the condition has no arguments, no query runs,
        // cursor stays null and the method returns null.
        if (Constants.msgSelectorBean != null) {
            SelectCondition condition = MsgDataHelper.getCondition(Constants.msgSelectorBean, date);
            LogTools.print(condition.toString());
            if (condition.getArray() != null && condition.getArray().length > 0) {
                LogTools.print(" TABLE_NAME:" + selection.toString());
                LogTools.print(" condition.getCondition():" + condition.getCondition());
                String[] temp = condition.getArray();
                String[] strings = new String[temp.length + 1];
                for (int i = 0; i < temp.length; i++) {
                    strings[i] = temp[i];
                }
                strings[temp.length] = "人体侦测";
                cursor = db.query(TABLE_NAME, selection, condition.getCondition() + " and " + MSG_DZ + "!=?", strings, null, null, MSG_DATE + " DESC");
            }
        } else {
            // With no filter, rows are matched by date prefix: date "X" becomes the pattern "X%".
            // Results are newest first by text order.
            cursor = db.query(TABLE_NAME, selection, MSG_DATE + " like?", new String[]{date + "%"}, null, null, MSG_DATE + " DESC");
        }
        LogTools.print("查询条数据需要时间=" + (System.currentTimeMillis() - startTime));
        return formData(cursor);
    }

    /**
     * Column order here fixes the positions formData reads: 0 uid, 1 date, 2 type, 3 cnum, 4 dz, 5
     * fileid, 6 tfcard.
     */
    private String[] selection = new String[]{MSG_UID, MSG_DATE, MSG_TYPE, MSG_CNUM, MSG_DZ, MSG_FILEID, MSG_TFCARD};

    /**
     * The database is opened on the calling thread and the query runs on a new thread. That thread
     * replaces both static lists in LMessageFiltrateActivity, then broadcasts
     * FILTRATE_RECIVER_ACTION with "show" true if any rows exist and false if none.
     */
    public void msg_selectAll() {
        SQLiteDatabase db = this.getReadableDatabase();
        new Thread() {
            @Override
            public void run() {
                super.run();
                startTime = System.currentTimeMillis();
                Cursor cursor = db.query(TABLE_NAME, selection, null, null, null, null, null);
                List<MsgCenterDeatilsBean> list = formData(cursor);

                LogTools.print("list .size is =" + list.size());
                LMessageFiltrateActivity.mMessageCameraEntity_list.clear();
                LMessageFiltrateActivity.mMsgCenterDeatilsBean.clear();

                LMessageFiltrateActivity.mMessageCameraEntity_list.addAll(list);
                LMessageFiltrateActivity.mMsgCenterDeatilsBean.addAll(list);
                if (LMessageFiltrateActivity.mMsgCenterDeatilsBean.size() > 0) {
                    context.sendBroadcast(new Intent().setAction(MessAgeFragment.FILTRATE_RECIVER_ACTION).putExtra("show", true));
                } else {
                    context.sendBroadcast(new Intent().setAction(MessAgeFragment.FILTRATE_RECIVER_ACTION).putExtra("show", false));
                }
            }
        }.start();
    }


    /**
     * Deletes every message whose date starts with the given string, using the same prefix match
     * as msg_select.
     */
    public void msg_delete(String date) {
        LogTools.print("删除日志列表 date=" + date);
        SQLiteDatabase db = this.getReadableDatabase();
        db.delete(TABLE_NAME, MSG_DATE + " like?", new String[]{date + "%"});
    }

    public void msg_deleteUid(String uid) {
        LogTools.print("删除日志列表 uid=" + uid);
        SQLiteDatabase db = this.getReadableDatabase();
        db.delete(TABLE_NAME, MSG_UID + " =?", new String[]{uid});
    }

    /**
     * Builds beans by column position, with an empty string as the eighth argument. It returns
     * null for a null cursor and an empty list for zero rows.
     */
    private static List<MsgCenterDeatilsBean> formData(Cursor cursor) {
        List<MsgCenterDeatilsBean> list = null;
        if (cursor == null) {
        } else {
            LogTools.print("数据长度是：" + cursor.getCount());
            list = new ArrayList<>();
            for (int i = 0; i < cursor.getCount(); i++) {
                cursor.moveToPosition(i);
                list.add(new MsgCenterDeatilsBean(cursor.getString(0), cursor.getString(1), cursor.getString(2), cursor.getString(3), cursor.getString(4), cursor.getString(5), cursor.getString(6), ""));
            }
            LogTools.print("查询全部数据需要时间=" + (System.currentTimeMillis() - startTime));
        }
        return list;
    }

    public void mark_insert(String uid, String date) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put(MARK_UID, uid);
        cv.put(MARK_DATE, date);
        db.insert(TABLE_NAME2, null, cv);
    }

    public void mark_deleteUid(String uid) {
        LogTools.print("删除日志列表 uid=" + uid);
        SQLiteDatabase db = this.getReadableDatabase();
        db.delete(TABLE_NAME2, MARK_UID + " =?", new String[]{uid});
    }

    /**
     * True only when at least one REMARK row has exactly this uid and this date.
     */
    public boolean mark_contain(String uid, String date) {
        boolean isContain = false;
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.query(TABLE_NAME2, selection2, MARK_UID + " =? and " + MARK_DATE + " =?", new String[]{uid, date}, null, null, null);
        if (cursor == null) {
            isContain = false;
        } else if (cursor.getCount() == 0) {
            cursor.close();
        } else {
            isContain = true;
            cursor.close();
        }
        return isContain;
    }

    private String[] selection2 = new String[]{MARK_UID, MARK_DATE};

    /**
     * Rebuilds the markList field on each call, sorted by date ascending. A bean with uid "000000"
     * and the current TimeStringUtils.getDayhString value is then appended, so the returned list
     * always has at least one entry and that entry is last.
     */
    public List<MsgMarkBean> mark_getMarkList() {
        SQLiteDatabase db = this.getReadableDatabase();
        markList = new ArrayList<>();
        Cursor cursor = db.query(TABLE_NAME2, selection2, null, null, null, null, MARK_DATE);
        if (cursor != null) {
            for (int i = 0; i < cursor.getCount(); i++) {
                cursor.moveToPosition(i);
                markList.add(new MsgMarkBean(cursor.getString(0), cursor.getString(1)));
            }
        }
        markList.add(new MsgMarkBean("000000", TimeStringUtils.getDayhString()));
        return markList;
    }


    private String[] selection_out = new String[]{OUT_UID, OUT_DATE};

    //按uid插入日期，已有记录则更新
    public void insert2DbInsert(String uid, String date) {
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.query(TABLE_NAME3, selection_out, OUT_UID + " =?", new String[]{uid}, null, null, null);
        if (cursor != null) {
            if (cursor.getCount() == 0) {
                out_insert(uid, date);
                cursor.close();
            } else if (cursor.getCount() > 0) {
                if (cursor.moveToFirst()) {
                    out_update(uid, cursor.getString(1), date);
                }
                cursor.close();
            }
        }
    }

    protected void out_insert(String uid, String date) {
        LogTools.print("OutDateDbHelper-insert-uid=" + uid + "---date=" + date);
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put(OUT_UID, uid);
        cv.put(OUT_DATE, date);
        db.insert(TABLE_NAME3, null, cv);
    }

    /**
     * Both uid and the old date must match for a row to be rewritten. The uid is set to its own
     * value, so only the date changes.
     */
    protected void out_update(String uid, String oldData, String newDate) {
        LogTools.print("OutDateDbHelper-out_update-uid=" + uid + "---date=" + newDate);
        SQLiteDatabase db = this.getReadableDatabase();
        ContentValues cv = new ContentValues();
        cv.put(OUT_UID, uid);
        cv.put(OUT_DATE, newDate);
        db.update(TABLE_NAME3, cv, OUT_UID + " =? and " + OUT_DATE + " =?", new String[]{uid, oldData});
    }


    /**
     * Empties all three tables and the static message lists in Constants. It then broadcasts
     * ADAPTER_RECIVER_ACTION with type 100 so the message center adapter refreshes.
     */
    public void drapAllData() {
        LogTools.print("清除数据库=======================================");
        SQLiteDatabase db = this.getReadableDatabase();
        db.execSQL("delete from " + TABLE_NAME);
        db.execSQL("delete from " + TABLE_NAME2);
        db.execSQL("delete from " + TABLE_NAME3);
        Constants.MSGMARKBEAN_LIST.clear();
        Constants.RESULT_LIST.clear();
        Constants.TODAY_LIST.clear();
        Intent intent = new Intent();
        intent.setAction(MsgCenterFragment.ADAPTER_RECIVER_ACTION);
        intent.putExtra("type",100);
        context.sendBroadcast(intent);
    }
}
