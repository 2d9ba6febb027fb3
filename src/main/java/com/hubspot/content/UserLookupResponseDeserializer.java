/*
 * Parses raw bytes into a UserIdsResponse, throwing InvalidProtocolBufferException when the bytes
 * are not a valid message.
 */
package com.hubspot.content;

import com.google.protobuf.InvalidProtocolBufferException;
import com.hubspot.content.UsersProtos.UserIdsResponse;

public class UserLookupResponseDeserializer implements ProtoParser<UserIdsResponse> {
  @Override
  public UserIdsResponse parseFrom(byte[] data) throws InvalidProtocolBufferException {
    return UserIdsResponse.parseFrom(data);
  }
}
