/*
 * Lets Jackson deserialize protobuf types. When asked for a bean deserializer, it returns a
 * ProtoDeserializer for Message subclasses and for Message.Builder types, and defers to the
 * default lookup for everything else. The returned deserializer reads JSON through a transcoder
 * from TranscoderRegistry and returns either the message or a builder made from it.
 */
package com.hubspot.content;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.databind.BeanDescription;
import com.fasterxml.jackson.databind.DeserializationConfig;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JavaType;
import com.fasterxml.jackson.databind.JsonDeserializer;
import com.fasterxml.jackson.databind.JsonMappingException;
import com.fasterxml.jackson.databind.deser.Deserializers;
import com.google.protobuf.Message;
import com.google.protobuf.MessageOrBuilder;

public class ProtoDeserializers extends Deserializers.Base {
  @SuppressWarnings("unchecked")
  @Override
  public JsonDeserializer<?> findBeanDeserializer(
      JavaType javaType,
      DeserializationConfig deserializationConfig,
      BeanDescription beanDescription)
      throws JsonMappingException {

    if (Message.class.isAssignableFrom(javaType.getRawClass())) {
      return deserializerFor((Class<? extends Message>) javaType.getRawClass(), true);
    } else if (Message.Builder.class.isAssignableFrom(javaType.getRawClass())) {
      return deserializerFor(
          (Class<? extends Message>) javaType.getRawClass().getDeclaringClass(),
          false);
    }

    return super.findBeanDeserializer(
        javaType,
        deserializationConfig,
        beanDescription);
  }

  @SuppressWarnings("unchecked")
  private static <T extends Message> ProtoDeserializer<T> deserializerFor(Class<? extends Message> messageClass, boolean messageOrBuilder) {
    return new ProtoDeserializer<>((Class<T>) messageClass, messageOrBuilder);
  }

  static class ProtoDeserializer<T extends Message> extends JsonDeserializer<MessageOrBuilder> {

    private final ProtoSerializer2<T> codec;
    private final Class<T> type;
    private final boolean returnsMessage;

    public ProtoDeserializer(Class<T> type, boolean returnsMessage) {
      // The transcoder is looked up once per deserializer and reused for every read.
      this.codec = TranscoderRegistry.getTranscoder(type);
      this.type = type;
      this.returnsMessage = returnsMessage;
    }

    @Override
    public MessageOrBuilder deserialize(JsonParser jp, DeserializationContext ctxt) {
      Message message = codec.read(type, new JsonStreamReader(jp));
      if (returnsMessage) {
        return message;
      }
      // Builder targets get a new builder filled from the parsed message.
      return message.toBuilder();
    }
  }
}
