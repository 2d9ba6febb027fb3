/*
 * Publishes events off the caller's thread. publish submits a task to the injected executor, and
 * that task runs the parent class's synchronous publish and waits on its result. The returned
 * future therefore completes only after the store publish finishes, and any failure inside it
 * surfaces through that future.
 */
package com.hubspot.content;

import com.google.common.base.Throwables;
import com.google.common.util.concurrent.ListenableFuture;
import com.google.common.util.concurrent.ListeningExecutorService;
import com.google.inject.Inject;
import com.hubspot.content.PubsubProtos.Event;

import java.util.concurrent.Callable;

public class AsyncEventPublisher extends EventPublisher {
  private final ListeningExecutorService executor;

  @Inject
  public AsyncEventPublisher(EventStore eventCache, Event eventDefinition, ListeningExecutorService executor) {
    super(eventCache, eventDefinition);
    this.executor = executor;
  }

  @Override
  public ListenableFuture<Boolean> publish(final byte[] message, final String id) {
    return executor.submit(new Callable<Boolean>() {
        @Override
        public Boolean call() throws Exception {
          return publishSync(message, id);
        }
    });
  }

  private boolean publishSync(byte[] message, String id) {
    try {
      // The call names super.publish explicitly because this class's own publish override would
      // resubmit to the executor and never reach the store.
      return super.publish(message, id).get();
    } catch (Throwable e) {
      // Checked exceptions from get are rethrown unchecked, and the executor's future then carries
      // them to the caller.
      throw Throwables.propagate(e);
    }
  }
}
