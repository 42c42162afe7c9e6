/*
 * Gets the local image path for a message and reports it to an RxCallBack. display treats a tfcard
 * of "0" or "" as no image. Otherwise it strips the Db1Pic prefix to form a key and asks
 * D1MemoryCache for a stored path. A stored path is posted to the main thread. A miss starts a
 * D1LoaderPicRunnable download, whose resulting path is saved to the cache under that key and then
 * posted to the main thread. The context, cache and database helper are static and shared by every
 * caller.
 */
package vstc.TOSG.utils.msg;

import android.content.Context;
import android.widget.ImageView;

import vstc.TOSG.adapter.RecentlyLogAdapter;
import vstc.TOSG.bean.results.MsgCenterDeatilsBean;
import vstc.TOSG.rx.RxCallBack;
import vstc.TOSG.rx.RxOnFinishListenner;
import vstc.TOSG.utils.ThreadUtils;
import vstc.TOSG.widgets.recordsliderview.utils.MyDBUtils;

/**
 * d1 图片加载，单例
 */
public class D1ImageLoader {
    private static D1MemoryCache cache;
    private static D1ImageLoader ins;
    private static Context mContext;
    private static MyDBUtils myDBUtils;
    private Error error;


    private D1ImageLoader(Context mContext) {
        D1ImageLoader.mContext = mContext;
        this.cache = D1MemoryCache.getInstance();
        this.myDBUtils = MyDBUtils.getDbUtils(mContext);
    }

    /**
     * The context argument is used only on the first call; later calls return the existing
     * instance and ignore it.
     */
    public static D1ImageLoader getInstance(Context mContext) {
        if (ins == null) {
            synchronized (D1MemoryCache.class) {
                if (ins == null) {
                    D1ImageLoader.mContext = mContext;
                    ins = new D1ImageLoader(mContext);
                    D1ImageLoader.cache = D1MemoryCache.getInstance();
                    D1ImageLoader.myDBUtils = MyDBUtils.getDbUtils(mContext);
                }
            }
        }
        return ins;
    }


    /**
     * 图片获取路径，获取完成之后，需要进行数据库存储
     */
    private void loadFromNet(final MsgCenterDeatilsBean bean, final ImageView img, final RxCallBack<String> listenner) {

        // The download runs through ThreadUtils' single-thread runner. On success the file path is
        // stored under the tfcard key without the Db1Pic prefix, then handed to the listener on
        // the main thread.
        ThreadUtils.getIns().runSingleThread(new D1LoaderPicRunnable(mContext, bean, new RxCallBack<String>() {
            @Override
            public void onSuccess(final String str) {
                cache.addBitmapToMemoryCache(myDBUtils, bean.getTfcard().replace(RecentlyLogAdapter.Db1Pic, ""), str);
                ThreadUtils.getIns().runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        listenner.onSuccess(str);
                    }
                });
            }

            // Failures are forwarded at once on the thread that reports them, not posted to the
            // main thread the way successes are.
            @Override
            public void onFailed(int code, String s) {
                //如果失败，就只有显示默认图片
                listenner.onFailed(code, s);
            }
        }));

    }

    /**
     * 查询是否有图片缓存
     */
    public String getPic(String key) {
        // Queries the database synchronously on the caller's thread and returns an empty string
        // when nothing is stored.
        return cache.getPic(myDBUtils, key);
    }


    public void display(final MsgCenterDeatilsBean bean, final ImageView img, final RxCallBack<String> listenner) {
        // When tfcard is "0" or empty the message has no image, and the listener gets onFailed(0,
        // "") at once on the calling thread.
        if (!bean.getTfcard().equals("0") && !bean.getTfcard().equals("")) {
            cache.getBitmapFromMemoryCache(myDBUtils, bean.getTfcard().replace(RecentlyLogAdapter.Db1Pic, ""), new RxOnFinishListenner<String>() {
                @Override
                public void onFinish(final String str) {
                    if (str == null) {
                        //从网络获取
                        loadFromNet(bean, img, listenner);
                    } else {
                        ThreadUtils.getIns().runOnMainThread(new Runnable() {
                            @Override
                            public void run() {
                                listenner.onSuccess(str);
                            }
                        });

                    }
                }
            });
        }else{//没有图片
            listenner.onFailed(0,"");
        }

    }


    /**
     * 加载图片回调
     */
    public interface LoadCall {
        void ok();

        void error();
    }
}
