/*
 * Keeps a per-UID SQLite store of hourly cloud-storage map entries and a separate list of dates
 * carrying a has-data flag. saveMapData writes entries in one transaction, with each row id
 * derived from the entry key through CTimeHelper. The query methods select entry rows whose date
 * text starts with a given date and whose content is not "[]". The date table is filled by
 * insetDate, flagged by out_update and read back by getDateList and getCloudDateList.
 * deleteFormDate removes a date from both tables.
 */
package vstc.TOSG.mvp.helper;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;

import java.util.ArrayList;
import java.util.List;

import vstc.TOSG.bean.CloudDate;
import vstc.TOSG.bean.reqeust.KeyValue;
import vstc.TOSG.content.Custom;
import vstc.TOSG.rx.RxCallBack;
import vstc.TOSG.utils.MySharedPreferenceUtil;
import vstc.TOSG.utilss.LogTools;
import vstc.TOSG.widgets.recordsliderview.RecordAlarmTimeSegment;

public class CsMapHelper extends SQLiteOpenHelper {
    private String TABLE_NAME = "";
    private String CS_ID = "id";
    private String CS_HOUR = "date_hour";
    private String CS_CONTENT = "content";
    private String CS_DATE = "date";

    /**
     * Reassigned on every getCloudDateList and loadMapData call, so the list returned by
     * getCloudDateList is this same field object.
     */
    private ArrayList markList;
    private ArrayList<String> stringArrayList;
    /**
     * Column order id, hour, content, date fixes the cursor indexes 0 to 3 that the query methods
     * read.
     */
    private String[] selection={CS_ID,CS_HOUR,CS_CONTENT,CS_DATE};;

    /**
     * The database file name joins the stored "userid" preference with the UID, so each user and
     * device pair gets its own file. SQLiteOpenHelper runs onCreate lazily on the first
     * get*Database call, which is after this constructor has set both table names.
     */
    public CsMapHelper(Context context, String UID) {
        super(context, MySharedPreferenceUtil.getString(context,"userid","")+UID + "_CS_Map.db", null, 1);
        this.context = context;
        TABLE_NAME = UID;
        // Field initializers run before the constructor body, even those declared below it, so
        // this value is not overwritten by the "" initializer.
        TABLE_NAME2 = UID + "Date";
    }

    private Context context;


    private String TABLE_NAME2 = "";
    private String N_DATE = "DATE";
    private String N_HAS_DATA = "HAS_DATA";
    private String N_ID="id";
    /**
     * Column order id, date, has-data matches the indexes read in getCloudDateList.
     */
    private String[] selection2={N_ID,N_DATE,N_HAS_DATA};

    private static void printCostTime(String string,long time){
        if (Custom.showLog){
            LogTools.print("消耗时间" + string + ":" + (System.currentTimeMillis() - time));
        }
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        /**
         * 建立 表
         */

        String sql = "CREATE TABLE " + TABLE_NAME + " (" + CS_ID + " INTEGER primary key autoincrement, "
                + CS_HOUR + " text , " + CS_CONTENT + " text , "
                + CS_DATE + " text );";

        // The map table's id is supplied explicitly by saveMapData, so autoincrement only applies
        // if an insert omits it.
        db.execSQL(sql);

        /**
         * 有效的日期记录日期
         */
        String sql2 = "CREATE TABLE " + TABLE_NAME2 + " (" + N_ID + " INTEGER primary key autoincrement, "
                + N_DATE + " TEXT, " + N_HAS_DATA + " INTEGER );";
        LogTools.print("TABLE_NAME2:"+TABLE_NAME2);
        // HAS_DATA holds 0 or nonzero; getCloudDateList maps nonzero to true.
        db.execSQL(sql2);
    }

    /**
     * 更新表
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    /**
     * 把日期插入到云存储数据库
     * @param date
     */
    public void insetDate(String date) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put(N_DATE, date);
        cv.put(N_HAS_DATA, 0);
        // DATE has no unique constraint, so inserting the same date twice yields two rows.
        db.insert(TABLE_NAME2, null, cv);
        LogTools.print("--------:insertDate:" + date);
    }

    public ArrayList<String> getDateList() {
        long startTime = System.currentTimeMillis();
        SQLiteDatabase db = this.getReadableDatabase();
        // A null projection returns columns in table order, so index 1 below is DATE.
        Cursor cursor = db.query(TABLE_NAME2, null, null, null, null, null, null);
        if (cursor != null) {
            // An empty table gives null rather than an empty list, so callers must check for null.
            if (cursor.getCount() == 0) {
                cursor.close();
                return null;
            }
            ArrayList<String> arrayList = new ArrayList<>();
            for (int i = 0; i < cursor.getCount(); i++) {
                cursor.moveToPosition(i);
                LogTools.print(cursor.getString(0) + "----" + cursor.getString(1) + "----" + cursor.getString(2));
                arrayList.add(cursor.getString(1));
            }
            cursor.close();
            printCostTime( "获取存储数据日期的列表 getDateList():", startTime);
            return arrayList;
        } else {
            return null;
        }
    }

    /**
     * 删除该日期的日期记录和数据
     * @param date
     */
    public void deleteFormDate(String date) {
        try {
            LogTools.print("删除日志列表 uid=" + TABLE_NAME + "-----date:" + date);
            CTimeHelper.getSqliteId(date);
            SQLiteDatabase db = this.getReadableDatabase();
            // The date table is matched exactly, while the map table is matched by prefix: date
            // "2020-01-05" removes every entry whose date text starts with it. Any exception is
            // logged and swallowed.
            db.delete(TABLE_NAME2, N_DATE + " =?", new String[]{date});
            db.delete(TABLE_NAME, CS_DATE + " like?", new String[]{date+"%"});
        }catch (Exception e){
            LogTools.print("deleteFormDate: date"+date+"------"+e.getMessage());
        }
    }

    protected void out_update(String date, int hasData) {
        long startTime = System.currentTimeMillis();
        LogTools.print("OutDateDbHelper-out_update-date=" + date + "---hasData=" + hasData);
        SQLiteDatabase db = this.getReadableDatabase();
        ContentValues cv = new ContentValues();
        cv.put(N_HAS_DATA, hasData);
        cv.put(N_DATE,date);
        // Updates every row with this date; if none match, nothing is written and no row is added.
        db.update(TABLE_NAME2,cv,N_DATE+" =?",new String[]{date} );
        printCostTime("更新日期记录:out_update:",startTime);
    }


    public void saveMapData(List<KeyValue> recordList, RxCallBack<Integer> onFinishCallback) {
        //得到一个可写的数据库
        SQLiteDatabase db = getWritableDatabase();
        long startTime = System.currentTimeMillis();
        try {
            //插入数据库操作SQL
            String sql = "insert OR IGNORE into " + TABLE_NAME + "(" + CS_ID + "," + CS_HOUR + "," + CS_CONTENT + "," + CS_DATE + ") values(?,?,?,?)";
            SQLiteStatement stat = db.compileStatement(sql);
            long greenKnTime = CTimeHelper.GreemTime;
            db.beginTransaction();
            for (KeyValue line : recordList){
                if (line.getKey() == null || line.getValue() == null) {
                    LogTools.print("saveMapData:非法数据：" + line.toString());
                    continue;
                }
                // The id is the key's value from getSqliteId plus the GreemTime offset read once
                // before the loop; the date column stores that same sum converted to text.
                long realTime = CTimeHelper.getSqliteId(line.getKey()) + greenKnTime;
                stat.bindLong(1, realTime);
                stat.bindString(2, line.getKey());
                // A value that is not a String throws here, which jumps to the catch with the
                // transaction unmarked, so every insert of this batch is rolled back.
                stat.bindString(3, (String) line.getValue());
                stat.bindString(4, CTimeHelper.long2string(realTime));
                stat.executeInsert();
            }
            db.setTransactionSuccessful();
            db.endTransaction();
            // The database is closed after each save; msg_check below reopens it through
            // getReadableDatabase.
            db.close();
            printCostTime("saveMapData 方法花费时间为:",startTime);
            msg_check();
            onFinishCallback.onSuccess(0);
        } catch (Exception e) {
            LogTools.print("saveMapData exception:" + e.getMessage());
            if (db.isOpen()) {
                if (db.inTransaction()) {
                    db.endTransaction();
                }
                db.close();
            }
            // Every failure reports code 404 with an empty message, whatever the exception.
            onFinishCallback.onFailed(404,"");
        }
    }

    public boolean isHasData(String date) {
        long startTime = System.currentTimeMillis();
        boolean isHasData=false;
        SQLiteDatabase db = getReadableDatabase();
        Cursor cursor = null;
        try {
            // Rows count as data only when content differs from "[]"; an entry stored as "[]" is
            // an hour with nothing recorded.
            cursor = db.query(TABLE_NAME, selection, CS_DATE+" like? and "+CS_CONTENT+" !=?", new String[]{date+"%","[]"}, null, null, CS_DATE+" DESC");
            if(cursor!=null&&cursor.getCount()>0){
                for (int i=0;i< cursor.getCount();i++){
                    cursor.moveToPosition(i);
                    LogTools.print(date+":日期对比："+cursor.getString(1)+"--"+cursor.getString(3)+"--");
                    LogTools.print("内容："+cursor.getString(2));
                }
                isHasData = true;
            }
        } catch (Exception e) {
            // A query failure leaves the result false.
            LogTools.print("checkColumnExists2..." + e.getMessage());
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        printCostTime("判断这个日期是否有云存储数据 isHasData",startTime);
        return isHasData;
    }

    public ArrayList<String> getListByDate(String date) {
        // A new list is built on each call, so an earlier returned list is not changed by later
        // calls.
        stringArrayList=new ArrayList<>();
        long startTime=System.currentTimeMillis();
        SQLiteDatabase db =this.getReadableDatabase();
        Cursor cursor = db.query(TABLE_NAME, selection, CS_DATE+" like? and "+CS_CONTENT+" !=?", new String[]{date+"%","[]"}, null, null, CS_DATE+" DESC");
        if(cursor!=null&&cursor.getCount()>0){
            LogTools.print("数据长度是："+cursor.getCount());
            for (int i=0;i< cursor.getCount();i++){
                cursor.moveToPosition(i);
                LogTools.print("数据库数据："+cursor.getInt(0)+"--"+cursor.getString(1)+"--"+cursor.getString(3)+"--");
                // Collects the date text column, newest first by string order; with no matching
                // rows the list is empty.
                stringArrayList.add(cursor.getString(3));
            }
            cursor.close();
        }
        printCostTime("getListByDate:",startTime);
        return stringArrayList;
    }

    /**
     * 数据表 数据查询
     */
    public void msg_check() {
        long startTime=System.currentTimeMillis();
        SQLiteDatabase db=this.getReadableDatabase();
        // Only logs the row count of the map table; nothing is returned.
        Cursor cursor = db.query(TABLE_NAME, null, null, null, null, null, null);
        LogTools.print("数据长度是："+cursor.getCount());
        cursor.close();
        printCostTime("查询条数据需要时间msg_check=",startTime);
    }

    /**
     * 日期表 数据查询
     */
    public void msg_check_N_DATE() {
        long startTime=System.currentTimeMillis();
        SQLiteDatabase db=this.getReadableDatabase();
        Cursor cursor = db.query(TABLE_NAME2, null, null, null, null, null, null);
        LogTools.print("数据长度是："+cursor.getCount());
        for (int i=0;i< cursor.getCount();i++){
            cursor.moveToPosition(i);
            LogTools.print("数据库数据："+cursor.getString(0)+"--"+cursor.getInt(1));
        }
        cursor.close();
        printCostTime("查询全部数据需要时间msg_check_N_DATE=",startTime);
    }

    /**
     * Logs each row and closes the cursor, but adds nothing to the list, so a non-null cursor
     * yields an empty list.
     */
    private static List<RecordAlarmTimeSegment> formData(Cursor cursor) {
        long startTime=System.currentTimeMillis();
        if (cursor == null) {
            return null;
        }
        LogTools.print("数据长度是："+cursor.getCount());
        List<RecordAlarmTimeSegment> list = new ArrayList<>();
        for (int i = 0; i < cursor.getCount(); i++) {
            cursor.moveToPosition(i);
           String isHasData="无数据";
            if(!cursor.getString(2).equals("[]")){
                isHasData="有数据";
            }
            LogTools.print("数据库数据："+"格林时间：" +cursor.getString(1)+"-----"+isHasData+"--"+"时区时间：" + cursor.getString(3));
            LogTools.print("----------------------------------------------------------------------------------------------------------------------------");

        }
        cursor.close();
        printCostTime("查询全部数据需要时间=",startTime);
        return list;
    }

    public List<CloudDate> getCloudDateList(){
        long startTime = System.currentTimeMillis();
        SQLiteDatabase db = this.getReadableDatabase();
        markList = new ArrayList<>();
        // Dates are sorted as text, which matches time order only when all dates share one
        // fixed-width format.
        Cursor cursor = db.query(TABLE_NAME2, selection2, null, null, null, null, N_DATE+" ASC");
        if (cursor != null) {
            for (int i = 0; i < cursor.getCount(); i++) {
                cursor.moveToPosition(i);
                markList.add(new CloudDate(cursor.getString(1), cursor.getInt(2) == 0 ? false : true, false));
            }
            cursor.close();
        }
        printCostTime("获取日期记录列表getCloudDateList:",startTime);
        return markList;
    }

    public ArrayList<KeyValue> loadMapData(ArrayList<String> mapTimeArray){
        long startTime = System.currentTimeMillis();
        SQLiteDatabase db=this.getReadableDatabase();
        markList = new ArrayList<>();

        LogTools.print("");
        StringBuffer condition=new StringBuffer();
        String[] selectionArgs=new String[mapTimeArray.size()];
        // Each hour adds "date_hour =? or " to the clause and its value to the arguments in the
        // same position, so placeholders and arguments line up.
        for (int i=0;i<mapTimeArray.size();i++){
            condition.append(CS_HOUR+" =? or ");
            selectionArgs[i]=mapTimeArray.get(i);
        }
        String conditonString = condition.toString();
        // Cutting the last three characters drops the trailing "or ": two hours give "date_hour =?
        // or date_hour =? ". An empty list makes the length 0 and substring(0,-3) throws
        // StringIndexOutOfBoundsException.
        LogTools.print("conditon:"+conditonString.substring(0,conditonString.length()-3));

        // The cursor is left open here and closed by formJSONArray.
        Cursor cursor = db.query(TABLE_NAME, selection, conditonString.substring(0,conditonString.length()-3),selectionArgs, null, null, CS_DATE+" DESC");

        LogTools.print("查询条数据需要时间="+(System.currentTimeMillis()-startTime));
        return formJSONArray(cursor);
    }

    private ArrayList<KeyValue> formJSONArray(Cursor cursor) {
        long startTime=System.currentTimeMillis();
        if (cursor == null) {
            return null;
        }
        LogTools.print("数据长度是："+cursor.getCount());
        ArrayList<KeyValue> array = new ArrayList<>();
        for (int i = 0; i < cursor.getCount(); i++) {
            cursor.moveToPosition(i);
           String isHasData="无数据";
            if(!cursor.getString(2).equals("[]")){
                isHasData="有数据";
            }
            LogTools.print("数据库数据："+"格林时间：" +cursor.getString(1)+"-----"+isHasData+"--"+"时区时间：" + cursor.getString(3));
            LogTools.print("----------------------------------------------------------------------------------------------------------------------------");
            // Each pair is hour key to content, in date-descending order, the same pairing that
            // saveMapData stores.
            array.add(new KeyValue(cursor.getString(1),cursor.getString(2)));
        }
        cursor.close();
        printCostTime("查询全部数据需要时间=",startTime);
        return array;
    }

    public long getHourListByDate(String date) {
        long startTime = System.currentTimeMillis();
        SQLiteDatabase db = this.getReadableDatabase();
        // Same filter as isHasData, ordered so the row at position 0 has the greatest date text.
        Cursor cursor = db.query(TABLE_NAME, selection, CS_DATE + " like? and " + CS_CONTENT + " !=?", new String[]{date + "%", "[]"}, null, null, CS_DATE + " DESC");
        if (cursor == null || cursor.getCount() == 0) {
            LogTools.print("getHourListByDate cursor.size()=" + cursor.getCount());
            // No matching row gives 0, which callers can treat as "nothing for this date".
            return (long) 0;
        }
        LogTools.print("getHourListByDate cursor.size()=" + cursor.getCount());
        for (int i = 0; i < cursor.getCount(); i++) {
            cursor.moveToPosition(i);
            LogTools.print("数据库数据："+CTimeHelper.long2string(cursor.getLong(0         ))+"--" + cursor.getString(1) + "-----" + cursor.getString(2) + "--" + cursor.getString(3));
        }
        cursor.moveToPosition(0);
        LogTools.print("查询根据日期获取当天的数据列表 - getHourListByDate=" + (System.currentTimeMillis() - startTime));
        // Takes the latest matching date text, converts it with string2long and adds 1000 to it;
        // the cursor stays open.
        return CTimeHelper.string2long(cursor.getString(3)) + 1000;
    }

}
