package com.hubspot.content;

import com.google.common.annotations.VisibleForTesting;
import com.google.common.base.Throwables;
import com.google.common.collect.Lists;
import com.google.common.collect.Ordering;
import com.google.seventeen.common.collect.Iterators;

import java.io.Closeable;
import java.io.IOException;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

/**
 * Allows for the merging of Iterables(maybe closeable) as well as merging of Iterators
 */
public class MergeIterables {

    private MergeIterables() {}

    /**
     * Merges the <tt>iterables</tt> assuming each is sorted by natural order and it and the merged iterables
     * are closed when the returned {@link CloseableIterable} is {@link java.io.Closeable#close()}'d
     *
     * @param iterables the {@link Iterable}s to merge
     * @param <T>       the parameterized type of the {@link Comparable} elements in the iterables to merge
     * @param <C>       the iterable type
     * @return              the {@link CloseableIterable}
     */
    public static <T extends Comparable<T>, C extends Iterable<? extends T> & Closeable> CloseableIterable<T> mergeAllNatural(List<? extends C> iterables) {
        return mergeAll(iterables, Ordering.<T> natural());
    }

    /**
     * Merges the <tt>iterables</tt> assuming each is sorted by <tt>comparator</tt> and it and the merged iterables
     * are closed when the returned {@link CloseableIterable} is {@link java.io.Closeable#close()}'d
     *
     * @param iterables the {@link Iterable}s to merge
     * @param comparator
     * @param <T>       the parameterized type of the elements in <tt>iterables</tt>
     * @param <C>       the iterable type
     * @return              the {@link CloseableIterable}
     */
    public static <T, C extends Iterable<? extends T> & Closeable> CloseableIterable<T> mergeAll(final List<? extends C> iterables, Comparator<T> comparator) {
        // Built once, but each iterator() call below starts a new merge over fresh iterators of
        // all inputs.
        final Iterable<T> merged = mergeSorted(iterables, comparator);
        return new CloseableIterable<T>() {

            @Override
            public void close() throws IOException {
                // Every input is closed even if an earlier one fails. When several fail, only the
                // last exception is thrown. Errors are not caught and stop the loop.
                Exception caught = null;
                for (Closeable closeable : iterables) {
                    try {
                        closeable.close();
                    } catch (Exception e) {
                        caught = e;
                    }
                }
                // An IOException is rethrown as is. Unchecked exceptions pass through, and other
                // checked ones are wrapped in RuntimeException.
                if (caught instanceof IOException) {
                    throw (IOException) caught;
                } else if (caught != null) {
                    throw Throwables.propagate(caught);
                }
            }

            @Override
            public Iterator<T> iterator() {
                return merged.iterator();
            }
        };
    }

    /**
     * Merges the <tt>iterables</tt> assuming each is sorted by natural order
     *
     * @param iterables the {@link Iterable}s to merge
     * @param <T>       the {@link Comparable} parameterized type of the elements in <tt>iterables</tt>
     * @return              the merged iterable
     */
    public static <T extends Comparable<T>> Iterable<T> mergeSortedNatural(final List<? extends Iterable<? extends T>> iterables) {
        // Natural ordering throws NullPointerException on null elements.
        return mergeSorted(iterables, Ordering.<T> natural());
    }

    /**
     * Merges the <tt>iterables</tt> assuming each is sorted by <tt>comparator</tt>
     *
     * @param iterables the {@link Iterable}s to merge
     * @param <T>       the parameterized type of the elements in <tt>iterables</tt>
     * @return          the merged iterable
     */
    public static <T> Iterable<T> mergeSorted(final List<? extends Iterable<? extends T>> iterables, final Comparator<T> comparator) {
        // The emptiness check runs once, here. An empty list gives an empty result without using
        // the comparator.
        if (iterables.isEmpty()) {
            return Collections.emptyList();
        } else {
            return new Iterable<T>() {
                @Override
                public Iterator<T> iterator() {
                    // iteratorsOf runs on every call, so the merged view can be iterated again
                    // whenever the inputs can.
                    return Iterators.mergeSorted(iteratorsOf(iterables), comparator);
                }
            };
        }
    }

    @VisibleForTesting
    static <T> List<Iterator<? extends T>> iteratorsOf(List<? extends Iterable<? extends T>> iterables) {
        List<Iterator<? extends T>> iterators = Lists.newArrayListWithCapacity(iterables.size());
        for (Iterable<? extends T> iterable : iterables) {
            iterators.add(iterable.iterator());
        }
        return iterators;
    }

    /**
     * Merges the <tt>iterators</tt> assuming each is sorted by natural order
     *
     * @param iterators the {@link Iterator}s to merge
     * @param <T>       the {@link Comparable} parameterized type of the elements in <tt>iterables</tt>
     * @return              the merged iterator
     */
    public static <T extends Comparable<T>> Iterator<T> mergeIteratorsNatural(List<? extends Iterator<? extends T>> iterators) {
        return mergeIterators(iterators, Ordering.<T> natural());
    }

    /**
     * Merges the <tt>iterators</tt> assuming each is sorted by <tt>comparator</tt>
     *
     * @param iterators the {@link Iterator}s to merge
     * @param <T>       the parameterized type of the elements in <tt>iterables</tt>
     * @return          the merged iterator
     */
    public static <T> Iterator<T> mergeIterators(List<? extends Iterator<? extends T>> iterators, Comparator<T> comparator) {
        // The merge consumes the given iterators, so the result is single-pass.
        if (iterators.isEmpty()) {
            return Collections.<T> emptyList().iterator();
        } else {
            return Iterators.mergeSorted(iterators, comparator);
        }
    }
}
