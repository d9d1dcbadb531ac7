/*
 * Wraps a lazily built, process-wide ThreadPoolExecutor behind a synchronized singleton and
 * forwards task submission, shutdown and termination calls to it.
 */
package com.garvetec.print.util;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ThreadPoolManager {
    /**
     * The queue holds at most 128 tasks, and threads beyond the core count start only once it is
     * full.
     */
    private final BlockingQueue<Runnable> workQueue = new LinkedBlockingQueue<>(128);

    private static ThreadPoolManager instance;

    // 获取设备的 CPU 核心数
    private static final int CPU_COUNT = Runtime.getRuntime().availableProcessors();
    // 设置最大线程数为 CPU 核心数的两倍加一
    private static final int MAX_POOL_SIZE = CPU_COUNT * 2 + 1;
    // 设置线程保持存活时间为 30 秒
    private static final int KEEP_ALIVE_SECONDS = 30;

    // 声明一个静态的 ThreadPoolExecutor 实例，用于管理线程池
    private static ThreadPoolExecutor executor;

    // 私有化构造方法，确保只能通过 getInstance 方法获取实例
    private ThreadPoolManager() {
        // With 4 CPUs the pool keeps 5 core threads and grows to 9. Once 9 are busy and 128 tasks
        // are waiting, each new task evicts the oldest queued one.
        if (executor == null) {
            // 核心线程数为 CPU 核心数加 1，队列满时丢弃最旧的任务
            executor = new ThreadPoolExecutor(
                    CPU_COUNT + 1,
                    MAX_POOL_SIZE,
                    KEEP_ALIVE_SECONDS, TimeUnit.SECONDS,
                    workQueue,
                    Executors.defaultThreadFactory(),
                    new ThreadPoolExecutor.DiscardOldestPolicy()
            );
        }
    }

    // 获取 ThreadPoolManager 的单例实例的方法
    public static synchronized ThreadPoolManager getInstance() {
        if (instance == null) {
            instance = new ThreadPoolManager();
        }
        return instance;
    }

    // 提供一个方法来添加任务到线程池
    public void execute(Runnable command) {
        // After shutdown, DiscardOldestPolicy drops the submitted task silently instead of
        // throwing.
        executor.execute(command);
    }

    // 提供一个方法来关闭线程池
    public void shutdown() {
        executor.shutdown();
    }

    // 用于检查线程池是否已经被完全关闭的方法
    public boolean isTerminated() {
        return executor.isTerminated();
    }

    // 用于等待线程池中所有任务执行完毕的方法
    public void awaitTermination(long timeout, TimeUnit unit) throws InterruptedException {
        // The boolean from awaitTermination is not returned, so callers check isTerminated to
        // learn whether the pool finished in time.
        executor.awaitTermination(timeout, unit);
    }
}
