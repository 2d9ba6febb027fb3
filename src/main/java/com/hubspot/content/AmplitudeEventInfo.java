package com.hubspot.content;

import org.immutables.value.Value;

/**
 * An analytics event ready to be published, keyed by the device that sent it.
 * AmplitudeEventMessage is the immutable implementation.
 */
public abstract class AmplitudeEventInfo {

  /** associated event */
  public abstract AmplitudeEvent getDevice();

  /** associated product area */
  public abstract ProductArea getProductArea();

  /** time event was created at */
  public abstract long getCreatedAt();

  /**
   * Kafka key: the device id of the event, or its event key when the event names no device, so
   * events of one device stay in order.
   */
  @Value.Derived
  public String getKey() {
    return getDevice().getDeviceId().orElse(getDevice().getEventKey());
  }
}
