/*
 * Parses raw bytes into an EmailsResponse, throwing InvalidProtocolBufferException when the bytes
 * are not a valid message.
 */
package com.hubspot.content;

import com.google.protobuf.InvalidProtocolBufferException;
import com.hubspot.content.UsersProtos.EmailsResponse;

public class ServiceResponseDeserializer implements ProtoParser<EmailsResponse> {
  @Override
  public EmailsResponse parseFrom(byte[] data) throws InvalidProtocolBufferException {
    return EmailsResponse.parseFrom(data);
  }
}
