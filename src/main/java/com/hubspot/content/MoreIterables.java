package com.hubspot.content;

import com.google.common.base.Function;
import com.google.common.base.Optional;
import com.google.common.collect.AbstractIterator;
import com.google.common.collect.Iterators;
import com.google.common.collect.Lists;
import com.google.common.collect.Ordering;
import com.google.common.collect.PeekingIterator;

import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.function.ToLongFunction;

/**
 * Lazy views over iterables: each view walks its source again on every call to iterator().
 */
public final class MoreIterables {

  private MoreIterables() {
  }

  /**
   * The leading elements whose running total of toNumber stays at or below maxNumber; the first
   * element that would take the total above it ends the view.
   */
  public static <T> Iterable<T> takeUntilSum(final Iterable<T> iterable, final ToLongFunction<? super T> toNumber, final long maxNumber) {
    return () -> new AbstractIterator<T>() {
      private final Iterator<T> source = iterable.iterator();
      private long sum = 0;

      @Override
      protected T computeNext() {
        if (!source.hasNext()) {
          return endOfData();
        }
        T next = source.next();
        sum += toNumber.applyAsLong(next);
        if (sum > maxNumber) {
          return endOfData();
        }
        return next;
      }
    };
  }

  /**
   * The elements in the order of the comparator. Equal elements keep their order.
   */
  public static <T> Iterable<T> mergeSorted(final Iterable<T> iterable, final Comparator<T> comparator) {
    return () -> {
      List<T> sorted = Lists.newArrayList(iterable);
      Collections.sort(sorted, comparator);
      return sorted.iterator();
    };
  }

  @SuppressWarnings("unchecked")
  public static <T extends Comparable> Iterable<T> mergeNatural(Iterable<T> iterable) {
    return mergeSorted(iterable, (Comparator<T>) Ordering.natural());
  }

  /**
   * Groups runs of neighbouring elements whose keys compare equal. Each pair holds the key of the
   * run's first element and the run's elements, in order. Input sorted by key gives one group per
   * key.
   */
  public static <F, T> Iterable<Pair2<T, Iterable<F>>> groupBy(final Iterable<F> iterable, final Function<F, T> groupBy, final Comparator<T> groupComparator) {
    return () -> new AbstractIterator<Pair2<T, Iterable<F>>>() {
      private final PeekingIterator<F> source = Iterators.peekingIterator(iterable.iterator());

      @Override
      protected Pair2<T, Iterable<F>> computeNext() {
        if (!source.hasNext()) {
          return endOfData();
        }
        F first = source.next();
        T key = groupBy.apply(first);
        List<F> group = Lists.newArrayList(first);
        while (source.hasNext() && groupComparator.compare(key, groupBy.apply(source.peek())) == 0) {
          group.add(source.next());
        }
        return Pair2.of(key, (Iterable<F>) group);
      }
    };
  }

  /**
   * Groups runs of neighbouring elements that compare equal; the key is the run's first element.
   */
  public static <T> Iterable<Pair2<T, Iterable<T>>> groupSorted(Iterable<T> iterable, Comparator<T> groupBy) {
    return groupBy(iterable, element -> element, groupBy);
  }

  @SuppressWarnings("unchecked")
  public static <T extends Comparable> Iterable<Pair2<T, Iterable<T>>> groupNatural(Iterable<T> iterable) {
    return groupSorted(iterable, (Comparator<T>) Ordering.natural());
  }

  /**
   * The values of the present elements, in order; absent elements are skipped.
   */
  public static <T> Iterable<T> presentValues(Iterable<Optional<T>> iterable) {
    return Optional.presentInstances(iterable);
  }
}
