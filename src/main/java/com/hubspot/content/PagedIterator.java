/*
 * Iterates over the results of a paged API call, fetching pages of up to PAGE_SIZE entries on
 * demand. Subclasses supply the selector, the fetch and the mapping of each raw result.
 * computeNext hands out buffered items and fetches only when the buffer is empty, stopping at the
 * first null or empty page. index counts mapped entries and is the next page's start index. For
 * 6000 results, fetches start at 0, 2500, 5000 and 6000, and the last returns nothing.
 */
package com.hubspot.content;

import com.google.api.ads.adwords.axis.v201607.cm.ApiException;
import com.google.api.ads.adwords.axis.v201607.cm.Paging;
import com.google.api.ads.adwords.axis.v201607.cm.Selector;
import com.google.common.base.Throwables;
import com.google.common.collect.AbstractIterator;
import com.google.common.collect.ImmutableSet;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;
import java.util.stream.Stream;

public abstract class PagedIterator<T, W> extends AbstractIterator<W> {
  public static final int PAGE_SIZE = 2500;

  private int index = 0;
  private List<W> items = new ArrayList<>();

  public abstract Selector getSelector();

  public abstract T[] fetchPage(Selector selector) throws RemoteException;

  public abstract W map(T value);

  @Override
  public W computeNext() {
    if (items.isEmpty()) {
      items = getEntries();
    }

    if (items.isEmpty()) {
      return endOfData();
    }

    return items.remove(0);
  }

  private List<W> getEntries() {
    Selector selector = getSelector();
    applyPaging(selector, index);
    T[] results;
    try {
      results = fetchPage(selector);
    } catch (ApiException e) {
      throw AdWordsUtils.toAdWordsException(e);
    } catch (RemoteException e) {
      throw Throwables.propagate(e);
    }

    if (results == null) {
      return new ArrayList<>();
    }

    List<W> entries = Stream.of(results)
        .map(this::map)
        .collect(Collectors.toList());

    index += entries.size();

    return entries;
  }

  private void applyPaging(Selector selector, int index) {
    Paging paging = new Paging();
    paging.setNumberResults(PAGE_SIZE);
    paging.setStartIndex(index);

    selector.setPaging(paging);
  }

  /**
   * Drains the iterator into an ordered set, dropping duplicates; a second call returns an empty
   * set.
   */
  public Set<W> asSet() {
    return new ImmutableSet.Builder<W>()
        .addAll(this)
        .build();
  }
}
