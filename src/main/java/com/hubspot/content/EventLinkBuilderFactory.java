package com.hubspot.content;

/**
 * A Factory used to build new EventLinkBuilder instances.
 *
 */
public interface EventLinkBuilderFactory {
  /**
   * Creates a new EventLinkBuilder instance for the given EventRequest.
   *
   * @param event the event to use as the base for signing
   * @param encodingType the type of encoding to use for the event.
   *
   * @return a new EventLinkBuilder
   */
  public EventLinkBuilder createBuilder(EventProtos.EventRequest event, EncodingType encodingType);
}
