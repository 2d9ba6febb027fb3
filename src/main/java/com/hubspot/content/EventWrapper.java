/*
 * Wraps an Event proto with hashed sets of its subscriptions, both as protos and as
 * SubscriptionWrappers that point back to this wrapper. Both sets are built once in the
 * constructor. Equality and hashing use only the proto.
 */
package com.hubspot.content;

import com.google.common.base.Objects;
import com.google.common.collect.Lists;
import com.google.common.collect.Sets;
import com.hubspot.content.PubsubProtos.Event;
import com.hubspot.content.PubsubProtos.Subscription;

import java.util.List;
import java.util.Set;

public class EventWrapper {
  private final Event proto;
  private final Set<Subscription> subscriptions;
  private final Set<SubscriptionWrapper> subscriptionWrappers;

  public EventWrapper(Event proto) {
    this.proto = proto;
    // Copying into a set drops duplicate subscriptions.
    this.subscriptions = Sets.newHashSet(proto.getSubscriptionsList());
    this.subscriptionWrappers = Sets.newHashSet();
    for (Subscription subscription : subscriptions) {
      // Each SubscriptionWrapper keeps a reference back to this event wrapper.
      subscriptionWrappers.add(new SubscriptionWrapper(subscription, this));
    }
  }

  public Event getProto() {
    return proto;
  }

  public int getId() {
    return proto.getId();
  }

  public String getName() {
    return proto.getName();
  }

  public String getDescription() {
    return proto.getDescription();
  }

  /**
   * Reports the guaranteed flag.
   */
  public boolean isActive() {
    return proto.getGuaranteed();
  }

  public Set<Subscription> getSubscriptions() {
    return subscriptions;
  }

  public Set<SubscriptionWrapper> getSubscriptionWrappers() {
    return subscriptionWrappers;
  }

  public static List<EventWrapper> wrapAll(List<Event> protos) {
    List<EventWrapper> rval = Lists.newArrayList();
    for (Event proto : protos)
      rval.add(new EventWrapper(proto));
    return rval;
  }

  /**
   * The hash and equality come from the proto alone, so two wrappers of equal events are equal.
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
    EventWrapper other = (EventWrapper) o;
    return proto.equals(other.getProto());
  }

  @Override
  public String toString() {
    return Objects.toStringHelper(this).add("event-proto", proto).toString();
  }
}
