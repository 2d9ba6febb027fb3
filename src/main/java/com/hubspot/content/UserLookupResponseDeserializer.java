package com.hubspot.content;

import com.google.protobuf.InvalidProtocolBufferException;

public class UserLookupResponseDeserializer implements ProtoParser<UserIdsResponse> {
  @Override
  public UserIdsResponse deserialize(byte[] data) throws InvalidProtocolBufferException {
    // Malformed bytes throw InvalidProtocolBufferException.
    return UserIdsResponse.parseFrom(data);
  }
}
