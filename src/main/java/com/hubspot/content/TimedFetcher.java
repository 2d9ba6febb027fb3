package com.hubspot.content;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/**
 * <tt>TimedFetcher</tt>s are responsible for delegating execution to
 * an underlying <tt>BatchFetcher</tt> which fetches values in groups
 * based on some grouping key.
 *
 * The <code>fetchWithTimeout</code> method allows for a value to be added
 * with a timeout for how long that value should wait before being executed.
 *
 * @param <K> The key to group values by
 * @param <V> The value of the thing we're fetching
 * @param <R> The result of the fetch
 */
public interface TimedFetcher<K, V, R> {

    /**
     * Fetch a single value of type <tt>V</tt> with key <tt>K</tt> only if it can execute within
     * <tt>timeout</tt> units of time. If not, throw TimeoutException.
     * If fetching the batch is successful, then the TimedFetcher should delegate to an underlying
     * <tt>BatchFetcher</tt> to execute the fetch.
     *
     * @param key the grouping key of the <tt>value</tt>
     * @param value the value to fetch
     * @param fetcher the underlying BatchFetcher to delegate to for executing the fetch
     * @param timeout how long to wait for the value to be dequeued
     * @param unit the unit of <tt>timeout</tt>
     * @return The result of the fetch
     * @throws java.util.concurrent.TimeoutException
     */
    R fetchWithTimeout(K key, V value, BatchFetcher<K, V, R> fetcher, long timeout,
        TimeUnit unit) throws TimeoutException;
}
