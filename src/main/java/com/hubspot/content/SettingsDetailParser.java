/*
 * Adapts the generic ProtoParser byte-array contract to HubIds: parseFrom delegates to the typed
 * parseDetail, and malformed bytes surface as InvalidProtocolBufferException.
 */
package com.hubspot.content;

import com.google.protobuf.InvalidProtocolBufferException;
import com.hubspot.content.SettingsProtos.HubIds;

public class SettingsDetailParser implements ProtoParser {
  public HubIds parseDetail(byte[] results)
      throws InvalidProtocolBufferException {
    return HubIds.parseFrom(results);
  }

  @Override
  public Object parseFrom(byte[] results) throws InvalidProtocolBufferException {
    return parseDetail(results);
  }
}
