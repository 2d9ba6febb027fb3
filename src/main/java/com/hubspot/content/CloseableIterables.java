/*
 * Static helpers that apply Guava Iterables operations and IterableOps helpers to sources that are
 * both Iterable and Closeable. Each helper builds a lazy view of the source and pairs it with the
 * source's own close through wrapClosing, so closing the result closes the underlying resource,
 * while iterating never closes anything. concatCloseables instead holds several sources and closes
 * every one of them. wrap is the entry point for plain iterables, and its close does nothing.
 */
package com.hubspot.content;

import com.google.common.base.Function;
import com.google.common.base.Optional;
import com.google.common.base.Preconditions;
import com.google.common.base.Predicate;
import com.google.common.base.Throwables;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.Iterables;

import java.io.Closeable;
import java.io.IOException;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.function.ToLongFunction;

public class CloseableIterables {
  private CloseableIterables() {}

  /**
   * Wraps a normal Iterable turning it into a CloseableIterable that does
   * nothing when closed.
   */
  public static <T> CloseableIterable<T> wrap(final Iterable<T> iterable) {
    return new CloseableIterable<T>() {
      @Override
      public void close() throws IOException {

      }

      @Override
      public Iterator<T> iterator() {
        return iterable.iterator();
      }
    };
  }

  /**
   * The cast is unchecked but only affects how elements are read. The function runs lazily as each
   * element is pulled, so a result iterated twice calls it twice.
   */
  public static <T, V, C extends Closeable & Iterable<? extends T>> CloseableIterable<V> transform(C iterable, Function<? super T, ? extends V> function) {
    return wrapClosing(Iterables.transform((Iterable<T>) iterable, function), iterable);
  }

  /**
   * Guava's partition yields lists of size elements, with the last one possibly shorter: 5
   * elements with size 2 give [a,b], [c,d], [e]. Guava rejects a size that is not positive.
   */
  public static <T, C extends Closeable & Iterable<? extends T>> CloseableIterable<List<T>> partition(C iterable, int size) {
    return wrapClosing(Iterables.partition((Iterable<T>) iterable, size), iterable);
  }

  public static <T, C extends Closeable & Iterable<? extends T>> CloseableIterable<T> filter(C iterable, Predicate<? super T> predicate) {
    return wrapClosing(Iterables.filter((Iterable<T>) iterable, predicate), iterable);
  }

  /**
   * ImmutableList.copyOf rejects null elements, so a null input fails here rather than during
   * iteration or close.
   */
  public static  <T, C extends Closeable & Iterable<? extends T>> CloseableIterable<T> concat(C... inputs) {
    return concatCloseables(ImmutableList.copyOf(inputs));
  }

  public static <T, C extends Closeable & Iterable<? extends T>> CloseableIterable<T> concatCloseables(final Iterable<? extends C> closeables) {
    Preconditions.checkNotNull(closeables);

    return new CloseableIterable<T>() {
      private final Iterable<? extends C> sources = closeables;
      // Iterables.concat reads the sources lazily, so a source's iterator is only requested when
      // iteration reaches that source.
      private final Iterable<T> concatenated = Iterables.concat(closeables);

      @Override
      public void close() throws IOException {
        Optional<Throwable> err = Optional.absent();

        // Every source is closed even after an earlier one throws. Each caught throwable replaces
        // the previous one, so when several sources fail, the last failure is the one reported.
        for (Closeable closeable : sources) {
          try {
            closeable.close();
          } catch (Throwable t) {
            err = Optional.of(t);
          }
        }
        if (err.isPresent()) {
          // An IOException is rethrown unchanged; any other throwable, including runtime
          // exceptions and errors, is wrapped in a new IOException.
          Throwables.propagateIfInstanceOf(err.get(), IOException.class);
          throw new IOException("Exception occurred while closing a CloseableIterable", err.get());
        }
      }

      @Override
      public Iterator<T> iterator() {
        return concatenated.iterator();
      }
    };
  }

  public static <T, C extends Closeable & Iterable<? extends Iterable<? extends T>>> CloseableIterable<T> flatten(C iterable) {
    Preconditions.checkNotNull(iterable);
    // Flattens one level: a source yielding [[1,2],[3]] yields 1, 2, 3. Closing the result closes
    // only the outer source.
    return wrapClosing(Iterables.<T>concat(iterable), iterable);
  }

  public static <T, C extends Closeable & Iterable<? extends T>> CloseableIterable<T> limit(C iterable, int limitSize) {
    return wrapClosing(Iterables.limit((Iterable<T>) iterable, limitSize), iterable);
  }

  public static <T, C extends Closeable & Iterable<? extends T>> CloseableIterable<T> sortedBy(C iterable, ToLongFunction<? super T> toNumber, long maxNumber) {
    // Delegates to IterableOps.takeUntilSum with toNumber and maxNumber; the source remains the
    // closer.
    return wrapClosing(IterableOps.takeUntilSum((Iterable<T>) iterable, toNumber, maxNumber), iterable);
  }

  public static <T, C extends Closeable & Iterable<? extends T>> CloseableIterable<T> sorted(C iterable, Comparator<T> comparator) {
    return wrapClosing(IterableOps.mergeSorted((Iterable<T>) iterable, comparator), iterable);
  }

  public static <T extends Comparable, C extends Closeable & Iterable<? extends T>> CloseableIterable<T> sortedNatural(C iterable) {
    return wrapClosing(IterableOps.mergeNatural((Iterable<T>) iterable), iterable);
  }

  public static <F, T, C extends Closeable & Iterable<? extends F>> CloseableIterable<Pair2<T, Iterable<F>>> groupSortedBy(C iterable, Function<F, T> groupBy, Comparator<T> groupComparator) {
    return wrapClosing(IterableOps.groupBy((Iterable<F>) iterable, groupBy, groupComparator), iterable);
  }

  public static <T, C extends Closeable & Iterable<? extends T>> CloseableIterable<Pair2<T, Iterable<T>>> groupSorted(C iterable, Comparator<T> groupBy) {
    return wrapClosing(IterableOps.groupSorted((Iterable<T>) iterable, groupBy), iterable);
  }

  public static <T extends Comparable, C extends Closeable & Iterable<? extends T>>  CloseableIterable<Pair2<T, Iterable<T>>> groupSortedNatural(C iterable) {
    return wrapClosing(IterableOps.groupNatural((Iterable<T>) iterable), iterable);
  }

  public static <T> CloseableIterable<T> presentValues(CloseableIterable<Optional<T>> present) {
    return wrapClosing(IterableOps.presentValues(present), present);
  }

  /**
   * closer need not be related to wrap. The result only forwards close to closer and iterator to
   * wrap, so each iterator call starts whatever fresh pass wrap provides.
   */
  public static <T> CloseableIterable<T> wrapClosing(final Iterable<T> wrap, final Closeable closer) {
    return new CloseableIterable<T>() {
      @Override
      public void close() throws IOException {
        closer.close();
      }

      @Override
      public Iterator<T> iterator() {
        return wrap.iterator();
      }
    };
  }
}
