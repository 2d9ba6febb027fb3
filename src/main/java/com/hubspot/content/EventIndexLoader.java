/*
 * Builds an EventIndex from each event list the value source gives, through MemoizedDerivation's
 * derive hook.
 */
package com.hubspot.content;

import com.hubspot.content.PubsubProtos.EventList;

public class EventIndexLoader extends MemoizedDerivation {
  public EventIndexLoader(ValueSource valueSource) {
    super(valueSource);
  }

  protected EventIndex createEventCache(EventList events) {
    return new EventIndex(events);
  }

  /**
   * A value that is not an EventList throws ClassCastException here.
   */
  @Override
  protected Object derive(Object valueFrommerge) {
    return createEventCache((EventList) valueFrommerge);
  }
}
