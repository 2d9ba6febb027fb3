package com.hubspot.content;

import com.google.common.annotations.VisibleForTesting;
import com.google.common.base.Throwables;
import com.google.common.collect.AbstractIterator;
import com.google.common.collect.Iterables;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.function.Predicate;

import org.apache.hadoop.cdh5.hbase.KeyValue;
import org.apache.hadoop.cdh5.hbase.client.Result;
import org.apache.hadoop.cdh5.hbase.client.ResultScanner;
import org.apache.hadoop.cdh5.hbase.client.Scan;
import org.apache.hadoop.cdh5.hbase.client.ScannerTimeoutException;
import org.apache.hadoop.cdh5.hbase.client.Table;
import org.apache.hadoop.cdh5.hbase.filter.BinaryComparator;
import org.apache.hadoop.cdh5.hbase.filter.CompareFilter;
import org.apache.hadoop.cdh5.hbase.filter.Filter;
import org.apache.hadoop.cdh5.hbase.filter.FilterList;
import org.apache.hadoop.cdh5.hbase.filter.QualifierFilter;
import org.apache.hadoop.cdh5.hbase.filter.RowFilter;
import org.apache.hadoop.cdh5.hbase.ipc.RemoteWithExtrasException;
import org.apache.hadoop.cdh5.hbase.util.Bytes;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Scanner that reopens and resumes an HBase scan after the last returned cell when the underlying scanner times out
 * or is no longer known to the server.
 */
public class ResumableScanner implements ResultScanner {

  private static final Logger LOG = LoggerFactory.getLogger(ResumableScanner.class);

  private final Scan scan;
  private final Table table;

  private ResultScanner currentScanner = null;
  private KeyValue lastKeyValue = null;

  /**
   * Compared as text against the remote exception's message, not by type, because the match is on
   * that class name inside the message.
   */
  private static final String UNKNOWN_SCANNER_EXCEPTION = "org.apache.hadoop.hbase.UnknownScannerException";

  public ResumableScanner(Scan scan, Table table) {
    this.scan = scan;
    this.table = table;
  }

  @VisibleForTesting
  ResultScanner getCurrentScanner() {
    return currentScanner;
  }

  /**
   * A failure counts as a scanner timeout when it is a ScannerTimeoutException, or a remote
   * exception whose message names the unknown-scanner exception. next rethrows anything else.
   */
  private static final Predicate<Throwable> isTimeoutError = (e) -> {
    if (e instanceof ScannerTimeoutException) {
      return true;
    } else if (e instanceof RemoteWithExtrasException) {
      return e.getMessage().contains(UNKNOWN_SCANNER_EXCEPTION);
    }
    return false;
  };

  @Override
  public Result next() throws IOException {
    Result next;
    try {
      // The first call opens the scanner lazily through reopenScanner. It starts from the original
      // scan because no cell has been returned yet.
      next = currentScanner == null ? reopenScanner() : currentScanner.next();
    } catch (Exception e) {
      // The whole causal chain is checked, so a timeout wrapped in other exceptions still causes a
      // reopen.
      if (Throwables.getCausalChain(e).stream().anyMatch(isTimeoutError)) {
        LOG.debug("Scan timed out ({}), reopening", e.getMessage());
        next = reopenScanner();
      } else {
        throw Throwables.propagate(e);
      }
    }
    // reopenScanner returns a result only when it had to trim an already-seen batch. Otherwise it
    // returns null after opening, so the first result comes from this read.
    if (next == null) {
      // one last effort to check for more results
      next = currentScanner.next();
    }
    // The last cell returned is the resume point. Without batching, the scan resumes after its
    // row; with batching, it resumes after the cell itself.
    if (next != null) {
      KeyValue[] raw = next.raw();
      lastKeyValue = raw[raw.length - 1];
    }
    return next;
  }

  @Override
  public Result[] next(int nbRows) throws IOException {
    List<Result> results = new ArrayList<>();
    Result next;
    try {
      next = currentScanner == null ? reopenScanner() : currentScanner.next();
    } catch (Exception e) {
      if (Throwables.getCausalChain(e).stream().anyMatch(isTimeoutError)) {
        LOG.debug("Scan timed out [{}], reopening", e.getMessage());
        next = reopenScanner();
      } else {
        throw Throwables.propagate(e);
      }
    }
    if (next != null) {
      results.add(next);
    }
    if (results.size() < nbRows) {
      results.addAll(Arrays.asList(currentScanner.next(nbRows - results.size())));
    }
    if (!results.isEmpty()) {
      // Only the last result matters, because cells come back in key order.
      KeyValue[] raw = Iterables.getLast(results).raw();
      lastKeyValue = raw[raw.length - 1];
    }
    return Iterables.toArray(results, Result.class);
  }

  @Override
  public void close() {
    if (currentScanner != null) {
      currentScanner.close();
    }
  }

  @Override
  public Iterator<Result> iterator() {
    return new AbstractIterator<Result>() {
      protected Result fetchNext() {
        try {
          Result next = ResumableScanner.this.next();
          if (next != null) {
            return next;
          }
        } catch (IOException e) {
          throw Throwables.propagate(e);
        }
        return endOfData();
      }

      @Override
      protected Result computeNext() {
        return fetchNext();
      }
    };
  }

  /**
   * There are three cases. If no cell has been returned yet, the original scan is reopened.
   * Without batching, the scan restarts at the last row and keeps only later rows. With batching,
   * it keeps later rows plus cells of the same row at or after the last qualifier, then drops the
   * cells already returned.
   */
  private Result reopenScanner() throws IOException {
    if (lastKeyValue == null) {
      currentScanner = table.getScanner(scan);
    } else if (scan.getBatch() <= 0) {
      if (LOG.isDebugEnabled()) {
        LOG.debug("Resuming scan after row - {}", Bytes.toStringBinary(lastKeyValue.getRow()));
      }
      // This is GREATER, not GREATER_OR_EQUAL. The start row is inclusive, so without it the last
      // row would be returned twice.
      Filter rowFilter = new RowFilter(
        CompareFilter.CompareOp.GREATER, new BinaryComparator(lastKeyValue.getRow()));
      Filter filter = scan.hasFilter()
        ? new FilterList(FilterList.Operator.MUST_PASS_ALL, scan.getFilter(), rowFilter)
        : rowFilter;
      currentScanner = table.getScanner(
        new Scan(scan)
          .setStartRow(lastKeyValue.getRow())
          .setFilter(filter));
    } else {
      if (LOG.isDebugEnabled()) {
        LOG.debug("Resuming scan at KeyValue - {}", lastKeyValue);
      }
      Filter rowFilter = new RowFilter(
        CompareFilter.CompareOp.GREATER, new BinaryComparator(lastKeyValue.getRow()));
      // The qualifier test is GREATER_OR_EQUAL, so the last cell itself is kept. The binary search
      // below then removes what was already seen.
      Filter remainderFilter = new FilterList(
        FilterList.Operator.MUST_PASS_ALL,
        new QualifierFilter(
          CompareFilter.CompareOp.GREATER_OR_EQUAL,
          new BinaryComparator(lastKeyValue.getQualifier())),
        new RowFilter(
          CompareFilter.CompareOp.EQUAL,
          new BinaryComparator(lastKeyValue.getRow())));
      Filter filter = new FilterList(FilterList.Operator.MUST_PASS_ONE, rowFilter, remainderFilter);
      filter = scan.hasFilter()
        ? new FilterList(FilterList.Operator.MUST_PASS_ALL, scan.getFilter(), filter)
        : filter;
      currentScanner = table.getScanner(
        new Scan(scan)
          .setStartRow(lastKeyValue.getRow())
          .setFilter(filter));
      // skip the cells of a batched row that were already returned before reopening
      Result next = currentScanner.next();
      while (next != null) {
        KeyValue[] keyValues = next.raw();
        // A non-negative index means the last cell is present. A negative one encodes the
        // insertion point as -(point) - 1; for example, -3 means the first unseen cell is at index
        // 2.
        int i = Arrays.binarySearch(keyValues, lastKeyValue, KeyValue.COMPARATOR);
        // The last cell ended this batch, so nothing new remains in it. Returning null makes the
        // caller read the next batch.
        if (i == keyValues.length - 1) {
          // last element, no results this row for us
          return null;
        } else if (i >= 0) {
          return new Result(Arrays.copyOfRange(keyValues, i + 1, keyValues.length));
        }
        i = -(i + 1);
        // An insertion point of 0 means every cell sorts after the last one returned, so the whole
        // result is new.
        if (i == 0) {
          return next;
        } else if (i < keyValues.length) {
          return new Result(Arrays.copyOfRange(keyValues, i, keyValues.length));
        }
        // An insertion point past the end means every cell sorts before the last one, so this
        // batch is skipped.
        next = currentScanner.next();
      }
    }
    return null;
  }
}
