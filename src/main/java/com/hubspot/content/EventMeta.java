package com.hubspot.content;

import com.google.common.base.Optional;

/**
 * Facts about how a usage event was sent. The device starts absent; setting null makes it absent
 * again.
 */
public class EventMeta {
  private Optional<EventDevice> device = Optional.absent();

  public Optional<EventDevice> getDevice() {
    return device;
  }

  public EventMeta setDevice(EventDevice device) {
    this.device = Optional.fromNullable(device);
    return this;
  }
}
