/*
 * Converts protobuf messages to and from JSON by handing every write to one ProtoJsonPrinter and
 * every read to one ProtoJsonParser, both built from a single TranslationOptions. The two share a
 * name translator pair, so JSON field names written by the printer are mapped back to proto field
 * names by the parser. Class-based reads find the message builder by calling the type's static
 * newBuilder() through reflection, then merge into it. Stream overloads either close the stream
 * they were handed or leave it open, depending on their flag.
 */
package com.hubspot.content;

import com.google.common.base.Throwables;
import com.google.common.collect.ImmutableMap;
import com.google.protobuf.Message;
import com.google.protobuf.Message.Builder;

import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.util.List;
import java.util.Map;

/**
 * Reads and writes protobuf messages as JSON, delegating to a {@link ProtoJsonPrinter}
 * and a {@link ProtoJsonParser}.
 */
public class ProtoJsonCodec implements ProtoSerializer2<Message> {

  private ProtoJsonPrinter printer;
  private ProtoJsonParser parser;

  /**
   * Every convenience constructor builds a TranslationOptions and passes it to the options
   * constructor, so the printer and parser are only created there.
   */
  public ProtoJsonCodec() {
    this(new TranslationOptions.TranslationOptionsBuilder().build());
  }

  public ProtoJsonCodec(NameStyle targetNameStyle) {
    this(new TranslationOptions.TranslationOptionsBuilder()
            .setNamingStrategy(targetNameStyle)
            .build());
  }

  public ProtoJsonCodec(NameStyle targetNameStyle, ImmutableMap<String, String> fieldNameOverrides) {
    this(new TranslationOptions.TranslationOptionsBuilder()
            .setNamingStrategy(targetNameStyle)
            .setFieldNameOverrides(fieldNameOverrides)
            .build());
  }

  public ProtoJsonCodec(NameStyle targetNameStyle, Map<String, String> fieldNameOverrides, TranslationOptions.InclusionMode inclusionMode) {
    this(new TranslationOptions.TranslationOptionsBuilder()
            .setNamingStrategy(targetNameStyle)
            .setFieldNameOverrides(fieldNameOverrides)
            .setPopulationMode(inclusionMode)
            .build());
  }

  public ProtoJsonCodec(TranslationOptions options) {
    // The pair runs from UNDERSCORED, the proto field naming, to the target style with any
    // overrides. The printer takes forward() to turn proto names into JSON names, and the parser
    // takes reverse() to turn JSON names back before it looks up fields.
    NameTranslatorPair translatorPair = new NameTranslatorPair(NameStyle.UNDERSCORED,options.getNamingStrategy(), options.getFieldNameOverrides());

    this.printer = new ProtoJsonPrinter(translatorPair.forward(), options.getPopulationMode());
    this.parser = new ProtoJsonParser(translatorPair.reverse(), options.isStrict());
  }

  @Override
  public void write(Message proto, JsonWriter json) {
    // Passing false leaves the writer open, so a transcoder can write a nested message into a
    // stream the caller still owns.
    write(proto, json, false);
  }

  @Override
  public Message read(final Class<Message> type, JsonStreamReader json) {
    Method builderGetter;
    try {
      // Generated message classes expose a static newBuilder(); a type without one ends here as an
      // unchecked exception.
      builderGetter = type.getMethod("newBuilder");
    } catch (NoSuchMethodException e) {
      throw Throwables.propagate(e);
    }

    Message.Builder builder;
    try {
      builder =  (Message.Builder) builderGetter.invoke(null);
    } catch (Exception e) {
      throw Throwables.propagate(e);
    }
    // close is false because this reader may be in the middle of a document, as when the parser
    // hands a nested message field to a registered transcoder.
    return mergeFromParser(builder, json, false).build();
  }

  public void write(Message proto, OutputStream out) {
    printer.write(proto, out);
  }

  public void write(Message proto, JsonWriter out, boolean closeStream) {
    printer.write(proto, out, closeStream);
  }

  public String toJson(Message proto) {
    return printer.toJson(proto);
  }

  public void writeAll(Iterable<? extends Message> list, OutputStream out) {
    printer.writeAll(list, out);
  }

  public void writeAll(Iterable<? extends Message> list, JsonWriter out, boolean closeStream) {
    printer.writeAll(list, out, closeStream);
  }

  public String toJsonList(List<? extends Message> protos) {
    return printer.toJsonList(protos);
  }

  public <T extends Message.Builder> T mergeFrom(T b, InputStream in) {
    return parser.mergeFrom(b, in);
  }

  public <T extends Message.Builder> T mergeFromParser(T b, JsonStreamReader parser, boolean close) {
    return this.parser.mergeFromParser(b, parser, close);
  }

  public <T extends Message.Builder> T mergeFromString(T b, String json) {
    return parser.mergeFromString(b, json);
  }

  public <T extends Message.Builder> List<Message> parseList(T b, InputStream in) {
    return parser.parseList(b, in);
  }

  public <T extends Message.Builder> List<Message> parseListFromParser(T b, JsonStreamReader parser, boolean close) {
    return this.parser.parseListFromParser(b, parser, close);
  }

  public <T extends Message.Builder> List<Message> parseListFromString(T b, String jsonList) {
    return parser.parseListFromString(b, jsonList);
  }

  public <T extends Message> List<T> parseList(Class<T> type, String jsonList) {
    Builder builder = findBuilder(type);
    // The raw List cast relabels the parser's List<Message>; the elements are whatever the builder
    // for type builds.
    return (List)parser.parseListFromString(builder, jsonList);
  }

  public <T extends Message> List<T> parseList(Class<T> type, InputStream in) {
    return (List) parser.parseList(findBuilder(type), in);
  }

  public <T extends Message> List<T> parseList(Class<T> type, JsonStreamReader parser, boolean close) {
    return (List)this.parser.parseListFromParser(findBuilder(type), parser, close);
  }

  private <T extends Message> Builder findBuilder(Class<T> type) {
    // Looks for a nested class assignable to Builder and creates a builder through the type's
    // static newBuilder().
    for(Class<?> subclass : type.getDeclaredClasses()) {
      if(Builder.class.isAssignableFrom(subclass)) {
        try {
          return (Builder) type.getMethod("newBuilder").invoke(null);
        } catch (Exception e) {
          throw Throwables.propagate(e);
        }
      }
    }

    // Reached when type declares no nested class assignable to Builder, including a type with no
    // nested classes at all.
    throw new RuntimeException("Could not find the class named Builder in the Message subclass.");
  }
}
