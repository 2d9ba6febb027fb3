/*
 * Parses raw bytes into a TokenResponseProto; TokenCacheConfig hands it to the token cache store.
 * Malformed bytes throw InvalidProtocolBufferException.
 */
package com.hubspot.content;

import com.google.protobuf.InvalidProtocolBufferException;
import com.hubspot.content.AccessTokenProtos2.TokenResponseProto;

public class TokenDeserializer implements ProtoParser<TokenResponseProto> {
  @Override
  public TokenResponseProto parseFrom(byte[] data) throws InvalidProtocolBufferException {
    return TokenResponseProto.parseFrom(data);
  }
}
