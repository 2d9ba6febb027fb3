/*
 * Forwards each RegionLocator call to a locator opened from the provider's primary factory, after
 * first throwing StaleReadStateException if the cluster routing is no longer current. No locator
 * is held in a field: every method looks it up again, so the connection that answers depends on
 * the read mode at the moment of that call.
 */
package com.hubspot.content;

import java.io.IOException;
import java.util.List;

import org.apache.hadoop.cdh5.hbase.HRegionLocation;
import org.apache.hadoop.cdh5.hbase.TableName;
import org.apache.hadoop.cdh5.hbase.client.RegionLocator;
import org.apache.hadoop.cdh5.hbase.util.Pair;

public class FailoverRegionLocator implements RegionLocator {
  private final FailoverTableProvider failover;

  public FailoverRegionLocator(FailoverTableProvider failover) {
    this.failover = failover;
  }

  @Override
  public HRegionLocation getRegionLocation(byte[] row) throws IOException {
    failover.checkNotOutdated();
    return getRegionLocator().getRegionLocation(row);
  }

  @Override
  public HRegionLocation getRegionLocation(byte[] row, boolean reload) throws IOException {
    failover.checkNotOutdated();
    return getRegionLocator().getRegionLocation(row, reload);
  }

  @Override
  public List<HRegionLocation> getAllRegionLocations() throws IOException {
    failover.checkNotOutdated();
    return getRegionLocator().getAllRegionLocations();
  }

  @Override
  public byte[][] getStartKeys() throws IOException {
    failover.checkNotOutdated();
    return getRegionLocator().getStartKeys();
  }

  @Override
  public byte[][] getEndKeys() throws IOException {
    failover.checkNotOutdated();
    return getRegionLocator().getEndKeys();
  }

  @Override
  public Pair<byte[][], byte[][]> getStartEndKeys() throws IOException {
    failover.checkNotOutdated();
    return getRegionLocator().getStartEndKeys();
  }

  @Override
  public TableName getName() {
    failover.checkNotOutdated();
    return getRegionLocator().getName();
  }

  @Override
  public void close() throws IOException {
    // close skips the outdated check, so it can still run after the routing changed.
    getRegionLocator().close();
  }

  private RegionLocator getRegionLocator() {
    // Each call builds a new memoized supplier and evaluates it at once, so memoization does not
    // carry between calls and the primary factory is chosen anew every time.
    return failover.getRegionLocatorSupplier().get();
  }
}
