/*
 * Indexes an EventList by event name and by event id, wrapping each event in an EventWrapper once
 * and sharing the wrapper between both maps. The maps are filled in the constructor and looked up
 * through Optional-returning getters.
 */
package com.hubspot.content;

import com.google.common.base.Optional;
import com.google.common.collect.Maps;
import com.hubspot.content.PubsubProtos.Event;
import com.hubspot.content.PubsubProtos.EventList;

import java.util.Map;

public class EventIndex {
  EventList proto;
  Map<String, EventWrapper> byName = Maps.newHashMap();
  Map<Integer, EventWrapper> byId = Maps.newHashMap();

  public EventIndex(EventList proto) {
    this.proto = proto;
    indexEvents();
  }

  public EventList getProto() {
    return proto;
  }

  /**
   * Returns absent for an unknown name rather than null.
   */
  public Optional<EventWrapper> getByName(String name) {
    return Optional.fromNullable(byName.get(name));
  }

  public Optional<EventWrapper> getById(int id) {
    return Optional.fromNullable(byId.get(id));
  }

  public boolean hasName(String name) {
    return byName.containsKey(name);
  }

  public boolean hasId(int id) {
    return byId.containsKey(id);
  }

  /**
   * Uses put, so when two events share a name or id the later one in the list replaces the earlier
   * one in that map.
   */
  private void indexEvents() {
    for (Event event : proto.getEventsList()) {
      EventWrapper wrapper = new EventWrapper(event);
      byName.put(event.getName(), wrapper);
      byId.put(event.getId(), wrapper);
    }
  }
}
