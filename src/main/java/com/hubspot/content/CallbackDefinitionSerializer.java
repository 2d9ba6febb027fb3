/*
 * Serializes callback definitions to JSON by hand and reads them back with a strict proto JSON
 * codec. A static block registers one instance with the transcoder registry when the class loads,
 * so calling the empty ensureRegistered is enough to force registration.
 */
package com.hubspot.content;

import com.google.protobuf.Message;

public class CallbackDefinitionSerializer implements ProtoSerializer2<Message> {
  private final ProtoJsonCodec protoSerializer;

  public CallbackDefinitionSerializer() {
    protoSerializer = new ProtoJsonCodec(
          new TranslationOptions.TranslationOptionsBuilder()
                .setStrict(true)
                .buildCopy());
  }

  static {
    // Runs once at class initialization; the instance created here is the one the registry uses
    // for callback definitions.
    TranscoderRegistry.register(EventProtos.CallbackDefinition.class, new CallbackDefinitionSerializer());
  }

  // For forcing registration.
  public static void ensureRegistered() {}

  @Override
  public void write(Message src, JsonWriter writer) {
    // Any message that is not a CallbackDefinition fails here with a ClassCastException.
    EventProtos.CallbackDefinition callback = (EventProtos.CallbackDefinition) src;

    writer.startObject();
      // Each field is written only when it is set, so unset fields are left out of the JSON
      // instead of appearing as defaults.
      if (callback.hasName()) {
        writer.writeStringField("name", callback.getName());
      }

      if (callback.hasUrl()) {
        writer.writeStringField("url", callback.getUrl());
      }

      if (callback.hasId()) {
        writer.writeLongField("id", callback.getId());
      }
    writer.endObject();
  }

  @Override
  public Message read(Class<Message> type, JsonStreamReader reader) {
    return protoSerializer.read(type, reader);
  }
}
