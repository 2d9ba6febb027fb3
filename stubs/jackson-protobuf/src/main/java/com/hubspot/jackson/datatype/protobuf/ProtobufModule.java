// Stand-in for an outside library class that cannot be had: a Jackson module that writes protobuf
// messages as their proto3 JSON form and reads them back, handing on to protobuf-java-util's
// JsonFormat. Written from the project's caller.
package com.hubspot.jackson.datatype.protobuf;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.databind.BeanDescription;
import com.fasterxml.jackson.databind.DeserializationConfig;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.JavaType;
import com.fasterxml.jackson.databind.SerializationConfig;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.fasterxml.jackson.databind.deser.Deserializers;
import com.fasterxml.jackson.databind.module.SimpleModule;
import com.fasterxml.jackson.databind.ser.Serializers;
import com.google.protobuf.Message;
import com.google.protobuf.MessageOrBuilder;
import com.google.protobuf.util.JsonFormat;

import java.io.IOException;

/**
 * Registers with Jackson a serializer for any protobuf message or builder, which prints it with
 * JsonFormat as compact proto3 JSON and writes that text raw. It also registers a deserializer for
 * message and builder classes: it reads the JSON tree and merges it, ignoring unknown fields, into
 * a new builder got from the message class's static newBuilder. It then returns either the builder
 * or the built message.
 */
public class ProtobufModule extends SimpleModule {
  private static final long serialVersionUID = 1L;

  private final JsonFormat.Printer printer = JsonFormat.printer().omittingInsignificantWhitespace();
  private final JsonFormat.Parser parser = JsonFormat.parser().ignoringUnknownFields();

  public ProtobufModule() {
    super("ProtobufModule");
  }

  @Override
  public void setupModule(SetupContext context) {
    super.setupModule(context);
    context.addSerializers(new Serializers.Base() {
      @Override
      public JsonSerializer<?> findSerializer(SerializationConfig config, JavaType type, BeanDescription beanDesc) {
        if (MessageOrBuilder.class.isAssignableFrom(type.getRawClass())) {
          return new MessageSerializer();
        }
        return null;
      }
    });
    context.addDeserializers(new Deserializers.Base() {
      @Override
      @SuppressWarnings("unchecked")
      public JsonDeserializer<?> findBeanDeserializer(JavaType type, DeserializationConfig config, BeanDescription beanDesc) {
        Class<?> raw = type.getRawClass();
        if (Message.class.isAssignableFrom(raw) || Message.Builder.class.isAssignableFrom(raw)) {
          return new MessageDeserializer(raw);
        }
        return null;
      }
    });
  }

  private final class MessageSerializer extends JsonSerializer<MessageOrBuilder> {
    @Override
    public void serialize(MessageOrBuilder message, JsonGenerator gen, SerializerProvider serializers) throws IOException {
      gen.writeRawValue(printer.print(message));
    }
  }

  private final class MessageDeserializer extends JsonDeserializer<Object> {
    private final Class<?> type;

    private MessageDeserializer(Class<?> type) {
      this.type = type;
    }

    @Override
    public Object deserialize(JsonParser p, DeserializationContext ctxt) throws IOException {
      JsonNode tree = p.readValueAsTree();
      Message.Builder builder = newBuilder(ctxt);
      parser.merge(tree.toString(), builder);
      return Message.Builder.class.isAssignableFrom(type) ? builder : builder.build();
    }

    private Message.Builder newBuilder(DeserializationContext ctxt) throws IOException {
      Class<?> messageType = type;
      if (Message.Builder.class.isAssignableFrom(type)) {
        messageType = type.getEnclosingClass();
      }
      try {
        return (Message.Builder) messageType.getMethod("newBuilder").invoke(null);
      } catch (ReflectiveOperationException | RuntimeException e) {
        return (Message.Builder) ctxt.handleInstantiationProblem(type, null, e);
      }
    }
  }
}
