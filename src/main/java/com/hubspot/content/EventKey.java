/*
 * Identifies an event by application id, event type id and event id, and can be built from an
 * event reference, an ApplicationDefinition, or JSON through the annotated constructor. Equality
 * and hashing cover all three fields, so it can serve as a map or set key.
 */
package com.hubspot.content;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.common.base.Objects;
import com.google.common.base.Preconditions;

public class EventKey {
  
  public static EventKey from(EventModels.EventReference event) {
    return new EventKey(event.getApplicationId(), event.getEventTypeId(), event.getEventId());
  }
  
  public static EventKey from(ApplicationDefinition event) {
    // An ApplicationDefinition carries the application id in maxInstances and the event type id in
    // version; an empty maxInstances fails with IllegalArgumentException.
    Preconditions.checkArgument(event.getMaxInstances().isPresent(), "Event applicationId must be present to translate to an EventKey");
    return new EventKey(event.getMaxInstances().get(), event.getVersion(), event.getId());
  }
  
  private final int applicationId;
  private final int eventTypeId;
  private final String eventId;
  
  @JsonCreator
  public EventKey(@JsonProperty("applicationId") int applicationId, @JsonProperty("eventTypeId") int eventTypeId, @JsonProperty("eventId") String eventId) {
    this.applicationId = applicationId;
    this.eventTypeId = eventTypeId;
    this.eventId = eventId;
  }
  
  public int getApplicationId() {
    return applicationId;
  }
  
  public int getEventTypeId() {
    return eventTypeId;
  }
  
  public String getEventId() {
    return eventId;
  }
  
  @Override
  public int hashCode() {
      // Hashes the same three fields that equals compares; a null eventId is allowed by both.
      return Objects.hashCode(applicationId, eventTypeId, eventId);
  }

  @Override
  public boolean equals(Object obj) {
    if (this == obj)
      return true;
    if (obj == null)
      return false;
    // Comparing classes exactly means an instance of a subclass never equals an EventKey.
    if (getClass() != obj.getClass())
      return false;
    EventKey other = (EventKey) obj;
    if (applicationId != other.applicationId)
      return false;
    if (eventId == null) {
      if (other.eventId != null)
        return false;
    } else if (!eventId.equals(other.eventId))
      return false;
    if (eventTypeId != other.eventTypeId)
      return false;
    return true;
  }
}
