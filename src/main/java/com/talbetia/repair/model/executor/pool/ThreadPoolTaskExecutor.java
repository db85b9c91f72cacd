/*
 * Adapts TaskExecutor onto a java.util.concurrent ThreadPoolExecutor, which subclasses configure
 * through the protected constructor.
 */
package com.talbetia.repair.model.executor.pool;

import com.talbetia.repair.model.base.Command;
import com.talbetia.repair.model.executor.TaskExecutor;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ThreadPoolTaskExecutor implements TaskExecutor {

    /**
     * Static, so every instance of this class and its subclasses queues work on this one shared
     * unbounded queue.
     */
    private static final BlockingQueue<Runnable> taskQueue = new LinkedBlockingQueue<>();
    private ThreadPoolExecutor executor;

    protected ThreadPoolTaskExecutor(int corePoolSize, int maximumPoolSize, long keepAliveTime, TimeUnit unit) {
        executor = new ThreadPoolExecutor(corePoolSize, maximumPoolSize, keepAliveTime, unit, taskQueue);
    }

    @Override
    public void execute(Command command) {
        // The Future returned by submit is dropped, so the caller gets no result or completion
        // signal.
        executor.submit(command);
    }
}
