package com.hubspot.content;

import com.google.protobuf.InvalidProtocolBufferException;

public class ServiceResponseDeserializer implements ProtoParser<EmailsResponse> {
  @Override
  public EmailsResponse deserialize(byte[] data) throws InvalidProtocolBufferException {
    // Malformed bytes throw InvalidProtocolBufferException.
    return EmailsResponse.parseFrom(data);
  }
}
