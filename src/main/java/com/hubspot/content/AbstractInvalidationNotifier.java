/*
 * Keeps two thread-safe listener lists for a version tracker: plain Runnable callbacks and
 * VersionListeners that receive the old and new version lists. Subclasses call the two protected
 * notify methods. The registration methods only add to or remove from these lists.
 */
package com.hubspot.content;

import com.google.common.base.Throwables;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class AbstractInvalidationNotifier implements VersionTracker {

  private static final Logger LOGGER = LoggerFactory.getLogger(AbstractInvalidationNotifier.class);

  /**
   * Copy-on-write lists let notification loops iterate a snapshot while other threads add or
   * remove listeners, without locking.
   */
  private final List<Runnable> invalidationCallbacks = new CopyOnWriteArrayList<>();
  private final List<VersionListener> changeListeners = new CopyOnWriteArrayList<>();

  protected final void runInvalidationCallbacks() {
    // Callback exceptions are not caught, so one failing callback skips the rest and reaches the
    // subclass caller.
    for (Runnable callback : invalidationCallbacks) {
      callback.run();
    }
  }

  protected final void notifyChangeListeners(List<Long> oldVersions, List<Long> newVersions) {
    for (VersionListener listener : changeListeners) {
      try {
        listener.onChange(oldVersions, newVersions);
      } catch (Exception e) {
        LOGGER.error("Exception while trying to prefetch GloballyInvalidingCache keys", e);
      } catch (Throwable t) {
        LOGGER.error("Throwable while trying to prefetch GloballyInvalidingCache keys", t);
        throw Throwables.propagate(t);
      }
    }
  }

  @Override
  public final void addListener(Runnable runnable) {
    invalidationCallbacks.add(runnable);
  }

  @Override
  public void addVersionListener(VersionListener listener) {
    changeListeners.add(listener);
  }

  @Override
  public final void removeListener(Runnable runnable) {
    invalidationCallbacks.remove(runnable);
  }
}
