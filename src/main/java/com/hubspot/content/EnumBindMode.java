/*
 * Choices for how ProtoBind turns a protobuf enum field into a bound value.
 */
package com.hubspot.content;

public enum EnumBindMode {
  NAME,
  ORDINAL,
  TO_STRING,
  PROTO_NUMBER;
}
