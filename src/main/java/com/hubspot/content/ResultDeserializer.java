/*
 * Parses cached bytes as a UsersResponse protobuf. The typed result comes from parseUsers, and the
 * untyped ProtoParser.parseFrom delegates to it.
 */
package com.hubspot.content;

import com.google.protobuf.InvalidProtocolBufferException;
import com.hubspot.content.UsersProtos.UsersResponse;

public class ResultDeserializer implements ProtoParser {

  public UsersResponse parseUsers(byte[] response) throws InvalidProtocolBufferException {
    return UsersResponse.parseFrom(response);
  }

  @Override
  public Object parseFrom(byte[] response) throws InvalidProtocolBufferException {
    return parseUsers(response);
  }

}
