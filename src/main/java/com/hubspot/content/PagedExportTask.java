/*
 * Drives a paged fetch for an export. fetchAll requests a page at the initial offset and keeps
 * requesting while a page reports more. Subclasses supply how a page is requested and how its
 * total, next offset and items are read, and may flush after each page. Each request is retried by
 * BackoffHelper until it yields a result. The last seen total is kept for getTotal.
 */
package com.hubspot.content;

import com.google.common.base.Throwables;
import com.google.common.collect.Lists;
import com.twitter.common.util.BackoffHelper;

import java.io.IOException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class PagedExportTask<PAGE, ITEM, SETTINGS extends ExportSettings> extends PagedIterable {
  private static final Logger LOG = LoggerFactory.getLogger(PagedExportTask.class);
  protected SETTINGS settings;
  protected Integer limit;
  private Integer total;

  protected PagedExportTask(SETTINGS settings, Integer limit) {
    this.settings = settings;
    this.limit = limit;
  }

  protected abstract PAGE requestPage(Integer offset) throws Exception;
  protected abstract Integer getTotalFromPage(PAGE page);
  protected abstract Integer getNextOffset(PAGE page);
  protected abstract Iterable<ITEM> getItems(PAGE page) throws Exception;
  protected void flush() throws IOException { /* default empty */ }
  protected Integer getInitialOffset() {
    return 0;
  }

  /**
   * hasMore is total > nextOffset. With total 250, a next offset of 200 means another page, and
   * 250 ends the loop. The default handlePageError returns null, which makes doUntilResult try
   * again. flush runs once after the retry loop, whether it succeeded or failed.
   */
  protected PagedResult3<ITEM, Integer> fetchPage(final Integer offset) {
    try {
      return new BackoffHelper().doUntilResult(() -> {
          try {
            LOG.info(String.format("Getting %s export for portal %d at offset %d",
                settings.getApp().getAppName(), settings.getPortalId(), offset));
            PAGE page = requestPage(offset);
            total = getTotalFromPage(page);
            Integer nextOffset = getNextOffset(page);

            return new PagedResult3<>(Lists.newArrayList(getItems(page)), total > nextOffset, nextOffset);
          } catch (Exception e) {
            return handlePageError(e);
          }
      });
    } catch (Exception e) {
      // Exceptions escaping the retry loop are rethrown unchecked. A flush IOException raised in
      // finally is also rethrown and replaces any exception already in flight.
      throw Throwables.propagate(e);
    } finally {
      try {
        flush();
      } catch (IOException e) {
        throw Throwables.propagate(e);
      }
    }
  }

  public PagedResult3<ITEM, Integer> handlePageError(Exception e) throws Exception {
    LOG.error("Unhandled exception in paging through results", e);
    return null;
  }

  public Integer getTotal() {
    return total;
  }

  public void fetchAll() {
    PagedResult3<ITEM, Integer> results = fetchPage(getInitialOffset());
    while (results.hasMore()) {
      results = fetchPage(results.getOffset());
    }
  }

  @Override
  protected PagedResult3 fetchPage(Object offset) throws Exception {
    return fetchPage((Integer) offset);
  }

  @Override
  protected Object initialKey() {
    return getInitialOffset();
  }
}
