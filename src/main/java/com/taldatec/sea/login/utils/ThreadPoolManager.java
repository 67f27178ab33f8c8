/*
 * Provides three shared, process-wide executors for background work, all created at class load and
 * all naming their threads from one shared counter.
 */
package com.taldatec.sea.login.utils;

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

/**
 * Thread pool manager
 */
public final class ThreadPoolManager {
    private static final int CPU_COUNT = Runtime.getRuntime().availableProcessors();
    /**
     * At least 3 core threads: with 8 processors this is 9, and with 1 or 2 processors it is 3.
     */
    private static final int CORE_POOL_SIZE = CPU_COUNT + 1 > 3 ? CPU_COUNT + 1 : 3;
    /**
     * With 8 processors the ceiling is 17, and with 1 or 2 it is 5.
     */
    private static final int MAXIMUM_POOL_SIZE = CPU_COUNT > 1 ? (CPU_COUNT * 2 + 1) : 5;
    private static final long KEEP_ALIVE = 1L;
    private static final BlockingQueue<Runnable> WORK_QUEUE =
            new LinkedBlockingQueue<>(128);
    private static final ThreadFactory THREAD_FACTORY = new ThreadFactory() {
        private final AtomicInteger mCount = new AtomicInteger(1);

        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r, "Thread #" + mCount.getAndIncrement());
            thread.setPriority(Thread.NORM_PRIORITY);
            return thread;
        }
    };

    /**
     * Threads beyond the core count start only once the 128-slot queue is full, and when both are
     * full further tasks are silently dropped; those extra threads stop after one idle second.
     */
    public static final ExecutorService EXECUTOR =
            new ThreadPoolExecutor(CORE_POOL_SIZE, MAXIMUM_POOL_SIZE, KEEP_ALIVE,
                    TimeUnit.SECONDS, WORK_QUEUE, THREAD_FACTORY,
                    new ThreadPoolExecutor.DiscardPolicy());

    /**
     * The SynchronousQueue holds nothing, so a task that finds no idle thread always gets a new
     * one; with an unbounded maximum, the discard policy only comes into play after shutdown.
     */
    public static final ExecutorService CACHED_EXECUTOR =
            new ThreadPoolExecutor(CORE_POOL_SIZE, Integer.MAX_VALUE,
                    60L, TimeUnit.SECONDS, new SynchronousQueue<Runnable>(),
                    THREAD_FACTORY, new ThreadPoolExecutor.DiscardOldestPolicy());


    public static final ScheduledExecutorService SCHEDULED_EXECUTOR =
            new ScheduledThreadPoolExecutor(
                    CORE_POOL_SIZE, THREAD_FACTORY,
                    new ThreadPoolExecutor.DiscardPolicy());


}
