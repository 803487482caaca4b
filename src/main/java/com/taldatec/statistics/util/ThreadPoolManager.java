/*
 * Holds three shared executors that use one thread factory, with pool sizes taken from the CPU
 * count. EXECUTOR has a bounded queue and drops work once it is saturated. CACHED_EXECUTOR hands
 * each task directly to a thread and creates threads as needed. SCHEDULED_EXECUTOR runs delayed
 * and periodic tasks.
 */
package com.taldatec.statistics.util;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public final class ThreadPoolManager {
  

    private static final  int CPU_COUNT = Runtime.getRuntime().availableProcessors();
    /**
     * The core size is max(CPU+1, 3). For example, 4 CPUs give a core size of 5 and a maximum of
     * 9, while 1 CPU gives a core of 3 and a maximum of 5.
     */
    private static final int CORE_POOL_SIZE = CPU_COUNT + 1 > 3 ? CPU_COUNT + 1 : 3;
    private static final int MAXIMUM_POOL_SIZE = CPU_COUNT > 1 ? CPU_COUNT * 2 + 1 : 5;
    private static final long KEEP_ALIVE = 1L;

    /**
     * Threads beyond the core size start only when these 128 slots are full. After that, once the
     * maximum number of threads is busy, DiscardPolicy silently drops new tasks.
     */
    private static final BlockingQueue<Runnable> WORK_QUEUE = new LinkedBlockingQueue<Runnable>(128);
    private static final ThreadFactory THREAD_FACTORY = new ThreadFactory() {
        // One counter is shared by all three pools, so thread numbers are unique across them.
        private final AtomicInteger mCount = new AtomicInteger(1);

        @Override
        public Thread newThread(Runnable r) {
            Thread th = new Thread(r, "Thread #" + mCount.getAndIncrement());
            th.setPriority(Thread.NORM_PRIORITY);
            return th;
        }
    };
    public static final ExecutorService EXECUTOR = new ThreadPoolExecutor(CORE_POOL_SIZE, MAXIMUM_POOL_SIZE, KEEP_ALIVE, TimeUnit.SECONDS, WORK_QUEUE, THREAD_FACTORY, new ThreadPoolExecutor.DiscardPolicy());
    /**
     * A SynchronousQueue holds no tasks, so a submission with no idle thread creates a new one, up
     * to the int limit. Idle threads above the core size end after 60 seconds.
     */
    public static final ExecutorService CACHED_EXECUTOR = new ThreadPoolExecutor(CORE_POOL_SIZE, Integer.MAX_VALUE, 60L, TimeUnit.SECONDS, new SynchronousQueue<Runnable>(), THREAD_FACTORY, new ThreadPoolExecutor.DiscardOldestPolicy());
    public static final ScheduledExecutorService SCHEDULED_EXECUTOR = new ScheduledThreadPoolExecutor(CORE_POOL_SIZE, THREAD_FACTORY, new ThreadPoolExecutor.DiscardPolicy());

}
