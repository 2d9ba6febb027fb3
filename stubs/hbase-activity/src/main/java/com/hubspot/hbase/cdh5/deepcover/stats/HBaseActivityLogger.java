// Stand-in for an outside library class that cannot be had: while enabled, the HBase client's
// operations are recorded into a bounded in-memory queue, which the log shipper drains.
// Written from the project's caller.
package com.hubspot.hbase.cdh5.deepcover.stats;

import java.util.concurrent.LinkedBlockingQueue;

public final class HBaseActivityLogger {
  /**
   * Records waiting to be drained. Its capacity is the buffer size given to enable().
   */
  public static final BoundedQueue OPERATION_LOG = new BoundedQueue();

  private static volatile boolean enabled = false;

  private HBaseActivityLogger() {}

  public static void enable(int bufferSize) {
    OPERATION_LOG.setCapacity(bufferSize);
    enabled = true;
  }

  public static void disable() {
    enabled = false;
    OPERATION_LOG.clear();
  }

  public static boolean isEnabled() {
    return enabled;
  }

  /**
   * Records one operation while enabled. When the buffer is full the record is dropped, so
   * logging never holds up the client.
   */
  public static boolean log(OperationLog operation) {
    return enabled && OPERATION_LOG.offer(operation);
  }

  /**
   * A queue whose capacity can be changed; offers beyond the capacity are refused.
   */
  public static final class BoundedQueue extends LinkedBlockingQueue<OperationLog> {
    private static final long serialVersionUID = 1L;
    private volatile int capacity = 0;

    void setCapacity(int capacity) {
      this.capacity = capacity;
    }

    @Override
    public synchronized boolean offer(OperationLog operation) {
      return size() < capacity && super.offer(operation);
    }
  }
}
