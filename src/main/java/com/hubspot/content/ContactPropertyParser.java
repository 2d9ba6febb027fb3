package com.hubspot.content;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.databind.JsonNode;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.util.JsonFormat;
import com.hubspot.content.ContactProtos.ContactProperty;

/**
 * Holds one JSON entry as read and turns it into a ContactProperty only when parse is called, so a
 * page can be read before its entries are checked.
 */
public class ContactPropertyParser {
  private final JsonNode node;

  @JsonCreator
  public ContactPropertyParser(JsonNode node) {
    this.node = node;
  }

  /**
   * Fields the message does not know are skipped.
   */
  public ContactProperty parse() throws InvalidProtocolBufferException {
    ContactProperty.Builder builder = ContactProperty.newBuilder();
    JsonFormat.parser().ignoringUnknownFields().merge(node.toString(), builder);
    return builder.build();
  }
}
