/*
 * Writes protobuf messages as JSON objects, walking each message's field descriptors and naming
 * each field through the translator. Repeated fields are always written as arrays, and singular
 * fields are written only when set unless the mode is ALL. Nested messages go to a transcoder
 * registered for their runtime class, or are written recursively on the same open writer. Enums
 * are written by name and bytes as Base64, which matches how the parser reads them back.
 */
package com.hubspot.content;

import com.google.common.base.Optional;
import com.google.protobuf.ByteString;
import com.google.protobuf.Descriptors.Descriptor;
import com.google.protobuf.Descriptors.EnumValueDescriptor;
import com.google.protobuf.Descriptors.FieldDescriptor;
import com.google.protobuf.Message;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;

import org.apache.commons.codec.binary.Base64;

public class ProtoJsonPrinter {

  private final CaseConverter            nameTranslator;
  /**
   * ALL also emits unset singular fields; any other mode writes only the singular fields for which
   * hasField is true.
   */
  private final TranslationOptions.InclusionMode emitMode;

  ProtoJsonPrinter(CaseConverter nameTranslator, TranslationOptions.InclusionMode emitMode) {
    this.nameTranslator = nameTranslator;
    this.emitMode = emitMode;
  }

  public void write(Message m, OutputStream stream) {
    // Wraps the raw stream and closes the writer afterwards; callers that must keep writing use
    // the JsonWriter overload with closeStream false.
    write(m, new JsonWriter(stream), true);
  }

  public void write(Message m, JsonWriter stream, boolean closeStream) {
    writeMessage(m, stream);
    if (closeStream)
      stream.close();
  }

  public void writeAll(Iterable<? extends Message> list, OutputStream out) {
    writeAll(list, new JsonWriter(out), true);
  }

  public void writeAll(Iterable<? extends Message> list, JsonWriter stream, boolean closeStream) {
    stream.startArray();
    for (Message message : list) {
      // Each element is written with closeStream false so the array can be ended once after the
      // loop; an empty iterable gives an empty JSON array.
      write(message, stream, false);
    }
    stream.endArray();
    if (closeStream)
      stream.close();
  }

  protected void writeMessage(Message m, JsonWriter stream) {
    Descriptor desc = m.getDescriptorForType();

    stream.startObject();
    for (FieldDescriptor fd : desc.getFields()) {
      if (fd.isRepeated()) {
        // repeated fields are always written, even when empty
        stream.writeFieldName(nameTranslator.translate(fd.getName()));
        stream.startArray();

        // getField on a repeated field is iterated as a list, and each element goes through
        // writeField with the same descriptor, so elements are handled the same way as singular
        // fields.
        for (Object obj : ((Iterable<?>)m.getField(fd))) {
          writeField(fd, obj, stream);
        }
        stream.endArray();
      }
      else {
        // skip any fields that are not set, unless we're in ALL mode
        if (m.hasField(fd) || emitMode == TranslationOptions.InclusionMode.ALL) {
          stream.writeFieldName(nameTranslator.translate(fd.getName()));
          // In ALL mode an unset field is written with getField's default value, for example 0 for
          // an int or an empty string for a string.
          writeField(fd, m.getField(fd), stream);
        }
      }
    }
    stream.endObject();
  }

  private void writeField(FieldDescriptor fieldDesc, Object field, JsonWriter stream) {

    switch (fieldDesc.getJavaType()) {

      case INT:
        stream.writeInt((Integer) field);
        break;

      case LONG:
        stream.writeLong((Long) field);
        break;

      case FLOAT:
        stream.writeFloat((Float) field);
        break;

      case DOUBLE:
        stream.writeDouble((Double) field);
        break;

      case BOOLEAN:
        stream.writeBoolean((Boolean) field);
        break;

      case STRING:
        stream.writeString((String) field);
        break;

      case ENUM:
        // Enums are written by value name, which the parser maps back with findValueByName.
        stream.writeString(((EnumValueDescriptor) field).getName());
        break;

      case BYTE_STRING:
        // Bytes become a Base64 string; the parser decodes a VALUE_STRING back with
        // Base64.decodeBase64 for BYTE_STRING fields.
        stream.writeString(Base64.encodeBase64String(((ByteString) field).toByteArray()));
        break;

      case MESSAGE:
        // A transcoder registered for the nested message's runtime class writes its whole JSON
        // value; otherwise the message is written recursively as an object on the same open
        // writer.
        final Optional<ProtoSerializer2<Message>> optTranscoder = TranscoderRegistry.findTranscoder((Class<Message>) field.getClass());
        if (optTranscoder.isPresent()) {
          optTranscoder.get().write((Message)field, stream);
        } else {
          write((Message) field, stream, false);
        }
        break;

      default:
        throw new RuntimeException(String.format("Unspupported protobuf java field type [%s] for field [%s] ",
                                                 fieldDesc.getJavaType(),
                                                 fieldDesc.getName()));
    }
  }

  /**
   * Convert a single protobuff object to Json
   */
  public String toJson(Message object) {
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    write(object, out);

    try {
      // write has already closed the writer, so the buffer holds the complete document when it is
      // decoded as UTF-8.
      return out.toString("UTF-8");
    } catch (UnsupportedEncodingException e) {
      throw new RuntimeException(e);
    }
  }

  /**
   * Convert a list of protobuffs to Json
   */
  public String toJsonList(Iterable<? extends Message> objects) {
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    writeAll(objects, out);

    try {
      return out.toString("UTF-8");
    } catch (UnsupportedEncodingException e) {
      throw new RuntimeException(e);
    }
  }
}
