/*
 * Wraps a ContactProtos.RecordMessage and exposes its fields through plain getters. The payload is
 * parsed on every getPayload call by the subclass's parsePayload, so parsing cost and any
 * InvalidProtocolBufferException arise only when a caller asks for it.
 */
package com.hubspot.content;

import com.google.protobuf.AbstractMessage;
import com.google.protobuf.InvalidProtocolBufferException;

import java.util.Optional;

public abstract class BaseRecord<T extends AbstractMessage> {
  protected final ContactProtos.RecordMessage message;

  public BaseRecord(ContactProtos.RecordMessage message) {
    this.message = message;
  }

  public String getType() {
    return message.getKind().name();
  }

  public String getId() {
    return message.getId();
  }

  public String getMsg() {
    return message.getMsg();
  }

  public long getUpdatedAt() {
    return message.getUpdatedAt();
  }

  public String getReference() {
    return message.getReference();
  }

  public String getSource() {
    return message.getSource();
  }

  public Optional<Integer> getOptionalIndex() {
    return message.hasOptionalIndex() ? Optional.of(message.getOptionalIndex())
        : Optional.empty();
  }

  /**
   * Returns null rather than a default message when the record has no payload, so parsePayload
   * only ever sees records that carry one.
   */
  public T getPayload() throws InvalidProtocolBufferException {
    if (message.hasPayload()) {
      return parsePayload();
    }
    return null;
  }

  protected abstract T parsePayload() throws InvalidProtocolBufferException;
}
