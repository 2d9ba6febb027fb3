/*
 * Wraps an HBase Table so that a call failing with QuotaExceededException is retried after a
 * delay. The first attempt runs directly. After a quota failure, a RetryCounter is built from the
 * BackoffConfig, and throttling failures use their reported wait interval as the backoff. Retries
 * repeat until the counter runs out, and then the latest quota exception is thrown. Methods not
 * overridden here, such as batch or getScanner, get no retry from this class.
 */
package com.hubspot.content;

import java.io.IOException;
import java.util.List;

import org.apache.hadoop.cdh5.hbase.client.Append;
import org.apache.hadoop.cdh5.hbase.client.Delete;
import org.apache.hadoop.cdh5.hbase.client.Durability;
import org.apache.hadoop.cdh5.hbase.client.Get;
import org.apache.hadoop.cdh5.hbase.client.Increment;
import org.apache.hadoop.cdh5.hbase.client.Put;
import org.apache.hadoop.cdh5.hbase.client.Result;
import org.apache.hadoop.cdh5.hbase.client.RowMutations;
import org.apache.hadoop.cdh5.hbase.client.Table;
import org.apache.hadoop.cdh5.hbase.filter.CompareFilter;
import org.apache.hadoop.cdh5.hbase.quotas.QuotaExceededException;
import org.apache.hadoop.cdh5.hbase.quotas.ThrottlingException;
import org.apache.hadoop.cdh5.hbase.util.RetryCounter;

/**
 * Table delegate that retries calls with a delay when they fail with a quota exception. Throttling exceptions wait
 * at least their reported wait interval; retries stop once the configured retry counter is used up.
 */
public class RetryingTable extends DelegatingTable {

  /**
   * Floor for the throttling backoff. A throttle reporting 0 or 3 ms backs off from 10 ms, while
   * one reporting 250 ms uses 250.
   */
  private static final long MIN_RETRY_WAIT_MS = 10;
  /**
   * Turned into a fresh RetryConfig on every quota failure; it is never changed here.
   */
  protected final BackoffConfig retryPolicy;

  public RetryingTable(Table delegate, BackoffConfig retryPolicy) {
    super(delegate);
    this.retryPolicy = retryPolicy;
  }

  @Override
  public boolean exists(final Get get) throws IOException {
    return executeAnd(() -> super.exists(get));
  }

  @Override
  public Result get(final Get get) throws IOException {
    return executeAnd(() -> super.get(get));
  }

  @Override
  public Result[] get(List<Get> gets) throws IOException {
    return executeAnd(() -> super.get(gets));
  }

  @Override
  public void put(final Put put) throws IOException {
    // A void call is fitted to ThrowingSupplier by returning null, and executeAnd's result is
    // ignored.
    executeAnd(() -> {
      super.put(put);
      return null;
    });
  }

  @Override
  public void put(List<Put> puts) throws IOException {
    executeAnd(() -> {
      super.put(puts);
      return null;
    });
  }

  @Override
  public boolean checkAndPut(byte[] row, byte[] family, byte[] qualifier, byte[] value, Put put) throws IOException {
    return executeAnd(() -> super.checkAndPut(row, family, qualifier, value, put));
  }

  @Override
  public boolean checkAndPut(byte[] row, byte[] family, byte[] qualifier, CompareFilter.CompareOp compareOp,
    byte[] value, Put put) throws IOException {
    return executeAnd(() -> super.checkAndPut(row, family, qualifier, compareOp, value, put));
  }

  @Override
  public void delete(Delete delete) throws IOException {
    executeAnd(() -> {
      super.delete(delete);
      return null;
    });
  }

  @Override
  public void delete(List<Delete> deletes) throws IOException {
    executeAnd(() -> {
      super.delete(deletes);
      return null;
    });
  }

  @Override
  public boolean checkAndDelete(byte[] row, byte[] family, byte[] qualifier, byte[] value, Delete delete)
    throws IOException {
    return executeAnd(() -> super.checkAndDelete(row, family, qualifier, value, delete));
  }

  @Override
  public boolean checkAndDelete(byte[] row, byte[] family, byte[] qualifier, CompareFilter.CompareOp compareOp,
    byte[] value, Delete delete) throws IOException {
    return executeAnd(() -> super.checkAndDelete(row, family, qualifier, compareOp, value, delete));
  }

  @Override
  public void mutateRow(RowMutations rowMutations) throws IOException {
    executeAnd(() -> {
      super.mutateRow(rowMutations);
      return null;
    });
  }

  @Override
  public Result append(Append append) throws IOException {
    return executeAnd(() -> super.append(append));
  }

  @Override
  public Result increment(Increment increment) throws IOException {
    return executeAnd(() -> super.increment(increment));
  }

  @Override
  public long incrementColumnValue(byte[] row, byte[] family, byte[] qualifier, long amount) throws IOException {
    return executeAnd(() -> super.incrementColumnValue(row, family, qualifier, amount));
  }

  @Override
  public long incrementColumnValue(byte[] row, byte[] family, byte[] qualifier, long amount, Durability durability)
    throws IOException {
    return executeAnd(() -> super.incrementColumnValue(row, family, qualifier, amount, durability));
  }

  /**
   * Only QuotaExceededException and its subclasses are caught. Any other IOException from the
   * first attempt reaches the caller at once, with no retry.
   */
  private <T> T executeAnd(ThrowingSupplier<T> command) throws IOException {
    try {
      return command.apply();
    } catch (QuotaExceededException e) {
      RetryCounter.RetryConfig config;
      if (e instanceof ThrottlingException) {
        // ThrottlingException is a kind of QuotaExceededException that reports how long to wait.
        // That interval, raised to at least MIN_RETRY_WAIT_MS, becomes the backoff.
        config = retryPolicy.toRetryConfigWithBackoff(Math.max(((ThrottlingException) e).getWaitInterval(), MIN_RETRY_WAIT_MS));
      } else {
        config = retryPolicy.toRetryConfig();
      }
      // A new counter per failing call, so retry state is never shared between calls or threads.
      RetryCounter retryCounter = new RetryCounter(config);
      retryCounter.useRetry(); // Don't want to count the first try
      return retryAfterDelay(command, retryCounter, e);
    }
  }

  /**
   * Recurses once per quota failure and passes the newest exception along, so the one thrown when
   * retries run out is the latest. The backoff stays as chosen from the first failure, even if a
   * later throttle reports a different wait.
   */
  private <T> T retryAfterDelay(ThrowingSupplier<T> command, RetryCounter retryCounter, QuotaExceededException e) throws IOException {
    if (retryCounter.shouldRetry()) {
      try {
        retryCounter.sleepUntilNextRetry();
        return command.apply();
      } catch (InterruptedException interruptedException) {
        // Sleeping was interrupted: the flag is set again for code up the stack, and the quota
        // exception from before the sleep is thrown in place of InterruptedException, so callers
        // still see an IOException.
        Thread.currentThread().interrupt();
        throw e;
      } catch (QuotaExceededException quotaExceededException) {
        return retryAfterDelay(command, retryCounter, quotaExceededException);
      }
    } else {
      throw e;
    }
  }

  /**
   * Lets each lambda throw IOException, which java.util.function.Supplier cannot declare.
   */
  @FunctionalInterface
  interface ThrowingSupplier<T> {

    T apply() throws IOException;
  }
}
