/*
 * Decodes serialized bytes into an EventList for the memcached proto cache.
 */
package com.hubspot.content;

import com.google.protobuf.InvalidProtocolBufferException;
import com.hubspot.content.PubsubProtos.EventList;

public class EventListDecoder implements ProtoParser {
  public EventList parseEventList(byte[] bytes) throws InvalidProtocolBufferException {
    return EventList.parseFrom(bytes);
  }

  @Override
  public Object parseFrom(byte[] bytes) throws InvalidProtocolBufferException {
    return parseEventList(bytes);
  }
}
