/*
 * A Guava Ordering that compares items by the Comparable key that key() extracts from each one.
 */
package com.hubspot.content;

import com.google.common.collect.Ordering;

import javax.annotation.Nonnull;

public abstract class KeyOrdering<T, V extends Comparable<? super V>> extends Ordering<T> {

    @Nonnull
    protected abstract V key(T item);

    @Override
    public int compare(T left, T right) {
        return key(left).compareTo(key(right));
    }
}
