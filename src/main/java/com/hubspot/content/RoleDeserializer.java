/*
 * Turns bytes into a realm list result for the protobuf cache in RoleCaches.realmCache; parseFrom
 * only delegates to parseRole, and malformed bytes raise InvalidProtocolBufferException.
 */
package com.hubspot.content;

import com.google.protobuf.InvalidProtocolBufferException;

public class RoleDeserializer implements ProtoParser<Contact3.RealmListResult> {

  public Contact3.RealmListResult parseRole(byte[] bytes) throws InvalidProtocolBufferException {
    return Contact3.RealmListResult.parseFrom(bytes);
  }

  @Override
  public Contact3.RealmListResult parseFrom(byte[] bytes) throws InvalidProtocolBufferException {
    return this.parseRole(bytes);
  }
}
