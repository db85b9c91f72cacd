/*
 * A ready-made task executor whose thread counts are derived from the device's processor count.
 */
package com.talbetia.repair.model.executor.pool;

import java.util.concurrent.TimeUnit;

public class DefaultThreadPool extends ThreadPoolTaskExecutor {

    //线程池中的线程数
    private static final int corePoolSize = (int) (Runtime.getRuntime().availableProcessors() / 0.2);
    //线程池可创建的线程数
    private static final int maximumPoolSize = 2 * corePoolSize;
    //线程存活时间
    private static final long keepAliveTime = 120;
    //存活时间单位：秒
    private static final TimeUnit timeUnit = TimeUnit.SECONDS;

    public DefaultThreadPool() {
        // Dividing by 0.2 multiplies by five; with 4 processors the core size is 20 and the
        // maximum is 40, and idle threads above the core size end after 120 seconds.
        super(corePoolSize, maximumPoolSize, keepAliveTime, timeUnit);
    }

}
