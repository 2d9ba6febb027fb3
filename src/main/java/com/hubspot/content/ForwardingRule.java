/*
 * Describes a rule that pairs an EventMatcher with forwarding flags and a set of portal ids that
 * matching events go to. Setters chain. The portal set and the matcher are stored as given, so
 * later changes the caller makes to them show through.
 */
package com.hubspot.content;

import com.google.common.base.Objects;

import java.util.HashSet;
import java.util.Optional;
import java.util.Set;

public class ForwardingRule {
  private int id;
  private EventMatcher eventMatcher;
  /**
   * Never null, because the setter maps a null argument to Optional.empty().
   */
  private Optional<String> description = Optional.empty();
  private boolean forwardToAnalytics;
  private boolean forwardVisitorInfo;
  private Set<Integer> portalsToForwardTo = new HashSet<>();

  public Set<Integer> getPortalsToForwardTo() {
    return portalsToForwardTo;
  }

  public ForwardingRule setPortalsToForwardTo(Set<Integer> portalsToForwardTo) {
    this.portalsToForwardTo = portalsToForwardTo;
    return this;
  }

  public int getId() {
    return id;
  }

  public ForwardingRule setId(int id) {
    this.id = id;
    return this;
  }

  public EventMatcher getEventMatcher() {
    return eventMatcher;
  }

  public ForwardingRule setEventMatcher(EventMatcher eventMatcher) {
    this.eventMatcher = eventMatcher;
    return this;
  }

  public Optional<String> getDescription() {
    return description;
  }

  public ForwardingRule setDescription(Optional<String> description) {
    if (description == null) {
      this.description = Optional.empty();
    } else {
      this.description = description;
    }
    return this;
  }

  public boolean isForwardToAnalytics() {
    return forwardToAnalytics;
  }

  public ForwardingRule setForwardToAnalytics(boolean forwardToAnalytics) {
    this.forwardToAnalytics = forwardToAnalytics;
    return this;
  }

  public boolean isForwardVisitorInfo() {
    return forwardVisitorInfo;
  }

  public ForwardingRule setForwardVisitorInfo(boolean forwardVisitorInfo) {
    this.forwardVisitorInfo = forwardVisitorInfo;
    return this;
  }

  /**
   * Only the event matcher takes part, and EventMatcher compares just its conditions. So rules
   * with different ids, flags or portals but the same conditions are equal and hash alike.
   */
  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    if (!(o instanceof ForwardingRule)) return false;
    ForwardingRule that = (ForwardingRule) o;
    return Objects.equal(eventMatcher, that.eventMatcher);
  }

  @Override
  public int hashCode() {
    return Objects.hashCode(eventMatcher);
  }

  @Override
  public String toString() {
    return Objects.toStringHelper(this)
        .add("id", id)
        .add("eventMatcher", eventMatcher)
        .add("description", description)
        .add("forwardedToAnalytics", forwardToAnalytics)
        .add("forwardVisitorInfo", forwardVisitorInfo)
        .add("portalsToForwardTo", portalsToForwardTo)
        .toString();
  }

}
