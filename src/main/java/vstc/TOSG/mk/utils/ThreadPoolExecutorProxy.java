/*
 * ThreadPoolExecutor subclass whose overrides only delegate to the parent, so it behaves like a
 * plain pool with the given sizes. The shorter constructor supplies a discard policy.
 */
package vstc.TOSG.mk.utils;

import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 线程池代理<br>
 *
 * 线程池执行代理类，封装了父类的方法
 */
public class ThreadPoolExecutorProxy extends ThreadPoolExecutor {

    public ThreadPoolExecutorProxy(int corePoolSize, int maximumPoolSize,
                                   long keepAliveTime, TimeUnit unit, BlockingQueue<Runnable> workQueue,
                                   RejectedExecutionHandler handler) {
        super(corePoolSize, maximumPoolSize, keepAliveTime, unit, workQueue,
                handler);
    }

    /**
     * Rejected tasks are dropped with no exception and no notice to the caller; the int
     * keepAliveTime is widened to long.
     */
    public ThreadPoolExecutorProxy(int corePoolSize, int maximumPoolSize,
                                   int keepAliveTime, TimeUnit unit, BlockingQueue<Runnable> workQueue) {
        this(corePoolSize, maximumPoolSize, keepAliveTime, unit, workQueue,
                new DiscardPolicy());
    }

    /**
     * This and the overrides below add nothing beyond the parent call.
     */
    @Override
    public void shutdown() {
        super.shutdown();
    }

    @Override
    public void execute(Runnable command) {
        super.execute(command);
    }

    @Override
    public long getTaskCount() {
        return super.getTaskCount();
    }

    @Override
    public boolean isShutdown() {
        return super.isShutdown();
    }

    @Override
    public List<Runnable> shutdownNow() {
        return super.shutdownNow();
    }
}
