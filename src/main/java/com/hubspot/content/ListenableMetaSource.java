/*
 * Base for meta sources that hands each new snapshot to registered listeners. Each addListener
 * call creates a daemon single-thread executor for that listener, so its updates run in order and
 * off the fetching thread, and a slow listener does not delay the others.
 */
package com.hubspot.content;

import com.google.common.base.Optional;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Notifies registered listeners, each on its own single-thread executor,
 * when a new meta snapshot has been retrieved.
 */
public abstract class ListenableMetaSource implements MetaClient {
  static private final Logger LOG = LoggerFactory.getLogger(ListenableMetaSource.class);

  private final List<Pair2<MetaListener, Executor>> listeners = new CopyOnWriteArrayList<>();

  @Override
  public void addListener(MetaListener listener) {
    ExecutorService executor = Executors.newSingleThreadExecutor(ThreadFactories.newDaemonThreadFactory("MetaListener"));
    // Adding the same listener twice registers it twice, with two executors and two calls per
    // update.
    listeners.add(Pair2.of(listener, executor));
  }

  protected void notifyListeners(final MetaSnapshot snapshot, final Optional<MetaSnapshot> previous) {
    for (final Pair2<MetaListener, Executor> entry : listeners) {
      entry.getSecond().execute(new Runnable() {
        @Override
        public void run() {
          try {
            entry.getFirst().onUpdate(snapshot, previous);
          } catch (Exception e) {
            // Logged under this class's logger; later updates for the listener still run.
            LOG.error("Exception in meta listener", e);
          }
        }
      });
    }
  }
}
