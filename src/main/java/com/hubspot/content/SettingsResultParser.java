/*
 * Adapts the generic ProtoParser byte-array contract to HubSettings: parseFrom returns the typed
 * parseResult message as Object, and malformed bytes surface as InvalidProtocolBufferException.
 */
package com.hubspot.content;

import com.google.protobuf.InvalidProtocolBufferException;
import com.hubspot.content.SettingsProtos.HubSettings;

public class SettingsResultParser implements ProtoParser {
  public HubSettings parseResult(byte[] results) throws InvalidProtocolBufferException {
    return HubSettings.parseFrom(results);
  }

  @Override
  public Object parseFrom(byte[] results)
      throws InvalidProtocolBufferException {
    return parseResult(results);
  }
}
