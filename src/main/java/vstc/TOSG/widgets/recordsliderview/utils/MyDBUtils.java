/*
 * Wraps one xUtils DbUtils handle, opened on a per-user database file, behind a lazily created
 * singleton, and offers save, update, delete and query helpers built from Selector and
 * WhereBuilder conditions. getDbUtils must run first: it stores the context and opens the database
 * into the static field that every instance method reads. Most helpers catch the library's
 * exception, print it and then return null or do nothing, so callers see a failed query as a null
 * result. A few helpers keep per-user bookkeeping in shared preferences, and deleteFromUid clears
 * a uid's messages on a background thread and then broadcasts a refresh.
 */
package vstc.TOSG.widgets.recordsliderview.utils;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.exception.DbException;

import java.util.List;

import vstc.TOSG.adapter.RecentlyLogAdapter;
import vstc.TOSG.bean.results.D1PicResults;
import vstc.TOSG.bean.results.MsgCenterDeatilsBean;
import vstc.TOSG.bean.results.MsgRecordBean;
import vstc.TOSG.bean.results.MsgRecordDateBean;
import vstc.TOSG.bean.results.MsgUidBean;
import vstc.TOSG.fragment.MsgCenterFragment;
import vstc.TOSG.mvp.helper.MsgDbHelper;
import vstc.TOSG.utils.MySharedPreferenceUtil;
import vstc.TOSG.utilss.LogTools;
import vstc.TOSG.widgets.recordsliderview.TimeStringUtils;
import vstc.TOSG.widgets.recordsliderview.bean.VideoDbBean;

public class MyDBUtils {

    /**
     * Handle shared by all instance methods; it is assigned by createDb, and a direct call to
     * createDb replaces it for the existing singleton too.
     */
    private static DbUtils db;
    public static MyDBUtils dbUtils = null;
    /**
     * Context from the first getDbUtils call, kept as passed rather than as the application
     * context; deleteFromUid, forInsertTime and getInsertTime depend on it.
     */
    private static Context mContext;

    /**
     * Double-checked lazy creation: only the first caller's context is stored and used to open the
     * database, and later calls return the same instance whatever context they pass.
     */
    public static MyDBUtils getDbUtils(Context mContext) {
        if (dbUtils == null) {
            synchronized (MyDBUtils.class) {
                if (dbUtils == null) {
                    MyDBUtils.mContext = mContext;
                    createDb(mContext);
                    dbUtils = new MyDBUtils();
                }
            }
        }
        return dbUtils;
    }

    /**
     * The file name is the stored "userid" preference plus "_wsdk.db", so user "42" gets
     * "42_wsdk.db" and each user has a separate database. The version is fixed at 1 and the
     * upgrade listener is empty, so no migration runs. The application context is used so the
     * handle does not hold on to the caller.
     */
    public static DbUtils createDb(Context context) {
        db = DbUtils.create(context.getApplicationContext(), MySharedPreferenceUtil.getString(context, "userid", "") + "_wsdk.db", 1, new DbUtils.DbUpgradeListener() {
            @Override
            public void onUpgrade(DbUtils dbUtils, int oldVersion, int newVersion) {
            }
        });
        return db;
    }

    /**
     * Inserts the object as a new row; a DbException is logged and swallowed, so the caller gets
     * no signal that the write failed.
     */
    public void save(Object object) {
        try {
            LogTools.print(object.toString() + "=保存成功");
            db.save(object);
        } catch (com.lidroid.xutils.exception.DbException e) {
            LogTools.print("保存失败=" + e.getMessage());
            e.printStackTrace();
        }
    }
    /**
     * Delegates to the library's saveOrUpdate, which writes an existing row or inserts a new one;
     * failures are only logged.
     */
    public void saveOrUpdate(Object object) {
        try {
            LogTools.print(object.toString() + "=saveOrUpdate成功");
            db.saveOrUpdate(object);
        } catch (com.lidroid.xutils.exception.DbException e) {
            LogTools.print("saveOrUpdate失败=" + e.getMessage());
            e.printStackTrace();
        }
    }
    /**
     * Writes the object's current field values to its existing row; failures are only logged.
     */
    public void update(Object object) {
        try {
            LogTools.print(object.toString() + "=update成功");
            db.update(object);
        } catch (com.lidroid.xutils.exception.DbException e) {
            LogTools.print("update失败=" + e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * The success line is logged after db.save returns, so it appears only when the insert raised
     * no exception.
     */
    public void save(Object obj, int records) {
        try {
            db.save(obj);
            LogTools.print(obj.toString() + "=save成功");
        } catch (com.lidroid.xutils.exception.DbException e) {
            LogTools.print("save失败=" + e.getMessage());
            e.printStackTrace();
        }
    }
    /**
     * Inserts the whole list in one library call; errors go to the Android log under the tag
     * "DbUtil".
     */
    public <T> void saveAll(List<T> datas) {
        try {
            db.saveAll(datas);
        } catch (com.lidroid.xutils.exception.DbException e) {
            Log.d("DbUtil", e.getMessage());
            e.printStackTrace();
        }
    }
    /**
     * Drops the table mapped to the class, removing all its rows.
     */
    public <T> void dropTable(Class<T> clazz) {
        try {
            db.dropTable(clazz);
        } catch (com.lidroid.xutils.exception.DbException e) {
            Log.d("DbUtil", e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Returns every row ordered by the "id" column, descending; a table with no such column fails
     * the query and yields null.
     */
    public <T> List<T> findAll(Class<T> clazz) {
        List<T> lists = null;
        try {
            Selector selector = Selector.from(clazz).
                    orderBy("id", true);
            lists = db.findAll(selector);
        } catch (com.lidroid.xutils.exception.DbException e) {
            e.printStackTrace();
        }
        return lists;
    }

    public <T> List<T> findAllOrderById(Class<T> clazz, String name, boolean desc) {
        List<T> lists = null;
        try {
            Selector selector = Selector.from(clazz)
                    .orderBy(name, desc); //true  表示降序排列
            lists = db.findAll(selector);
        } catch (com.lidroid.xutils.exception.DbException e) {
            e.printStackTrace();
        }
        return lists;

    }

    /**
     * Same as findAll but ordered descending by the caller's column.
     */
    public <T> List<T> findAllByKey(Class<T> clazz, String keys) {
        List<T> lists = null;
        try {
            Selector selector = Selector.from(clazz).orderBy(keys, true);
            lists = db.findAll(selector);
        } catch (com.lidroid.xutils.exception.DbException e) {
            e.printStackTrace();
        }
        return lists;
    }

    /**
     * Equality filter on one column, then descending order on another column.
     */
    public <T> List<T> findAllByKey1(Class<T> clazz, String name,
                                     String values, String keys) {
        List<T> lists = null;
        try {
            Selector selector = Selector.from(clazz).
                    where(name, "=", values).orderBy(keys, true);
            lists = db.findAll(selector);
        } catch (com.lidroid.xutils.exception.DbException e) {
            e.printStackTrace();
        }
        return lists;
    }

    /**
     * Prefix match: date "abc" becomes the pattern "abc%", which matches "abcd" but not "xabc";
     * desc picks the sort direction on the same column.
     */
    public <T> List<T> findAll(Class<T> clazz, String key, boolean desc, String date) {
        List<T> lists = null;
        try {
            Selector selector = Selector.from(clazz)
                    .where(key, "like", date + "%")
                    .orderBy(key, desc);
            lists = db.findAll(selector);
        } catch (com.lidroid.xutils.exception.DbException e) {
            e.printStackTrace();
        }
        return lists;
    }

    /**
     * First row in the table's default order, or null when the table is empty or the query fails.
     */
    public <T> T findSingleBean(Class<T> clazz) {
        T list = null;
        try {
            Selector selector = Selector.from(clazz);
            list = db.findFirst(selector);
        } catch (com.lidroid.xutils.exception.DbException e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * First row whose column equals value; a String argument resolves to the String overload below
     * instead of this one.
     */
    public <T> T findSingleBean(Class<T> clazz, String key, Object value) {
        T list = null;
        try {
            Selector selector = Selector.from(clazz)
                    .where(key, "=", value);
            list = db.findFirst(selector);
        } catch (com.lidroid.xutils.exception.DbException e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * Every occurrence of RecentlyLogAdapter.Db1Pic is stripped from value before matching. A null
     * value throws NullPointerException, which is not caught because only DbException is handled.
     */
    public <T> T findSingleBean(Class<T> clazz, String key, String value) {
        T list = null;
        try {
            Selector selector = Selector.from(clazz)
                    .where(key, "=", value.replace(RecentlyLogAdapter.Db1Pic, ""));
            list = db.findFirst(selector);
        } catch (com.lidroid.xutils.exception.DbException e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * Both equality conditions must hold; returns the first match or null.
     */
    public <T> T findSingleBean(Class<T> clazz, String key, Object value,
                                String key2, Object value2) {
        T list = null;
        try {
            Selector selector = Selector.from(clazz)
                    .where(key, "=", value).and(key2, "=", value2);
            list = db.findFirst(selector);
        } catch (com.lidroid.xutils.exception.DbException e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * All three equality conditions must hold; matching rows all share the same key value, so
     * ordering by key does not decide which one comes first.
     */
    public <T> T findSingleBean(Class<T> clazz, String key, Object value,
                                String key2, Object value2, String key3, Object value3) {
        T list = null;
        try {
            Selector selector = Selector.from(clazz)
                    .where(key, "=", value).and(key2, "=", value2).and(key3, "=", value3).orderBy(key, true);
            list = db.findFirst(selector);
        } catch (com.lidroid.xutils.exception.DbException e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * Equality filter plus descending order on the same column.
     */
    public <T> List<T> findAllOnSure(Class<T> clazz, String key, String value
    ) {
        List<T> list = null;
        try {
            Selector selector = Selector.from(clazz)
                    .where(key, "=", value).orderBy(key, true);
            list = db.findAll(selector);
        } catch (com.lidroid.xutils.exception.DbException e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * Same filter as findAllOnSure but without ordering, so rows come in the database's own order.
     */
    public <T> List<T> findAllOnSure2(Class<T> clazz, String key, String value
    ) {
        List<T> list = null;
        try {
            Selector selector = Selector.from(clazz)
                    .where(key, "=", value);

            list = db.findAll(selector);
        } catch (com.lidroid.xutils.exception.DbException e) {
            e.printStackTrace();
        }
        return list;
    }

    /*
     * 根据时间前缀获取数据库信息
     * */
    public <T> List<T> findAll2(Class<T> clazz, String key, String date) {
        // Prefix match on the column, sorted descending on it.
        List<T> list = null;
        try {
            Selector selector = Selector.from(clazz)
                    .where(key, "like", date + "%");
            selector.orderBy(key, true);
            list = db.findAll(selector);
        } catch (com.lidroid.xutils.exception.DbException e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * Prefix match on the column, sorted ascending on it.
     */
    public <T> List<T> findAll2(Class<T> clazz, String key, String date, boolean desec) {
        List<T> list = null;
        try {
            Selector selector = Selector.from(clazz)
                    .where(key, "like", date + "%");
            selector.orderBy(key, false);
            list = db.findAll(selector);
        } catch (com.lidroid.xutils.exception.DbException e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * Prefix match on key combined with equality on key2, sorted ascending on key.
     */
    public <T> List<T> findAll2(Class<T> clazz, String key, String date, String key2, Object value,
                                boolean desec) {
        List<T> list = null;
        try {
            Selector selector = Selector.from(clazz)
                    .where(key, "like", date + "%")
                    .and(WhereBuilder.b(key2, "=", value));
            selector.orderBy(key, false);
            list = db.findAll(selector);
        } catch (com.lidroid.xutils.exception.DbException e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * The condition string is passed through as the operator for key2, e.g. ">" or "in", while key
     * is matched by equality.
     */
    public <T> List<T> findAllbyContidition(Class<T> clazz, String key, String date,
                                            String key2, Object value2, String condition) {
        List<T> list = null;
        try {
            Selector selector = Selector.from(clazz)
                    .where(key, "=", date).and(WhereBuilder.b(key2, condition, value2));
            list = db.findAll(selector);
        } catch (com.lidroid.xutils.exception.DbException e) {
            e.printStackTrace();
        }
        return list;
    }

    public <T> List<T> findList(Class<T> clazz, String key, Object value) {
        List<T> list = null;
        try {
            Selector selector = Selector.from(clazz).where(key, "=", value);
            list = db.findAll(selector);
        } catch (com.lidroid.xutils.exception.DbException e) {
            e.printStackTrace();
        }
        return list;
    }

    public <T> List<T> findAllDetails(Class<T> clazz, String key, String uid) {
        List<T> list = null;
        try {
            // 根据uid查询数据
            Selector selector = Selector.from(clazz)
                    .where(key, "=", uid);
            list = db.findAll(selector);
        } catch (com.lidroid.xutils.exception.DbException e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * The raw class is queried and the result cast to MsgUidBean, so a different class raises
     * ClassCastException, which the DbException handler does not catch.
     */
    public MsgUidBean findSingleObject(Class clazz, String key, String value) {
        MsgUidBean list = null;
        try {
            Selector selector = Selector.from(clazz).where(key, "=", value);
            list = (MsgUidBean) db.findFirst(selector);
        } catch (com.lidroid.xutils.exception.DbException e) {
            e.printStackTrace();
        }
        return list;
    }

    /*
     * 根据uid全称，直接查询对象
     * */
    public D1PicResults findSingleD1RequestBean(String key) {
        D1PicResults list = null;
        try {
            // Catches every Exception, so any failure here returns null.
            Selector selector = Selector.from(D1PicResults.class).where("name", "=", key);
            list = (D1PicResults) db.findFirst(selector);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * Matches uid, date and the "num" column against startTime; all three must hold.
     */
    public MsgRecordBean findSingleMsgRecordBean(String uid, String date, int startTime) {
        MsgRecordBean list = null;
        try {
            Selector selector = Selector.from(MsgRecordBean.class).where("uid", "=", uid)
                    .and(WhereBuilder.b("date", "=", date))
                    .and(WhereBuilder.b("num", "=", startTime));
            list = (MsgRecordBean) db.findFirst(selector);
        } catch (com.lidroid.xutils.exception.DbException e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * First detail row for this date and uid, or null.
     */
    public MsgCenterDeatilsBean findMsgCenterDeatilsBean(String date, String uid) {
        MsgCenterDeatilsBean list = null;
        try {
            Selector selector = Selector.from(MsgCenterDeatilsBean.class).where("date", "=", date)
                    .and(WhereBuilder.b("uid", "=", uid));
            list = (MsgCenterDeatilsBean) db.findFirst(selector);
        } catch (com.lidroid.xutils.exception.DbException e) {
            e.printStackTrace();
        }
        return list;
    }


    /**
     * First row whose "date" column equals the argument, or null.
     */
    public MsgRecordDateBean findSingleMsgRecordDateBean(String date) {
        MsgRecordDateBean list = null;
        try {
            Selector selector = Selector.from(MsgRecordDateBean.class).
                    where("date", "=", date);
            list = (MsgRecordDateBean) db.findFirst(selector);
        } catch (com.lidroid.xutils.exception.DbException e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * Deletes every VideoDbBean row whose fileName equals the argument.
     */
    public void delete(String fileName) {
        try {
            db.delete(VideoDbBean.class, WhereBuilder.b("fileName", "=", fileName));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Any DbException is swallowed without logging, so a failed query looks the same as no match.
     */
    public VideoDbBean findSingleVideo(String fileName) {
        VideoDbBean video = null;
        try {
            video = (VideoDbBean) db.findFirst(Selector.from(VideoDbBean.class).where("fileName", "=", fileName));
        } catch (DbException e) {

        }
        return video;
    }

    /**
     * All rows whose column equals the value, in database order.
     */
    public <T> List<T> findAllByClass(Class<T> clazz, String name, String values) {
        List<T> lists = null;
        try {
            Selector selector = Selector.from(clazz)
                    .where(name, "=", values);
            lists = db.findAll(selector);
        } catch (com.lidroid.xutils.exception.DbException e) {
            e.printStackTrace();
        }
        return lists;
    }

    /**
     * Deletes every entity in the list; any exception is printed and ignored.
     */
    public <T> void delete(List<T> bean2) {
        try {
            db.deleteAll(bean2);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Deletes the row matching this entity; any exception is printed and ignored.
     */
    public <T> void delete(T bean2) {
        try {
            db.delete(bean2);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 记录被删除联系人的uid
     */
    public void deleteMsgUidBean(Context context, String uid) {
        // Writes only to shared preferences: the first uid is stored alone and later ones are
        // appended with commas, so "a" then "b" gives "a,b"; repeats are not checked, so deleting
        // "b" again gives "a,b,b".
        String deleteContacts = MySharedPreferenceUtil.getString(context, "deleteUid", "");
        //如果是首次删掉，直接保存，下一n个删除的uid用特殊符号分割
        if (deleteContacts.equals("")) {
            MySharedPreferenceUtil.putString(context, "deleteUid", uid);
        } else {
            MySharedPreferenceUtil.putString(context, "deleteUid", deleteContacts + "," + uid);
        }
    }

    /**
     * 获取当前用户数据库名称
     */
    public String getName() {
        // Reads the file name from the open handle's configuration.
        return db.getDaoConfig().getDbName();
    }


    /**
     * 查询指定日期的D1消息列表
     */
    public <T> List<T> findAllMsgList(Class<T> clazz, String day) {
        // Contains match: day "05" builds "%05%", which matches "05" anywhere in the date string;
        // only rows whose type is "D1" are kept.
        List<T> list = null;
        try {
            Selector selector = Selector.from(clazz)
                    .where("date", "like", "%" + day + "%").and("type", "=", "D1");
            list = db.findAll(selector);
        } catch (com.lidroid.xutils.exception.DbException e) {
            e.printStackTrace();
        }
        return list;
    }

    public DbUtils getDb() {
        return db;
    }

    /**
     * 当联系人被删除后，其对应的消息记录也一并删掉
     */
    public void deleteFromUid(final String uid) {

        // Deletion runs on a new thread so the caller is not blocked; the broadcast is sent only
        // after both deletions, so receivers refresh against the updated data. mContext must
        // already be set by getDbUtils.
        new Thread() {
            @Override
            public void run() {
                super.run();
                MsgDbHelper dbHelper = new MsgDbHelper(mContext);
                dbHelper.msg_deleteUid(uid);
                dbHelper.mark_deleteUid(uid);
                mContext.sendBroadcast(new Intent().setAction(MsgCenterFragment.MSGREFRESH_ACTION)
                        .putExtra("deleteFromUid", true));
            }
        }.start();
    }

    public void addUid(Context context, String uid) {

    }

    /**
     * 记录插入数据库的时间
     */
    public void forInsertTime(String uid, String time) {
            LogTools.print("成功添加uid=" + uid+"-------time:"+time);
            // Stored under "insert_" plus the uid, e.g. uid "X1" uses the key "insert_X1".
            MySharedPreferenceUtil.putString(mContext, "insert_" + uid, time);
    }
    /**
     * 获取该uid的插入时间
     */
    public long getInsertTime(String uid){
        // "0" is the default when no time was stored, and it is returned as 0; any other value is
        // converted to a long by TimeStringUtils.time2string.
        String timeStr= MySharedPreferenceUtil.getString(mContext,"insert_"+uid,"0");
        if (timeStr.equals("0")){
            return 0;

        }else {
            return TimeStringUtils.time2string(timeStr);
        }
    }
}
