/*
 * Writes any protobuf message or builder as JSON: builders are first built into messages, and the
 * message goes to the transcoder registered for its concrete class through a JsonWriter over the
 * generator.
 */
package com.hubspot.content;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.fasterxml.jackson.databind.ser.std.StdSerializer;
import com.google.protobuf.Message;
import com.google.protobuf.MessageOrBuilder;

public class ProtoSerializer extends StdSerializer<MessageOrBuilder> {

  public ProtoSerializer() {
    super(MessageOrBuilder.class);
  }

  @Override
  public void serialize(MessageOrBuilder messageOrBuilder,
                        JsonGenerator jgen,
                        SerializerProvider provider) {
    final Message message;
    if (messageOrBuilder instanceof Message) {
      message = (Message) messageOrBuilder;
    } else if (messageOrBuilder instanceof Message.Builder) {
      // Building can throw if the builder is missing required fields.
      message = ((Message.Builder) messageOrBuilder).build();
    } else {
      throw new IllegalArgumentException("Can't serialize instance of " + messageOrBuilder.getClass());
    }

    TranscoderRegistry
        .getTranscoder((Class<Message>) message.getClass())
        .write(message, new JsonWriter(jgen));
  }
}
