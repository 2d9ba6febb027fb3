/*
 * One page of events that Jackson decodes from a JSON response and toPage converts into a
 * PagedResult3. Only the events, hasMore and string offset reach the page; idOffset and timeOffset
 * are kept but reachable only through private getters.
 */
package com.hubspot.content;

import static com.hubspot.content.PagedResult3.of;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.hubspot.content.EventProtos.EventResult;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class EventsPage {

  private final List<EventResult> events;
  private final boolean hasMore;
  private final String idOffset;
  /**
   * Boxed, so a missing timeOffset stays null; getTimeOffset unboxes it to long, which throws
   * NullPointerException when it is null.
   */
  private final Long timeOffset;
  private final String offset;

  /**
   * Jackson's creator; a missing hasMore becomes false, and the other missing fields become null.
   */
  @JsonCreator
  private EventsPage(@JsonProperty("events") List<EventResult> events,
                     @JsonProperty("hasMore") boolean hasMore,
                     @JsonProperty("idOffset") String idOffset,
                     @JsonProperty("timeOffset") Long timeOffset,
                     @JsonProperty("offset") String offset) {
    this.events = events;
    this.hasMore = hasMore;
    this.idOffset = idOffset;
    this.timeOffset = timeOffset;
    this.offset = offset;
  }

  public String getOffset() {
    return offset;
  }

  private List<EventResult> getEvents() {
    return events;
  }

  private boolean isHasMore() {
    return hasMore;
  }

  private String getIdOffset() {
    return idOffset;
  }

  private long getTimeOffset() {
    return timeOffset;
  }

  /**
   * Builds the page from the events list, the hasMore flag and the string offset as its cursor.
   */
  public PagedResult3<EventResult, String> toPage() {
    return of(events, hasMore, offset);
  }
}
