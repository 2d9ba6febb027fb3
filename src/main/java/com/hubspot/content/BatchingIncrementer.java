package com.hubspot.content;

import com.google.common.annotations.VisibleForTesting;
import com.google.common.base.Preconditions;
import com.google.common.util.concurrent.Striped;
import com.google.seventeen.common.cache.Cache;

import java.io.IOException;
import java.util.Arrays;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.locks.Lock;
import java.util.function.Supplier;

import org.apache.hadoop.cdh5.hbase.client.Table;
import org.apache.hadoop.cdh5.hbase.util.Bytes;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Hands out ids from blocks reserved by a single remote increment of batchSize. Ids stay distinct
 * as long as every caller uses the same cell. Ids left over when a batch is evicted or the process
 * stops are skipped, so the sequence has gaps.
 */
public class BatchingIncrementer implements BatchIncrementer {

  /**
   * reserve never returns this as a real offset, since offsets are 0 or more.
   */
  static final int INVALID_VALUE = -1;

  private static final Logger LOGGER = LoggerFactory.getLogger(BatchingIncrementer.class);

  private final Cache<CellKey, Batch2> cache;
  private final Supplier<Table> tableSupplier;
  private final Value2<Integer> batchSize;
  private final Striped<Lock> locks;

  BatchingIncrementer(Cache<CellKey, Batch2> cache,
                      Supplier<Table> tableSupplier,
                      Value2<Integer> batchSize,
                      Value2<Integer> lockStripes) {
    this.cache = cache;
    Preconditions.checkArgument(tableSupplier != null, "One of the table suppliers must be present.");
    this.tableSupplier = tableSupplier;
    this.batchSize = batchSize;
    // The stripe count is fixed at construction. batchSize is re-read for every new batch.
    this.locks = Striped.lock(lockStripes.get());
  }

  /**
   * Increment counter using a batched approach for reduced round trips to HBase
   * <p>
   * Return the next value to use for the counter associated with the given cell
   */
  @Override
  public long increment(byte[] row, byte[] family, byte[] qualifier) {
    final CellKey key = new CellKey(row, family, qualifier);

    // try existing batch
    long recordId = tryExistingBatch(key);
    if (recordId != INVALID_VALUE) {
      return recordId;
    }

    // failed to get record ID from existing batch, must acquire a new one so lock with the
    // associated HBase row
    final Lock lock = locks.get(row);
    synchronized (lock) {

      // check existing batch again in case batch was updated
      recordId = tryExistingBatch(key);
      if (recordId != INVALID_VALUE) {
        return recordId;
      }

      // The remote increment runs while the lock is held, so threads sharing a stripe wait for it.
      Batch2 batch = createBatch(key);

      // A new batch's counter starts at 0, so this fails only when batchSize is 0 or less. The
      // remote increment has already happened by then.
      int offset = reserve(batch.counter, batch.size);
      Preconditions.checkState(offset != INVALID_VALUE, "Was unable to acquire a batch that I got.");
      // Replaces the exhausted batch for this cell.
      cache.put(key, batch);
      return batch.base + offset;
    }
  }

  private Batch2 createBatch(CellKey key) {
    // increment global batch
    final int ourBatchSize = batchSize.get();
    // HBase returns the value after adding amount, so this is the top of the new block.
    long lastValue = incrementRemote(key, ourBatchSize);
    if (LOGGER.isDebugEnabled()) {
      LOGGER.debug("Incremented key={}, cf={}, qf={}. base={}, batchSize={}",
                   Bytes.toStringBinary(key.row),
                   Bytes.toStringBinary(key.family),
                   Bytes.toStringBinary(key.qualifier),
                   (lastValue - ourBatchSize),
                   ourBatchSize);
    }

    // Example: batchSize = 10 and lastValue = 10 give base = 1, so the ids
    // handed out run from 1 to 10 (base plus offsets 0 to 9).
    return new Batch2(lastValue - ourBatchSize + 1, ourBatchSize, new AtomicInteger());

  }

  /**
   * Returns INVALID_VALUE when nothing is cached or the cached batch is used up.
   */
  private long tryExistingBatch(CellKey key) {
    Batch2 batch = cache.getIfPresent(key);
    if (batch != null) {
      int offset = reserve(batch.counter, batch.size);
      if (offset != INVALID_VALUE) {
        return batch.base + offset;
      }
    }
    return INVALID_VALUE;
  }

  /**
   * Reserve next id from a batch
   *
   * @return the next id to use. Can be {@link #INVALID_VALUE} if batch is exhausted.
   */
  @VisibleForTesting
  static int reserve(AtomicInteger counter, int batchSize) {
    int offset;
    do {
      offset = counter.get();
      if (offset >= batchSize) {
        return INVALID_VALUE;
      }
    } while (!counter.compareAndSet(offset, offset + 1));
    return offset;
  }

  private long incrementRemote(CellKey key, int amount) {
    try {
      return tableSupplier.get().incrementColumnValue(key.row, key.family, key.qualifier, amount);
    } catch (IOException e) {
      throw new RuntimeException("Could not increment hbase value.", e);
    }
  }

  /**
   * Covers ids base through base + size - 1. counter holds the next offset to hand out.
   */
  class Batch2 {

    private final long base;
    private final int size;
    private final AtomicInteger counter;

    Batch2(long base, int size, AtomicInteger counter) {
      this.base = base;
      this.size = size;
      this.counter = counter;
    }
  }

  /**
   * Compares arrays by content, so separately built arrays with equal bytes find the same cache
   * entry. The arrays are stored as given, so callers must not change them afterwards.
   */
  class CellKey {

    private final byte[] row;
    private final byte[] family;
    private final byte[] qualifier;

    CellKey(byte[] row, byte[] family, byte[] qualifier) {
      this.row = row;
      this.family = family;
      this.qualifier = qualifier;
    }

    @Override
    public boolean equals(Object o) {
      if (this == o) {
        return true;
      }
      if (o == null || getClass() != o.getClass()) {
        return false;
      }
      CellKey guavaCacheKey = (CellKey) o;
      return Arrays.equals(row, guavaCacheKey.row)
             && Arrays.equals(family, guavaCacheKey.family)
             && Arrays.equals(qualifier, guavaCacheKey.qualifier);
    }

    @Override
    public int hashCode() {
      // Content-based, which keeps it consistent with the Arrays.equals checks above.
      return Arrays.deepHashCode(new Object[] { row, family, qualifier });
    }
  }

}
