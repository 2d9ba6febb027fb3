/*
 * Wraps a partition key and carries a captured trace context, so a per-message async
 * "KafkaProducerSending" span can be opened once the partition is chosen and closed after the
 * send. Entry and exit are synchronized and guarded by flags, so an exit without an entry, or an
 * entry after an exit, reports nothing.
 */
package com.hubspot.content;

import com.tracelytics.api.ext.Trace;
import com.tracelytics.api.ext.TraceContext;
import com.tracelytics.api.ext.TraceEvent;

import java.util.UUID;
import java.util.concurrent.atomic.AtomicReference;

public class TracedPartitionKey {
    private final static String traceLayerName = "KafkaProducerSending";
    private final AtomicReference<TraceContext> traceContext = new AtomicReference<>();
    private final Object partitionKey;
    private boolean entered = false;
    private boolean exited = false;

    public TracedPartitionKey(Object partitionKey) {
        // A null key is replaced by a random UUID, so each such message gets its own key to
        // partition on.
        this.partitionKey = partitionKey == null ? UUID.randomUUID() : partitionKey;
    }

    public void captureTraceContext() {
      traceContext.set(TraceContext.getDefault());
    }

    public Object getPartitionKey() {
      return partitionKey;
    }

    /**
     * Called from the partitioner. entered is set even when no context was captured, which lets a
     * later reportExit run its check.
     */
    public synchronized void reportEntry(int partition) {
      if (traceContext.get() != null && !exited) {
        try {
          traceContext.get().setAsDefault();
          TraceEvent entry = Trace.createEntryEvent(traceLayerName);
          entry.setAsync();
          entry.addInfo("KafkaPartition", partition);
          entry.report();

          // The context is stored again after the entry event, so the exit continues from the span
          // just opened.
          this.traceContext.set(TraceContext.getDefault());

        } catch (Exception e) {
          // Do nothing here
        }
      }
      this.entered = true;
    }

    public synchronized void reportExit() {
      if (traceContext.get() != null && entered) {
        try {
          traceContext.get().setAsDefault();
          Trace.createExitEvent(traceLayerName).report();
        } catch (Exception e) {
          // Do nothing
        }
      }
      // Set even when nothing was reported, which stops any later reportEntry from reporting.
      this.exited = true;
    }

}
