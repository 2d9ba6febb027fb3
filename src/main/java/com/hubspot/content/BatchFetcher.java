package com.hubspot.content;

import java.util.Collection;

/**
 * A<tt>BatchFetcher</tt> is value supplier that can fetch a collection
 * of values in bulk more efficiently than considering each independently
 *
 * @param <K> The key to group values by
 * @param <V> The value of the thing we're fetching
 * @param <R> The result of the fetch
 */
public interface BatchFetcher<K, V, R> {

    /**
     * Return the result of fetching a collection of values of type <tt>V</tt>
     * that all have the common key of type <tt>K</tt>
     *
     * @param key the grouping key of the batch
     * @param batch The common batch of values to fetch
     * @return The result of the fetch
     * @throws Exception
     */
    R fetch(K key, Collection<? extends V> batch) throws Exception;
}
