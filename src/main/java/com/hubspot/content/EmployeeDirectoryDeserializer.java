/*
 * ProtoParser that turns raw bytes into an EmployeeDirectoryProto with the generated parseFrom;
 * malformed bytes raise InvalidProtocolBufferException to the caller.
 */
package com.hubspot.content;

import com.google.protobuf.InvalidProtocolBufferException;

public class EmployeeDirectoryDeserializer implements ProtoParser<EmployeeProtos.EmployeeDirectoryProto> {
  public EmployeeProtos.EmployeeDirectoryProto parseDirectory(byte[] rawData) throws InvalidProtocolBufferException {
    return EmployeeProtos.EmployeeDirectoryProto.parseFrom(rawData);
  }

  @Override
  public EmployeeProtos.EmployeeDirectoryProto parseFrom(byte[] rawData) throws InvalidProtocolBufferException {
    return parseDirectory(rawData);
  }
}
