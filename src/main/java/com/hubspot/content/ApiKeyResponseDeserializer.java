/*
 * Parses raw bytes into an ApiKeyResult; malformed bytes raise InvalidProtocolBufferException.
 */
package com.hubspot.content;

import com.google.protobuf.InvalidProtocolBufferException;
import com.hubspot.content.ApiKeyProtos.ApiKeyResult;

public class ApiKeyResponseDeserializer implements ProtoParser<ApiKeyResult> {

  @Override
  public ApiKeyResult parseFrom(byte[] data)
      throws InvalidProtocolBufferException {
    return ApiKeyResult.parseFrom(data);
  }
}
