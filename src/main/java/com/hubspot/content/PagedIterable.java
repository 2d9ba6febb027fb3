package com.hubspot.content;

import com.google.common.base.Throwables;
import com.google.common.collect.AbstractIterator;

import java.util.Iterator;

/**
 * Allows an iterator to be made up of committed chunks
 * @param <T> The type of result
 * @param <K> The type of index token
 */
public abstract class PagedIterable<T, K> extends AbstractIterator<T> implements Iterable<T> {
  private PagedResult3<T, K> currentPage = null;
  private Iterator<T> currentIterator = null;

  @Override
  protected T computeNext() {
    try {
      // The first page is fetched lazily on the first hasNext or next, not at construction.
      if (currentPage == null) {
        currentPage = fetchPage(initialKey());
        currentIterator = currentPage.getResults().iterator();
      }

      // The loop skips empty pages while hasMore() is true. Each following page is requested with
      // the previous page's getOffset().
      while (!currentIterator.hasNext()) {
        if (currentPage.hasMore()) {
          currentPage = fetchPage(currentPage.getOffset());
          currentIterator = currentPage.getResults().iterator();
        } else {
          return endOfData();
        }
      }

      return currentIterator.next();
    } catch (Exception e) {
      // Checked exceptions from fetchPage surface as RuntimeException.
      throw Throwables.propagate(e);
    }
  }

  /**
   * Returns itself, so results can be iterated only once. A second loop sees only what is left.
   */
  @Override
  public Iterator<T> iterator() {
    return this;
  }

  protected abstract K initialKey();

  protected abstract PagedResult3<T, K> fetchPage(K offset) throws Exception;
}
