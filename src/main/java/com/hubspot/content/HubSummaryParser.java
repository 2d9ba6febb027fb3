/*
 * Parses cached bytes into a HubList for the hubs fetcher; the untyped parseFrom delegates to
 * parseHubList.
 */
package com.hubspot.content;

import com.google.protobuf.InvalidProtocolBufferException;

public class HubSummaryParser implements ProtoParser {
  public HubProtos.HubList parseHubList(byte[] data) throws InvalidProtocolBufferException {
    return HubProtos.HubList.parseFrom(data);
  }

  @Override
  public Object parseFrom(byte[] bytes) throws InvalidProtocolBufferException {
    return parseHubList(bytes);
  }
}
