/*
 * Parses bytes into a PermissionInfo.Role as a ProtoParser; parseFrom delegates to parseRole,
 * which throws InvalidProtocolBufferException on malformed input.
 */
package com.hubspot.content;

import com.google.protobuf.InvalidProtocolBufferException;

public class RoleParser implements ProtoParser<PermissionInfo.Role> {

  public PermissionInfo.Role parseRole(byte[] bytes) throws InvalidProtocolBufferException {
    return PermissionInfo.Role.parseFrom(bytes);
  }

  @Override
  public PermissionInfo.Role parseFrom(byte[] bytes) throws InvalidProtocolBufferException {
    return this.parseRole(bytes);
  }
}
