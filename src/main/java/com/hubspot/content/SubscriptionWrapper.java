/*
 * Wraps a Subscription proto together with the EventWrapper it belongs to. Equality, hashing and
 * toString use the proto only.
 */
package com.hubspot.content;

import com.google.common.base.Objects;
import com.hubspot.content.PubsubProtos.Subscription;

public class SubscriptionWrapper {
  private final Subscription proto;
  /**
   * Back reference to the owning event, set by EventWrapper's constructor.
   */
  private final EventWrapper event;

  public SubscriptionWrapper(Subscription proto, EventWrapper event) {
    this.proto = proto;
    this.event = event;
  }

  public Subscription getProto() {
    return proto;
  }

  public EventWrapper getEvent() {
    return event;
  }

  public int getId() {
    return proto.getId();
  }

  public String getName() {
    return proto.getName();
  }

  /**
   * The owning event is ignored, so wrappers of equal subscriptions under different events compare
   * equal.
   */
  @Override
  public int hashCode() {
    return proto.hashCode();
  }

  @Override
  public boolean equals(Object o) {
    if (this == o)
      return true;
    if (o == null)
      return false;
    if (getClass() != o.getClass())
      return false;
    SubscriptionWrapper other = (SubscriptionWrapper) o;
    return proto.equals(other.getProto());
  }

  @Override
  public String toString() {
    return Objects.toStringHelper(this).add("subscription-proto", proto).toString();
  }
}
