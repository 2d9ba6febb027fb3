/*
 * Exposes identity events grouped per vid as a Guava Multimap. The builder also serves as the read
 * view, and its map stays null until setEventsByVid is called on the builder that newBuilder
 * returns.
 */
package com.hubspot.content;

import com.google.common.collect.Multimap;
import com.hubspot.content.IdentityProtos.ActivityIdentity;

public interface ContactEvents extends BuilderSource<ContactEvents.ContactEventsBuilder> {
  Multimap<Long, ActivityIdentity> getEventsByVid();

  static ContactEventsBuilder newBuilder() {
    return new ContactEventsBuilder();
  }

  public class ContactEventsBuilder extends ImmutableBuilderBase<ContactEvents, ContactEventsBuilder> implements ContactEvents {
    Multimap<Long, ActivityIdentity> eventsByVid;

    @Override
    public Multimap<Long, ActivityIdentity> getEventsByVid() {
      return eventsByVid;
    }

    public ContactEventsBuilder setEventsByVid(Multimap<Long, ActivityIdentity> eventsByVid) {
      this.eventsByVid = eventsByVid;
      return this;
    }
  }
}
