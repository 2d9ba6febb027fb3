/*
 * Scans the primary table and, if a call fails before any row was returned, reopens the same Scan
 * on the secondary table once. A failure after that switch raises DualFailureException carrying
 * both errors. The underlying scanner is opened lazily on the first next call, and the fields
 * primaryError, hasResult, failedOver and useStale carry progress between calls. A successful next
 * records a stale read when useStale is set.
 */
package com.hubspot.content;

import java.io.IOException;

import org.apache.hadoop.cdh5.hbase.client.AbstractClientScanner;
import org.apache.hadoop.cdh5.hbase.client.Result;
import org.apache.hadoop.cdh5.hbase.client.ResultScanner;
import org.apache.hadoop.cdh5.hbase.client.Scan;
import org.apache.hadoop.cdh5.hbase.client.Table;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

class FailoverResultScanner extends AbstractClientScanner {
  private static final Logger LOGGER = LoggerFactory.getLogger(FailoverResultScanner.class);

  private final FailoverTableProvider failover;
  private final Scan scan;
  private ResultScanner scanner;
  private Exception primaryError = null;
  private boolean hasResult = false;
  private boolean failedOver = false;
  /**
   * Captured at construction from the provider's read mode, so later mode changes do not affect
   * this scanner; it flips on failover.
   */
  private boolean useStale;

  FailoverResultScanner(FailoverTableProvider failover, Scan scan) {
    this.failover = failover;
    this.scan = scan;
    this.useStale = this.failover.isStaleRead();
  }

  @Override
  public Result next() throws IOException {
    if (failover.isOutdated()) {
      throw new StaleReadStateException();
    }
    try {
      if (scanner == null) {
        scanner = failover.getPrimaryTable().get().getScanner(scan);
      }
      Result result = scanner.next();
      if (useStale) {
        failover.recordStaleRead();
      }
      // Set even when next returns null at the end of the scan, so a later error is rethrown
      // rather than failed over.
      hasResult = true;
      return result;
    } catch (Exception e) {
      // Fails over only once, and only before any result has been returned.
      if (failover.hasSecondary()) {
        if (failedOver) {
          FailoverTable.secondaryFailures.inc();
          throw new DualFailureException("Failed to scan primary and secondary tables", primaryError, e);
        }
        if (hasResult) {
          throw e;
        }
        // Example: in STALE mode the primary is the read connection, so useStale starts true;
        // after failover to the writable secondary it becomes false and no stale read is recorded.
        useStale = !useStale;
        primaryError = e;
        failedOver = true;
        LOGGER.debug("Failing over to secondary cluster for table {}", failover.getSecondaryTable().get().getName().getNameAsString(), e);
        FailoverTable.primaryFailovers.inc();
        if (scanner != null) {
          scanner.close();
        }
        scanner = failover.getSecondaryTable().get().getScanner(scan);
        // The recursive call re-checks staleness and reads from the secondary because scanner is
        // already set; failedOver stops a second switch.
        return next();
      } else {
        throw e;
      }
    }
  }

  @Override
  public boolean renewLease() {
    return scanner instanceof AbstractClientScanner && ((AbstractClientScanner) scanner).renewLease();
  }

  @Override
  public void close() {
    if (scanner != null) {
      scanner.close();
    }
  }
}
