/*
 * Hands out process-wide executors, each created on first request under the class lock and then
 * reused. The common, network and append pools are bounded ThreadPoolExecutorProxy instances sized
 * from the processor count. Each of them drops tasks silently once its threads and queue are full.
 * The main executor posts work to the main looper instead of using threads. The single-thread and
 * scheduled factories return a new executor on every call.
 */
package vstc.TOSG.mk.utils;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 线程池工厂
 */
public class ThreadPoolExecutorFactory {
    /**
     * 相对于主线程的执行类
     */
    private static Executor mianThreadPoolExecutorProxy = null;
    /**
     * 通用线程池
     */
    private static ThreadPoolExecutorProxy commonThreadPool = null;
    /**
     * 追加任务线程池
     */
    private static ThreadPoolExecutorProxy appendThreadPool = null;
    /**
     * 通信任务线程池
     */
    private static ThreadPoolExecutorProxy networkTaskThreadPool = null;



    /**
     * Only static access; no instances are made.
     */
    private ThreadPoolExecutorFactory() {
    }

    


    /**
     * Runnables passed to this executor run on the main thread, in the order they were posted.
     */
    public static Executor getMianThreadPool(){
        if(mianThreadPoolExecutorProxy == null){
            synchronized (ThreadPoolExecutorFactory.class){
                if(mianThreadPoolExecutorProxy == null){
                    mianThreadPoolExecutorProxy = new MianThreadPoolExecutorProxy();
                }
            }
        }

        return mianThreadPoolExecutorProxy;
    }


    /**
     * 获得通用线程池
     *
     * @return
     */

    public static ThreadPoolExecutorProxy getCommonThreadPool() {
        if (commonThreadPool == null) {
            synchronized (ThreadPoolExecutorFactory.class) {
                if (commonThreadPool == null) {
                    // The processor count is capped at 8, so this pool never grows past 32
                    // threads.
                    int processorsCount = Runtime.getRuntime()
                            .availableProcessors();
                    // 设置有效进程数最大8个
                    if (processorsCount > 8) {
                        processorsCount = 8;
                    }
                    //队列，每个处理器最多有四个缓冲
                    BlockingQueue<Runnable> queue = new ArrayBlockingQueue<Runnable>(
                            (processorsCount << 2));

                    // With 4 processors there are 8 core threads, a queue of 16 and up to 16
                    // threads. At most 32 tasks are held at once, and later ones are dropped by
                    // the proxy's discard policy. Threads above the core count end after 10 idle
                    // seconds.
                    commonThreadPool = new ThreadPoolExecutorProxy(
                            (//核心线程池大小
                            processorsCount << 1),
                            (//线程池最大线程数
                            processorsCount << 2),
                            //表示线程没有任务执行时最多保持多久时间会终止。
                            10,
                            //设定表示keepAliveTime的单位
                            TimeUnit.SECONDS, queue);
                }
            }
        }
        return commonThreadPool;
    }

    /**
     * 获得通信任务线程池
     *
     * @return
     */
    public static ThreadPoolExecutorProxy getNetworkTaskThreadPool() {
        if (networkTaskThreadPool == null) {
            synchronized (ThreadPoolExecutorFactory.class) {
                if (networkTaskThreadPool == null) {
                    // No cap here, unlike the common pool.
                    int processorsCount = Runtime.getRuntime()
                            .availableProcessors();

                    BlockingQueue<Runnable> queue = new ArrayBlockingQueue<Runnable>(
                            (processorsCount << 2));

                    // With 4 processors there are 16 core threads, up to 32 threads and a queue of
                    // 16. The rejection handler below does nothing, so overflow is dropped.
                    networkTaskThreadPool = new ThreadPoolExecutorProxy(
                            (processorsCount << 2), 
                            (processorsCount << 3), 10,
                            TimeUnit.SECONDS, queue, 
                            new RejectedExecutionHandler() {

                                @Override
                                public void rejectedExecution(Runnable r,
                                                              ThreadPoolExecutor executor) {
                                }
                            });
                    }
                }
            }
        return networkTaskThreadPool;
        }

        /**
         * 获得新的单一线程池<br>
         * 用于单一指令监听
         *
         * @return
         */
        public static ExecutorService getNewSingleThreadExecutor() {
            // Returns a new executor each time, and the caller must shut it down.
            return Executors.newSingleThreadExecutor();
        }

        /**
         * 获得新的复用线程池<br>
         * 用于定时刷新数据
         *
         * @return
         */
        public static ExecutorService getNewScheduledThreadPool() {
            // A new five-thread scheduled pool on every call, owned and shut down by the caller.
            return Executors.newScheduledThreadPool(5);
        }

        /**
         * 获得追加任务执行线程池
         * <br>
         * 也可以理解为通用线程池的辅助线程池
         *
         * @return
         */
        public static ThreadPoolExecutorProxy getAppendThreadPool() {
            if (appendThreadPool == null) {
                synchronized (ThreadPoolExecutorFactory.class) {
                    if (appendThreadPool == null) {
                        int processorsCount = Runtime.getRuntime().availableProcessors();

                        // Capped at two, so with 2 or more processors there are 2 core threads, up
                        // to 8 threads and a queue of 16.
                        processorsCount = processorsCount > 2 ? 2 : processorsCount;

                        BlockingQueue<Runnable> queue = new ArrayBlockingQueue<Runnable>(
                                (processorsCount << 3));

                        appendThreadPool = new ThreadPoolExecutorProxy(
                                processorsCount, (processorsCount * 4), 10,
                                TimeUnit.SECONDS, queue);

                }
            }
        }
        return appendThreadPool;
    }


    private static class MianThreadPoolExecutorProxy  implements Executor{
        /**
         * Bound to the main looper, so execute can be called from any thread.
         */
        private Handler mainThreadHeadler = new Handler(Looper.getMainLooper());
        @Override
        public void execute(Runnable command) {
            mainThreadHeadler.post(command);
        }
    }

}
