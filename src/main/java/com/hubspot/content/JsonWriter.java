package com.hubspot.content;

import com.fasterxml.jackson.core.JsonEncoding;
import com.fasterxml.jackson.core.JsonGenerator;
import com.google.common.base.Charsets;
import com.google.common.base.Preconditions;
import com.google.common.base.Throwables;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.math.BigInteger;

/**
 * A class that holds a {@link JsonGenerator} and a {@link ByteArrayOutputStream}
 * and has many of the standard writer methods and will lazily close itself on {@link #asBytes()} or {@link #asString()}.
 * 
 */
public class JsonWriter {
  /**
   * Exactly one of these two ends up set: buffer only for the no-argument constructor, which is
   * the only case where asBytes() and asString() work.
   */
  private final JsonGenerator generator;
  private final ByteArrayOutputStream buffer;
  /**
   * Guards close() against a second call; asBytes() calls close(), so asBytes() and asString()
   * also work only once.
   */
  private boolean closed = false;
  
  public JsonWriter() {
    buffer = new ByteArrayOutputStream();
    // The generator writes UTF-8 into buffer, and asString() decodes it with the same charset.
    generator = createGenerator(buffer);
  }
  
  public JsonWriter(OutputStream stream) {
    // A null buffer means output goes to the caller's stream, so asBytes() rejects this writer.
    buffer = null;
    generator = createGenerator(stream);
  }
  
  public JsonWriter(JsonGenerator gen) {
    buffer = null;
    // The generator is used as given; close() flushes and closes it, whoever created it.
    generator = gen;
  }
  
  private JsonGenerator createGenerator(OutputStream outputStream) {
    try {
      return Json.jsonFactory.createJsonGenerator(outputStream, JsonEncoding.UTF8);
    } catch (IOException e) {
      // Throwables.propagate wraps the checked IOException in a RuntimeException, so constructors
      // declare no IOException.
      throw Throwables.propagate(e);
    }
  }
  
  public JsonGenerator getGenerator() {
    return generator;
  }
  
  /** Start a new object in the generator. */
  public JsonWriter startObject() {
    try {
      generator.writeStartObject();
    } catch (IOException e) {
      // Throwables.propagate always throws, so the method returns this only when the write
      // succeeded; the same holds for every writer method below.
      Throwables.propagate(e);
    }
    return this;
  }
  
  /** Start a new array in the generator. */
  public JsonWriter startArray() {
    try {
      generator.writeStartArray();
    } catch (IOException e) {
      Throwables.propagate(e);
    }
    return this;
  }
  
  /** Start a new object in the generator with the given name. */
  public JsonWriter startObjectField(String name) {
    try {
      generator.writeObjectFieldStart(name);
    } catch (IOException e) {
      Throwables.propagate(e);
    }
    return this;
  }
  
  /** Start a new array in the generator with the given name. */
  public JsonWriter startArrayField(String name) {
    try {
      generator.writeArrayFieldStart(name);
    } catch (IOException e) {
      Throwables.propagate(e);
    }
    return this;
  }
  
  /** Ends the current array in the generator. */
  public JsonWriter endArray() {
    try {
      generator.writeEndArray();
    } catch (IOException e) {
      Throwables.propagate(e);
    }
    return this;
  }
  
  /** Ends the current object in the generator. */
  public JsonWriter endObject() {
    try {
      generator.writeEndObject();
    } catch (IOException e) {
      Throwables.propagate(e);
    }
    return this;
  }
  
  /** Serializes the given object to the generator. */
  public JsonWriter writeObject(Object o) {
    try {
      generator.writeObject(o);
    } catch (IOException e) {
      Throwables.propagate(e);
    }
    return this;
  }
  
  /** Writes the {@code i} to the generator. */
  public JsonWriter writeInt(int i) {
    try {
      generator.writeNumber(i);
    } catch (IOException e) {
      Throwables.propagate(e);
    }
    return this;
  }
  
  /** Writes the {@code l} to the generator. */
  public JsonWriter writeLong(long l) {
    try {
      generator.writeNumber(l);
    } catch (IOException e) {
      Throwables.propagate(e);
    }
    return this;
  }
  
  /** Writes the {@code f} to the generator. */
  public JsonWriter writeFloat(float f) {
    try {
      generator.writeNumber(f);
    } catch (IOException e) {
      Throwables.propagate(e);
    }
    return this;
  }
  
  /** Writes the {@code d} to the generator. */
  public JsonWriter writeDouble(double d) {
    try {
      generator.writeNumber(d);
    } catch (IOException e) {
      Throwables.propagate(e);
    }
    return this;
  }
  
  /** Writes the {@code b} to the generator. */
  public JsonWriter writeBoolean(boolean b) {
   try {
    generator.writeBoolean(b);
  } catch (IOException e) {
    Throwables.propagate(e);
  }
  return this;
  }
  
  /** Writes the {@code i} to the generator with the given {@code name}. */
  public JsonWriter writeIntField(String name, int i) {
    try {
      generator.writeNumberField(name, i);
    } catch (IOException e) {
      Throwables.propagate(e);
    }
    return this;
  }
  
  /** Writes the {@code l} to the generator with the given {@code name}. */
  public JsonWriter writeLongField(String name, long l) {
    try {
      generator.writeNumberField(name, l);
    } catch (IOException e) {
      Throwables.propagate(e);
    }
    return this;
  }
  
  /** Writes the {@code f} to the generator with the given {@code name}. */
  public JsonWriter writeFloatField(String name, float f) {
    try {
      generator.writeNumberField(name, f);
    } catch (IOException e) {
      Throwables.propagate(e);
    }
    return this;
  }
  
  /** Writes the {@code d} to the generator with the given {@code name}. */
  public JsonWriter writeDoubleField(String name, double d) {
    try {
      generator.writeNumberField(name, d);
    } catch (IOException e) {
      Throwables.propagate(e);
    }
    return this;
  }
  
  /** Writes the {@code bd} to the generator with the given {@code name}. */
  public JsonWriter writeDecimalField(String name, BigDecimal bd) {
    try {
      generator.writeNumberField(name, bd);
    } catch (IOException e) {
      Throwables.propagate(e);
    }
    return this;
  }
  
  /** Writes the {@code bi} to the generator with the given {@code name}. */
  public JsonWriter writeBigIntegerField(String name, BigInteger bi) {
    try {
      // The field name and the number are written as two calls, in this order; inside an object
      // the generator needs the name first.
      generator.writeFieldName(name);
      generator.writeNumber(bi);
    } catch (IOException e) {
      Throwables.propagate(e);
    }
    return this;
  }
  
  /** Writes the {@code b} to the generator with the given {@code name}. */
  public JsonWriter writeBooleanField(String name, boolean b) {
    try {
      generator.writeBooleanField(name, b);
    } catch (IOException e) {
      Throwables.propagate(e);
    }
    return this;
  }
  
  /** Writes the {@code string} to the generator. */
  public JsonWriter writeString(String string) {
    try {
      generator.writeString(string);
    } catch (IOException e) {
      Throwables.propagate(e);
    }
    return this;
  }
  
  /** Writes the {@code string} to the generator with the given {@code name}. */
  public JsonWriter writeStringField(String name, String string) {
    try {
      generator.writeStringField(name, string);
    } catch (IOException e) {
      Throwables.propagate(e);
    }
    return this;
  }
  
  /** Writes the field {@code name} to the generator. */
  public JsonWriter writeFieldName(String name) {
    try {
      generator.writeFieldName(name);
    } catch (IOException e) {
      Throwables.propagate(e);
    }
    return this;
  }
  
  /** Writes a null-valued field with the given {@code name} to the generator. */
  public JsonWriter writeNullField(String name) {
    try {
      generator.writeNullField(name);
    } catch (IOException e) {
      Throwables.propagate(e);
    }
    return this;
  }

  /** Generates a {@link String} with the output of the generator. */
  public String asString() {
    // Calls close(), so a second asString() or asBytes() fails with IllegalStateException.
    return new String(asBytes(), Charsets.UTF_8);
  }

  /** Flushes and closes the generator. */
  public void close() {
    Preconditions.checkState(!closed, "wrapper is already closed");
    closed = true;
    try {
      // Flushing first pushes the generator's own buffered bytes into the stream before it is
      // closed.
      generator.flush();
      generator.close();
    } catch (IOException e) {
      Throwables.propagate(e);
    }
  }
  
  /** Closes the writer and returns the bytes written to the internal buffer. */
  public byte[] asBytes() {
    Preconditions.checkState(buffer != null, "wrapper is using an external output stream");
    // Must run before reading buffer; otherwise bytes still held by the generator would be missing
    // from the result.
    close();
    return buffer.toByteArray();
  }
}
