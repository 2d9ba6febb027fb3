package com.hubspot.content;

import com.google.protobuf.InvalidProtocolBufferException;

public class TokenDeserializer implements ProtoParser<TokenResponseProto> {
  @Override
  public TokenResponseProto deserialize(byte[] data) throws InvalidProtocolBufferException {
    // Malformed bytes throw InvalidProtocolBufferException.
    return TokenResponseProto.parseFrom(data);
  }
}
