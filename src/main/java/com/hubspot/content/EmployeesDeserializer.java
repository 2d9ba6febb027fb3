/*
 * Parses raw bytes into a directory record with the protobuf-generated parser, so malformed input
 * surfaces as InvalidProtocolBufferException.
 */
package com.hubspot.content;

import com.google.protobuf.InvalidProtocolBufferException;
import com.hubspot.content.EmployeeProtos.EmployeeDirectoryRecord;

public class EmployeesDeserializer implements ProtoParser {

  @Override
  public EmployeeDirectoryRecord parseFrom(byte[] byteArray) throws InvalidProtocolBufferException {
    return EmployeeDirectoryRecord.parseFrom(byteArray);
  }

}
