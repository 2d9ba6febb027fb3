/*
 * Adapts Iterables and Iterators to sequential streams, never parallel ones.
 */
package com.hubspot.content;

import java.util.Iterator;
import java.util.Spliterator;
import java.util.Spliterators;
import java.util.stream.Stream;
import java.util.stream.StreamSupport;

/**
 * Sequential streams over Iterables and Iterators.
 */
public final class IterableStreams {

  private IterableStreams() {
  }

  public static <T> Stream<T> fromIterable(Iterable<T> iterable) {
    return StreamSupport.stream(iterable.spliterator(), false);
  }

  public static <T> Stream<T> fromIterator(Iterator<T> iterator) {
    // The stream draws from the iterator itself, so it can be traversed only once. The spliterator
    // has unknown size and keeps the iterator's order.
    return StreamSupport.stream(Spliterators.spliteratorUnknownSize(iterator, Spliterator.ORDERED), false);
  }
}
