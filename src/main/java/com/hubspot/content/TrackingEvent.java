package com.hubspot.content;

import com.google.common.base.Optional;

import org.joda.time.DateTime;

/**
 * A usage event as the tracking pipeline carries it: who sent it (user), what was done (action),
 * where (location), how it was sent (meta), when, its class, and an optional name that replaces
 * the action name. AnalyticsEvent converts to and from it.
 */
public class TrackingEvent {
  private User2 user;
  private EventAction action;
  private EventLocation location;
  private EventMeta meta;
  private DateTime timestamp;
  private EventClass eventClass;
  private Optional<String> nameOverride = Optional.absent();

  public User2 getUser() {
    return user;
  }

  public TrackingEvent setUser(User2 user) {
    this.user = user;
    return this;
  }

  public EventAction getAction() {
    return action;
  }

  public TrackingEvent setAction(EventAction action) {
    this.action = action;
    return this;
  }

  public EventLocation getLocation() {
    return location;
  }

  public TrackingEvent setLocation(EventLocation location) {
    this.location = location;
    return this;
  }

  public EventMeta getMeta() {
    return meta;
  }

  public TrackingEvent setMeta(EventMeta meta) {
    this.meta = meta;
    return this;
  }

  public DateTime getTimestamp() {
    return timestamp;
  }

  public TrackingEvent setTimestamp(DateTime timestamp) {
    this.timestamp = timestamp;
    return this;
  }

  public EventClass getEventClass() {
    return eventClass;
  }

  public TrackingEvent setEventClass(EventClass eventClass) {
    this.eventClass = eventClass;
    return this;
  }

  public Optional<String> getNameOverride() {
    return nameOverride;
  }

  /**
   * Setting null makes the name override absent again.
   */
  public TrackingEvent setNameOverride(String nameOverride) {
    this.nameOverride = Optional.fromNullable(nameOverride);
    return this;
  }
}
