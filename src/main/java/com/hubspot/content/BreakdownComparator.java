/*
 * Orders lists of values lexicographically, comparing element by element with the supplied
 * ordering, so breakdown lists such as those in ReportKey can be sorted.
 */
package com.hubspot.content;

import com.google.seventeen.common.collect.Ordering;

import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

public class BreakdownComparator<T> implements Comparator<List<T>> {
  public static BreakdownComparator<String> NATURAL_ORDER =
      new BreakdownComparator<>(Ordering.natural());

  private final Ordering<T> ordering;

  public BreakdownComparator(Ordering<T> ordering) {
    this.ordering = ordering;
  }

  @Override
  public int compare(List<T> list1, List<T> list2) {
    Iterator<T> iterator1 = list1.iterator();
    Iterator<T> iterator2 = list2.iterator();

    while (iterator1.hasNext() && iterator2.hasNext()) {
      int result = ordering.compare(iterator1.next(), iterator2.next());
      if (result != 0) {
        return result;
      }
    }

    if (!iterator1.hasNext() && !iterator2.hasNext()) {
      return 0;
    }

    // When all shared elements tie, the longer list sorts after the shorter one: [a, b] against
    // [a] returns 1, and [] against [a] returns -1.
    return iterator1.hasNext() ? 1 : -1;
  }
}
