package com.hubspot.content;

import com.google.protobuf.InvalidProtocolBufferException;
import com.hubspot.content.SettingsProtos.SettingsDetail;

public class SettingsDetailParser implements ProtoParser {
  public SettingsDetail parseDetail(byte[] results)
      throws InvalidProtocolBufferException {
    return SettingsDetail.parseFrom(results);
  }

  /**
   * Typed as Object to fit ProtoParser. Malformed bytes throw InvalidProtocolBufferException.
   */
  @Override
  public Object parseFrom(byte[] results) throws InvalidProtocolBufferException {
    return parseDetail(results);
  }
}
