/*
 * Record whose payload bytes decode as a ContentMessage. Because it extends the raw BaseRecord,
 * getPayload is typed as AbstractMessage and callers must cast.
 */
package com.hubspot.content;

import com.google.protobuf.AbstractMessage;
import com.google.protobuf.InvalidProtocolBufferException;

public class ContentRecord extends BaseRecord {
  public ContentRecord(ContactProtos.RecordMessage record) {
    super(record);
  }

  protected ContactProtos.ContentMessage parseContent() throws InvalidProtocolBufferException {
    return ContactProtos.ContentMessage.parseFrom(message.getPayloadBytes());
  }

  @Override
  protected AbstractMessage parsePayload() throws InvalidProtocolBufferException {
    return parseContent();
  }
}
