/*
 * Stores message image paths in the database through MyDBUtils, keyed by the tfcard key without
 * the Db1Pic prefix, even though the methods are named after a memory cache. Writes and the
 * callback lookup run on ThreadUtils' single-thread runner. getPic queries on the caller's thread.
 */
package vstc.TOSG.utils.msg;

import vstc.TOSG.adapter.RecentlyLogAdapter;
import vstc.TOSG.bean.db.D1PicDbBean;
import vstc.TOSG.rx.RxOnFinishListenner;
import vstc.TOSG.utils.ThreadUtils;
import vstc.TOSG.widgets.recordsliderview.utils.MyDBUtils;

/**
 * 图片路径缓存，存于数据库
 */

public class D1MemoryCache {

    private static D1MemoryCache instance;


    private D1MemoryCache() {

    }

    public static D1MemoryCache getInstance() {
        if (instance == null) {
            synchronized (D1MemoryCache.class) {
                if (instance == null) {
                    instance = new D1MemoryCache();
                }
            }
        }
        return instance;
    }

    /**
     * 保存数据到数据库，作线程控制
     */
    public void addBitmapToMemoryCache(final MyDBUtils dbUtils, final String key, final String value) {
        ThreadUtils.getIns().runSingleThread(new Runnable() {
            @Override
            public void run() {
                // Strips the Db1Pic prefix here again, so a key given with or without the prefix
                // is stored under the same bare key.
                D1PicDbBean bean = new D1PicDbBean(key.replace(RecentlyLogAdapter.Db1Pic,""), value);
                dbUtils.saveOrUpdate(bean);
            }
        });
    }

    /**
     * 获得数据，主要是图地址
     */
    public void getBitmapFromMemoryCache(final MyDBUtils dbUtils, final String value, final RxOnFinishListenner<String> listenner) {
        ThreadUtils.getIns().runSingleThread(new Runnable() {
            @Override
            public void run() {
                // Matches the "Key" column against value without stripping the prefix, so callers
                // must pass the bare key. The listener runs on the worker thread and gets null
                // when no row matches.
                D1PicDbBean bean = dbUtils.findSingleBean(D1PicDbBean.class, "Key", value);
                if (bean == null) {
                    listenner.onFinish(null);
                } else {
                    listenner.onFinish(bean.getValue());
                }
            }
        });
    }

    /**
     *
     * @return 为空则缓存中没有
     */
    public String getPic(final MyDBUtils dbUtils, final String value){

        D1PicDbBean bean = dbUtils.findSingleBean(D1PicDbBean.class, "Key", value);
        // Unlike getBitmapFromMemoryCache, a miss here returns the empty string rather than null.
        if (bean == null) {
            return "";
        } else {
            return bean.getValue();
        }

    }



}
