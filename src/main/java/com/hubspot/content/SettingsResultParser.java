package com.hubspot.content;

import com.google.protobuf.InvalidProtocolBufferException;
import com.hubspot.content.SettingsProtos.SettingsResult;

public class SettingsResultParser implements ProtoParser {
  public SettingsResult parseResult(byte[] results) throws InvalidProtocolBufferException {
    return SettingsResult.parseFrom(results);
  }

  @Override
  public Object parseFrom(byte[] results)
      throws InvalidProtocolBufferException {
    return parseResult(results);
  }
}
