package com.hubspot.content;

import com.google.common.base.Optional;

/**
 * Listener notified when a new meta snapshot has been retrieved.
 */
public interface MetaListener {
  /**
   * previous is absent for a source's first snapshot; called on the listener's own thread.
   */
  public void onUpdate(MetaSnapshot current, Optional<MetaSnapshot> previous);
}
