package com.hubspot.content;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * A usage event as posted to the usage log: who (user), where (location), what (action), how
 * (meta), and its class. UsageLogValidator checks that user, location, action and meta are set.
 * Setters return this.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
public class Event3 {
  private User2 user;
  private EventLocation location;
  private EventAction action;
  private EventMeta meta;
  private EventType2 eventClass;

  @JsonProperty
  public User2 getUser() {
    return user;
  }

  public Event3 setUser(User2 user) {
    this.user = user;
    return this;
  }

  @JsonProperty
  public EventLocation getLocation() {
    return location;
  }

  public Event3 setLocation(EventLocation location) {
    this.location = location;
    return this;
  }

  @JsonProperty
  public EventAction getAction() {
    return action;
  }

  public Event3 setAction(EventAction action) {
    this.action = action;
    return this;
  }

  @JsonProperty
  public EventMeta getMeta() {
    return meta;
  }

  public Event3 setMeta(EventMeta meta) {
    this.meta = meta;
    return this;
  }

  @JsonProperty
  public EventType2 getEventClass() {
    return eventClass;
  }

  public Event3 setEventClass(EventType2 eventClass) {
    this.eventClass = eventClass;
    return this;
  }
}
