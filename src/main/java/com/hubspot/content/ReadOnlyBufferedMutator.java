/*
 * Wraps a BufferedMutator so mutate, flush and close fail while the table is read-only or after a
 * recorded flush error. Ordinary calls share the read lock, so they run side by side;
 * flushAndRecord takes the write lock, waiting for calls in progress and holding new ones off
 * while it flushes. The mutator registers itself with the read-only cache when built, which gives
 * package code a handle to call flushAndRecord and getClusterName.
 */
package com.hubspot.content;

import com.google.seventeen.common.base.Supplier;

import java.io.IOException;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import org.apache.hadoop.cdh5.hbase.TableName;
import org.apache.hadoop.cdh5.hbase.client.BufferedMutator;
import org.apache.hadoop.cdh5.hbase.client.Mutation;
import org.apache.hadoop.conf.Configuration;

public class ReadOnlyBufferedMutator implements BufferedMutator {
  private final BufferedMutator delegate;
  private final Supplier<Boolean> readOnlySupplier;
  private final String clusterName;
  private final String errorMessage;
  private final ReadWriteLock lock = new ReentrantReadWriteLock();
  /**
   * Once set, no method here clears it, so every later guarded call throws this same exception.
   */
  private AtomicReference<IOException> pendingError = new AtomicReference<>();

  public ReadOnlyBufferedMutator(BufferedMutator delegate,
                                 ReadOnlyCache readOnlyRegistry,
                                 String clusterName)
  {
    this.delegate = delegate;
    // The supplier is looked up once and then asked again on every guarded call, so a change in
    // read-only state takes effect on the next call.
    this.readOnlySupplier = readOnlyRegistry.readOnlySupplier(clusterName, delegate.getName().getNameAsString());
    this.clusterName = clusterName;
    this.errorMessage = "Table " + delegate.getName().getNameAsString() + " is in readonly mode";
    readOnlyRegistry.registerTable(this);
  }

  @Override
  public TableName getName() {
    return delegate.getName();
  }

  @Override
  public Configuration getConfiguration() {
    return delegate.getConfiguration();
  }

  @Override
  public void mutate(final Mutation mutation) throws IOException {
    // A single mutation takes the list path so it gets the same checks.
    mutate(Collections.singletonList(mutation));
  }

  @Override
  public void mutate(final List<? extends Mutation> mutations) throws IOException {
    runGuarded(() -> delegate.mutate(mutations));
  }

  @Override
  public void close() throws IOException {
    // Close is guarded too, so while the table is read-only or an error is recorded, close throws
    // and the delegate is not closed.
    runGuarded(delegate::close);
  }

  @Override
  public void flush() throws IOException {
    runGuarded(delegate::flush);
  }

  private void runGuarded(MutationAction call) throws IOException {
    final Lock readLock = this.lock.readLock();
    readLock.lock();
    try {
      // A recorded flush error is reported before the read-only check.
      if (pendingError.get() != null) {
        throw pendingError.get();
      }
      if (readOnlySupplier.get()) {
        throw new ReadOnlyException(errorMessage);
      }
      call.run();
    } finally {
      readLock.unlock();
    }
  }

  @Override
  public long getWriteBufferSize() {
    // Only the lock is taken here, with no read-only or error check, so the size can be read in
    // any state.
    final Lock readLock = lock.readLock();
    readLock.lock();
    try {
      return delegate.getWriteBufferSize();
    } finally {
      readLock.unlock();
    }
  }

  /**
   * An IOException from the flush is stored instead of thrown, and the next guarded call throws it
   * to that call's own caller.
   */
  void flushAndRecord() {
    final Lock lock = this.lock.writeLock();
    lock.lock();
    try {
      delegate.flush();
    } catch (IOException e) {
      pendingError.set(e);
    } finally {
      lock.unlock();
    }
  }

  String getClusterName() {
    return clusterName;
  }

  interface MutationAction {
    void run() throws IOException;
  }
}
