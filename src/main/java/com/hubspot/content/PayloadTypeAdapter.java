/*
 * Converts validation payloads to JSON by parsing their payload bytes as an Entry message and
 * writing that with a proto codec. Reading ignores the input and returns an empty payload.
 */
package com.hubspot.content;

import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Message;

/**
 * Handles JSON conversion of a {@link EventProtos.UrlValidation.Payload}.
 *
 */
public class PayloadTypeAdapter implements ProtoSerializer2 {
  private ProtoJsonCodec serializer = new ProtoJsonCodec();

  public void writePayload(EventProtos.UrlValidation.Payload payload, JsonWriter writer) {
    // A payload without the field produces no JSON output at all.
    if (payload.hasPayload()) {
      PayloadProtos.Entry bytesEntry = null;

      try {
        bytesEntry = PayloadProtos.Entry.parseFrom(payload.getPayloadBytes());
      } catch (InvalidProtocolBufferException e) {
        // Bytes that do not parse as an Entry are rethrown as an unchecked exception.
        throw new RuntimeException(e);
      }

      serializer.write(bytesEntry, writer);
    }
  }

  public EventProtos.UrlValidation.Payload readPayload(Class<EventProtos.UrlValidation.Payload> type, JsonStreamReader reader) {
    return EventProtos.UrlValidation.Payload.newBuilder().build();
  }

  @Override
  public Message read(Class type, JsonStreamReader reader) {
    return readPayload(type, reader);
  }

  @Override
  public void write(Message src, JsonWriter writer) {
    // Any message other than a Payload fails this cast.
    writePayload((EventProtos.UrlValidation.Payload) src, writer);
  }
}
