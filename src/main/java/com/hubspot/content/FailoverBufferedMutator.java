/*
 * Wraps a BufferedMutator taken from the writable connection so that mutations and flushes are
 * refused while a read-consistency frame exists for the cluster. Every call except close and
 * accept also fails once the cluster routing is no longer current. The constructor evaluates the
 * provider's supplier once, keeps the resulting delegate, and checks writability at once. As a
 * Consumer, it closes the delegate when handed a new ClusterConfiguration.
 */
package com.hubspot.content;

import java.io.IOException;
import java.util.List;
import java.util.function.Consumer;

import org.apache.hadoop.cdh5.hbase.TableName;
import org.apache.hadoop.cdh5.hbase.client.BufferedMutator;
import org.apache.hadoop.cdh5.hbase.client.BufferedMutatorParams;
import org.apache.hadoop.cdh5.hbase.client.Mutation;
import org.apache.hadoop.conf.Configuration;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class FailoverBufferedMutator implements Consumer<ClusterConfiguration>, BufferedMutator {
  private static final Logger LOG = LoggerFactory.getLogger(FailoverBufferedMutator.class);

  private final FailoverTableProvider failover;
  private final BufferedMutator mutator;

  public FailoverBufferedMutator(FailoverTableProvider failover, BufferedMutatorParams params) throws IOException {
    this.failover = failover;
    // get() runs the factory call immediately; a missing writable connection surfaces here as a
    // RuntimeException before any mutator exists, so nothing needs closing.
    this.mutator = failover.getBufferedMutator(params).get();
    try {
      ensureWritable();
    } catch (RuntimeException e) {
      // If the cluster is read-only at construction, the opened delegate is closed before the
      // exception propagates, so no open mutator is left behind.
      mutator.close();
      throw e;
    }
  }

  @Override
  public TableName getName() {
    failover.checkNotOutdated();
    return mutator.getName();
  }

  @Override
  public Configuration getConfiguration() {
    failover.checkNotOutdated();
    return mutator.getConfiguration();
  }

  @Override
  public void mutate(Mutation m) throws IOException {
    // Writability is checked before staleness, so a read-only frame yields ReadOnlyTableException
    // even when the routing is also outdated.
    ensureWritable();
    failover.checkNotOutdated();
    mutator.mutate(m);
  }

  @Override
  public void mutate(List<? extends Mutation> list) throws IOException {
    ensureWritable();
    failover.checkNotOutdated();
    mutator.mutate(list);
  }

  @Override
  public void close() throws IOException {
    // Skips the outdated check so the delegate can still be released after the routing changes.
    mutator.close();
  }

  @Override
  public void flush() throws IOException {
    ensureWritable();
    failover.checkNotOutdated();
    mutator.flush();
  }

  @Override
  public long getWriteBufferSize() {
    failover.checkNotOutdated();
    return mutator.getWriteBufferSize();
  }

  @Override
  public void accept(ClusterConfiguration clusterConfiguration) {
    try {
      close();
    } catch (IOException e) {
      // The failure is logged, not rethrown, because Consumer.accept cannot throw IOException.
      LOG.warn("Caught error closing a BufferedMutator due to cluster state change.  State went from {} to {}", failover, clusterConfiguration);
    }
  }

  private void ensureWritable() {
    // Read-only means a frame was found for this cluster name; see
    // FailoverTableProvider.isWritable.
    if (!failover.isWritable()) {
      throw new ReadOnlyTableException(mutator.getName());
    }
  }
}
