/*
 * Record whose payload bytes decode as a ContactProperty2. Because it extends the raw BaseRecord,
 * getPayload is typed as AbstractMessage and callers must cast.
 */
package com.hubspot.content;

import com.google.protobuf.AbstractMessage;
import com.google.protobuf.InvalidProtocolBufferException;

public class DetailRecord extends BaseRecord {
  public DetailRecord(ContactProtos.RecordMessage record) {
    super(record);
  }

  protected ContactProtos.ContactProperty2 parseDetail() throws InvalidProtocolBufferException {
    return ContactProtos.ContactProperty2.parseFrom(message.getPayloadBytes());
  }

  @Override
  protected AbstractMessage parsePayload() throws InvalidProtocolBufferException {
    return parseDetail();
  }
}
