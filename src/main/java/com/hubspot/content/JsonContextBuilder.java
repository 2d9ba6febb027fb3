/*
 * Builds a JSON document in memory by passing each chained call to one Jackson generator that
 * writes into a byte buffer. Every step goes through write, which turns the generator's checked
 * IOException into UncheckedIOException so that the calls chain. Callers must balance their start
 * and end calls themselves.
 */
package com.hubspot.content;

import com.fasterxml.jackson.core.JsonGenerator;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;

/**
 * Writes a JSON document step by step (objects, arrays and fields) into memory; the result is
 * read with {@link #asString()} or {@link #asBytes()}.
 */
public class JsonContextBuilder {
  private final ByteArrayOutputStream out = new ByteArrayOutputStream();
  private final JsonGenerator generator;

  public JsonContextBuilder() {
    try {
      this.generator = Json.jsonFactory.createGenerator(out);
    } catch (IOException e) {
      throw new UncheckedIOException(e);
    }
  }

  public JsonContextBuilder startObject() {
    return write(() -> generator.writeStartObject());
  }

  public JsonContextBuilder beginObjectField(String name) {
    // Writes the field name and opens an object under it, which endObject must later close.
    return write(() -> generator.writeObjectFieldStart(name));
  }

  public JsonContextBuilder beginArrayField(String name) {
    return write(() -> generator.writeArrayFieldStart(name));
  }

  public JsonContextBuilder endObject() {
    return write(() -> generator.writeEndObject());
  }

  public JsonContextBuilder endArray() {
    return write(() -> generator.writeEndArray());
  }

  public JsonContextBuilder writeStringField(String name, String value) {
    return write(() -> generator.writeStringField(name, value));
  }

  public JsonContextBuilder writeLongField(String name, long value) {
    // Long and int values are both written as JSON numbers. The two methods differ only in the
    // Java type they accept.
    return write(() -> generator.writeNumberField(name, value));
  }

  public JsonContextBuilder writeIntField(String name, int value) {
    return write(() -> generator.writeNumberField(name, value));
  }

  public JsonContextBuilder writeBooleanField(String name, boolean value) {
    return write(() -> generator.writeBooleanField(name, value));
  }

  /** The document written so far. */
  public byte[] asBytes() {
    // The generator buffers its output, so it is flushed before the buffer is read. Without the
    // flush, the bytes would lag behind the calls already made.
    write(() -> generator.flush());
    // Returns a new copy of everything written so far. The generator is not closed, so writing can
    // go on afterwards.
    return out.toByteArray();
  }

  public String asString() {
    // Decodes as UTF-8, the encoding a Jackson generator uses by default for a byte stream.
    return new String(asBytes(), StandardCharsets.UTF_8);
  }

  private JsonContextBuilder write(Step step) {
    try {
      step.run();
    } catch (IOException e) {
      throw new UncheckedIOException(e);
    }
    return this;
  }

  /**
   * A step that may throw IOException, which lets the generator calls be passed to write as
   * lambdas.
   */
  private interface Step {
    void run() throws IOException;
  }
}
