/*
 * Hystrix concurrency strategy, exposed as one shared instance, that builds command thread pools
 * from Hystrix's size and keep-alive properties using a daemon thread factory named after the pool
 * key. It also makes sure the calling thread has a request context before request variables are
 * created. Property values are read once when each pool is built, so later property changes do not
 * resize an existing executor.
 */
package com.hubspot.content;

import com.netflix.hystrix.HystrixThreadPoolKey;
import com.netflix.hystrix.strategy.concurrency.HystrixConcurrencyStrategy;
import com.netflix.hystrix.strategy.concurrency.HystrixRequestContext;
import com.netflix.hystrix.strategy.concurrency.HystrixRequestVariable;
import com.netflix.hystrix.strategy.concurrency.HystrixRequestVariableLifecycle;
import com.netflix.hystrix.strategy.properties.HystrixProperty;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ThreadPoolConcurrencyStrategy extends HystrixConcurrencyStrategy {
    /**
     * Created eagerly with the class; the private constructor leaves getInstance as the only way
     * to obtain it.
     */
    private static final ThreadPoolConcurrencyStrategy INSTANCE = new ThreadPoolConcurrencyStrategy();

    public static ThreadPoolConcurrencyStrategy getInstance() {
        return INSTANCE;
    }

    private ThreadPoolConcurrencyStrategy() {
    }

    @Override
    public ThreadPoolExecutor getThreadPool(HystrixThreadPoolKey threadPoolKey,
                                            HystrixProperty<Integer> corePoolSize,
                                            HystrixProperty<Integer> maximumPoolSize,
                                            HystrixProperty<Integer> keepAliveTime,
                                            TimeUnit unit,
                                            BlockingQueue<Runnable> workQueue) {
        // The thread factory receives "hystrix-" followed by the pool key's name, so threads from
        // different pools can be told apart.
        ThreadPoolExecutor executor = new ThreadPoolExecutor(
                corePoolSize.get(),
                maximumPoolSize.get(),
                keepAliveTime.get(),
                unit,
                workQueue,
                ThreadFactories.newDaemonThreadFactory("hystrix-" + threadPoolKey.name()));
        // Lets idle core threads exit after keepAliveTime as well, so an unused pool can shrink to
        // zero threads. ThreadPoolExecutor rejects this with IllegalArgumentException when the
        // keep-alive time is zero.
        executor.allowCoreThreadTimeOut(true);
        return executor;
    }

    @Override
    public <T> HystrixRequestVariable<T> getRequestVariable(final HystrixRequestVariableLifecycle<T> variableLifecycle) {
        // Puts a fresh request context on the calling thread before the base class creates the
        // variable, when the thread does not already have one.
        if (!HystrixRequestContext.isCurrentThreadInitialized()) {
            // initializeContext binds the new context to the current thread, so later calls on the
            // same thread see it as initialized and skip this step.
            HystrixRequestContext.initializeContext();
        }
        return super.getRequestVariable(variableLifecycle);
    }
}
