/*
 * Turns a HeadersProto into a JSON object with one string field per header, named through
 * HeaderKeys.toKey, and reads such an object back, passing the result through
 * HeaderKeys.normalize; read and write adapt these two methods to ProtoSerializer2.
 */
package com.hubspot.content;

import com.fasterxml.jackson.core.JsonToken;
import com.google.protobuf.Message;
import com.hubspot.content.BounceTypes.Header2;
import com.hubspot.content.BounceTypes.HeadersProto;

public class HeadersCodec implements ProtoSerializer2 {
  public void writeHeaders(HeadersProto headers, JsonWriter writer) {
    writer.startObject();

    for (Header2 header : headers.getHeadersList()) {
      writer.writeStringField(HeaderKeys.INSTANCE.toKey(header), header.getValue());
    }

    writer.endObject();
  }

  public HeadersProto readHeaders(Class<HeadersProto> klass, JsonStreamReader reader) {
    // The caller must leave the reader on the opening brace; anything else fails here before any
    // token is consumed.
    Checks.checkArgument(reader.getCurrentToken() == JsonToken.START_OBJECT, "Expecting headers to be a map.");

    HeadersProto.Builder builder = HeadersProto.newBuilder();

    while (reader.nextToken() != JsonToken.END_OBJECT) {
      String key = reader.getCurrentName();
      // Step from the field name onto its value so getText returns the header value, not the name.
      reader.nextToken();
      String value = reader.getText();

      builder.addHeaders(Header2.newBuilder().setName(key).setValue(value));
    }

    return HeaderKeys.INSTANCE.normalize(builder.build());
  }

  @Override
  public Message read(Class klass, JsonStreamReader reader) {
    return readHeaders(klass, reader);
  }

  @Override
  public void write(Message message, JsonWriter writer) {
    writeHeaders((HeadersProto) message, writer);
  }
}
