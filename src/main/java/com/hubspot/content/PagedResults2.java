/*
 * One page of results kept in a deque, with whether more pages follow and the caller's offset;
 * items are taken from the front one at a time with pop.
 */
package com.hubspot.content;

import java.util.ArrayDeque;
import java.util.Collection;
import java.util.Collections;
import java.util.Deque;

public class PagedResults2<T> {
    private final Deque<T> items = new ArrayDeque<>();
    private final boolean morePages;
    private final long offset;

    public PagedResults2(boolean morePages, long offset) {
        this.morePages = morePages;
        this.offset = offset;
    }

    public PagedResults2(Collection<T> items, boolean morePages, long offset) {
        this(morePages, offset);
        // Items go in the collection's iteration order, so pop returns them in that order.
        this.items.addAll(items);
    }

    public boolean isEmpty() {
        return items.isEmpty();
    }

    public boolean hasMore() {
        return morePages;
    }

    public long getOffset() {
        return offset;
    }

    public T pop() {
        // Deque.pop throws NoSuchElementException on an empty page, so check isEmpty first.
        return items.pop();
    }

    public Collection<T> getAll() {
        // A read-only view, so items popped later disappear from it too.
        return Collections.unmodifiableCollection(items);
    }

    public int size() {
        return items.size();
    }
}
