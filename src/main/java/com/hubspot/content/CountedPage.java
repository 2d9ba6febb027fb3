/*
 * Adds a total count and a complete flag to PagedResult3's results, hasMore and lastKey; both are
 * fixed at construction.
 */
package com.hubspot.content;

import java.util.List;

public class CountedPage<T, K> extends PagedResult3<T, K> {
  private final int total;
  private final boolean complete;

  public CountedPage(List<T> results, boolean hasMore, K lastKey, int total, boolean complete) {
    super(results, hasMore, lastKey);
    this.total = total;
    this.complete = complete;
  }

  public int getTotal() {
    return total;
  }

  public boolean isComplete() {
    return complete;
  }
}
