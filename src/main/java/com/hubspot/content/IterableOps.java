package com.hubspot.content;

import com.google.common.base.Function;
import com.google.common.base.Functions;
import com.google.common.base.Optional;
import com.google.common.collect.AbstractIterator;
import com.google.common.collect.Iterables;
import com.google.common.collect.Iterators;
import com.google.common.collect.Ordering;
import com.google.common.collect.PeekingIterator;

import java.util.Comparator;
import java.util.Iterator;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.ToLongFunction;

/**
 * Utility methods for manipulating Guava Iterables.
 */
public final class IterableOps {

    private IterableOps() {
        // do not instantiate
    }

    /**
     * Zipping lazily zip two input iterables into a single iterable of Pairs.
     */
    public static <A, B> Iterable<Pair2<A, B>> zip(final Iterable<A> a, final Iterable<B> b) {
        return () -> new IterableOps.ZipIterator<A, B>(a, b);
    }

    /**
     * Zipping lazily zip two input iterators into a single iterable of Pairs.
     */
    public static <A, B> Iterable<Pair2<A, B>> zipIterators(final Iterator<A> a, final Iterator<B> b) {
        // The returned Iterable wraps the same two iterators on every pass, so a second pass
        // continues from where the first stopped.
        return () -> new IterableOps.ZipIterator<A, B>(a, b);
    }

    /**
     * Enumerating an iterable is akin to zipping an integer iterable with the iterator, resulting in pairs of (index, entry).
     */
    public static <A> Iterable<Pair2<Integer, A>> enumerate(final Iterable<A> input) {
        return () -> new IterableOps.ZipIterator<Integer, A>(new CountingIterator(), input.iterator());
    }

    /**
     * Collapses each run of adjacent elements that compare equal under the comparator into the first
     * element of that run.
     */
    public static <T> Iterable<T> mergeSorted(final Iterable<T> input, final Comparator<T> comparator) {
        // input.iterator() is taken once, here, so every pass over the result shares that one
        // iterator, unlike groupSorted.
        return mergeSortedIterator(input.iterator(), comparator);
    }

    /**
     * Requires input sorted by comparator. Equal elements in separate runs are not merged, so
     * 1,1,2,1 yields 1,2,1.
     */
    public static <T> Iterable<T> mergeSortedIterator(final Iterator<T> input, final Comparator<T> comparator) {
        // Group the elements by themselves and keep the key of each group, which is the
        // first element of that group.
        return Iterables.transform(groupSortedIterator(input, comparator), Pair2::getFirst);
    }

    /**
     * Collapses each run of adjacent elements that are equal by natural order into the first element
     * of that run.
     */
    public static <T extends Comparable> Iterable<T> mergeNatural(final Iterable<T> input) {
        return mergeSorted(input, Ordering.natural());
    }

    public static <T extends Comparable> Iterable<T> mergeNaturalIterator(final Iterator<T> input) {
        return mergeSortedIterator(input, Ordering.natural());
    }

    public static <F, T> Iterable<Pair2<T, Iterable<F>>> groupBy(final Iterable<F> input,
        final Function<F, T> keyFunction,
        final Comparator<T> comparator) {
        return () -> new IterableOps.GroupingIterator<F, T>(input, keyFunction, comparator);
    }

    public static <F, T> Iterable<Pair2<T, Iterable<F>>> groupByIterator(final Iterator<F> input,
        final Function<F, T> keyFunction,
        final Comparator<T> comparator) {
        return () -> new IterableOps.GroupingIterator<F, T>(input, keyFunction, comparator);
    }

    /**
     * Grouping a sorted iterable groups contiguous elements by a particular key given a comparator.
     * If the input iterable is not sorted by the given comparator, the result is unspecified.
     */
    public static <T> Iterable<Pair2<T, Iterable<T>>> groupSorted(final Iterable<T> input, final Comparator<T> comparator) {
        // With identity keys and natural order, 1,1,2,1 gives the groups (1,[1,1]), (2,[2]) and
        // (1,[1]). Adjacent runs are grouped, not all equal values.
        return groupBy(input, Functions.identity(), comparator);
    }

    public static <T> Iterable<Pair2<T, Iterable<T>>> groupSortedIterator(final Iterator<T> input, final Comparator<T> comparator) {
        return groupByIterator(input, Functions.identity(), comparator);
    }

    /**
     * Grouping a naturally sorted iterable groups contiguous elements by equality.  This is semantically
     * similar to SQL queries using <code>GROUP BY x</code>.
     */
    public static <T extends Comparable> Iterable<Pair2<T, Iterable<T>>> groupNatural(final Iterable<T> input) {
        return groupBy(input, Functions.identity(), Ordering.natural());
    }

    public static <T extends Comparable> Iterable<Pair2<T, Iterable<T>>> groupNaturalIterator(final Iterator<T> input) {
        return groupByIterator(input, Functions.identity(), Ordering.natural());
    }

    public static <T> Iterable<T> presentValues(final Iterable<Optional<T>> input) {
        return Iterables.transform(Iterables.filter(input, Optional::isPresent), Optional::get);
    }

    public static <T> Iterator<T> presentValuesIterator(final Iterator<Optional<T>> input) {
        return Iterators.transform(Iterators.filter(input, Optional::isPresent), Optional::get);
    }

    public static void consume(Iterable<?> input) {
        drain(input.iterator());
    }

    /**
     * Pulls every remaining element for its side effects and discards the values. It never returns
     * on an endless iterator.
     */
    public static void drain(Iterator<?> input) {
        while (input.hasNext()) {
            input.next();
        }
    }

    /**
     * Return an iterable which stops as soon as the sum of the elements in the iterator reaches the target number.
     *
     * Note that it will stop <em>after</em> the element in the iterator has reached the target, but it will not yield
     * any further elements after this.
     *
     * Does not consume the input iterable until the result is read.
     */
    public static <T> Iterable<T> takeUntilSum(final Iterable<T> input, final ToLongFunction<? super T> toLong,
        final long target) {
        return () -> new AbstractIterator<T>() {
            private long sum = 0L;
            // Created on each call to iterator(), so each pass restarts the input with sum 0.
            private Iterator<T> iterator = input.iterator();

            @Override
            protected T computeNext() {
                // The check runs before pulling, so the element that brings the sum to the target
                // is still returned and nothing after it is read. Sizes 3,4,5 with target 7 yield
                // 3 and 4. A target of 0 or less yields nothing.
                if (sum >= target) {
                    return endOfData();
                }
                if (iterator.hasNext()) {
                    T next = iterator.next();
                    long increment = toLong.applyAsLong(next);
                    sum += increment;
                    return next;
                } else {
                    return endOfData();
                }
            }
        };
    }

    /**
     * Groups adjacent elements whose keys compare equal. Advancing this iterator, even through
     * hasNext(), drains the current group, so read a group before moving on.
     */
    static final class GroupingIterator<F, T> extends AbstractIterator<Pair2<T, Iterable<F>>> {
        private final PeekingIterator<F> peeking;
        private final Function<F, T> keyFunction;
        private final Comparator<T> comparator;
        private Iterator<F> currentGroup = Iterators.emptyIterator();

        private GroupingIterator(final Iterable<F> input, final Function<F, T> keyFunction, final Comparator<T> comparator) {
            this(input.iterator(), keyFunction, comparator);
        }

        private GroupingIterator(final Iterator<F> input, final Function<F, T> keyFunction, final Comparator<T> comparator) {
            this.peeking = Iterators.peekingIterator(input);
            this.keyFunction = keyFunction;
            this.comparator = comparator;
        }

        /**
         * Returns the next group, or ends the data when the input is exhausted.
         */
        protected Pair2<T, Iterable<F>> computeGroup() {
            final Iterator<F> prev = currentGroup;
            // Skips whatever the caller left unread in the previous group, so peeking sits at the
            // next group's first element.
            IterableOps.drain(prev); // consume any partial group.
            if (peeking.hasNext()) {
                T groupKey = keyFunction.apply(peeking.<F>peek());
                final Group group = new Group(groupKey);
                // Returns the same Group every time, so a group's Iterable yields its elements
                // only once.
                Iterable<F> lazyIterator = () -> group;
                currentGroup = group;
                return Pair2.of(groupKey, lazyIterator);
            } else {
                return endOfData();
            }
        }

        @Override
        protected Pair2<T, Iterable<F>> computeNext() {
            return computeGroup();
        }

        final class Group extends AbstractIterator<F> {
            private final T currentKey;

            private Group(T currentKey) {
                this.currentKey = currentKey;
            }

            protected F computeNext() {
                // Stops at the first element whose key differs and leaves it unconsumed for the
                // next group. keyFunction is applied again on every peek, so it must give the same
                // key each time.
                return peeking.hasNext() && comparator.compare(currentKey, keyFunction.apply(peeking.peek())) == 0 ? peeking.next() : endOfData();
            }
        }
    }

    /**
     * An atomic incrementer which yields natural numbers.
     *
     * Note: this will never stop producing.
     */
    static final class CountingIterator extends AbstractIterator<Integer> implements Iterable<Integer> {
        /**
         * Counting starts at 0. After Integer.MAX_VALUE, getAndIncrement wraps to
         * Integer.MIN_VALUE.
         */
        private final AtomicInteger counter = new AtomicInteger();

        private CountingIterator() {
            super();
        }

        protected Integer nextValue() {
            return counter.getAndIncrement();
        }

        /**
         * Returns itself, so the Iterable view is single-pass.
         */
        public Iterator<Integer> iterator() {
            return this;
        }

        @Override
        protected Integer computeNext() {
            return nextValue();
        }
    }

    /**
     * Iterator which operates on two iterators, producing a single iterator containing pairs of the elements
     * of the input sequences.
     *
     * Note: This does not enforce that the two input sequences are the same length; it stops at the end of the
     *       shorter one.
     */
    static final class ZipIterator<A, B> extends AbstractIterator<Pair2<A, B>> {
        private final Iterator<A> first;
        private final Iterator<B> second;

        private ZipIterator(final Iterable<A> a, final Iterable<B> b) {
            this(a.iterator(), b.iterator());
        }

        private ZipIterator(final Iterator<A> a, final Iterator<B> b) {
            this.first = a;
            this.second = b;
        }

        protected Pair2<A, B> nextPair() {
            // next() is called on neither side unless both sides have an element, so nothing is
            // taken from the longer input when the shorter one ends.
            if (this.first.hasNext() && this.second.hasNext()) {
                return Pair2.of(this.first.next(), this.second.next());
            } else {
                return endOfData();
            }
        }

        @Override
        protected Pair2<A, B> computeNext() {
            return this.nextPair();
        }
    }
}
