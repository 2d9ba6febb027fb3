/*
 * Wraps a Jackson JsonParser so callers can step through tokens without handling checked
 * exceptions. Parse errors surface as InvalidJsonException and other I/O failures as
 * RuntimeException. A caller advances with nextToken or nextValue and then reads the current token
 * with getInt, getText and the other getters, which all act on whatever token the parser last
 * moved to. close must be called once when reading is finished, and a second call is rejected.
 */
package com.hubspot.content;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.core.JsonToken;
import com.google.common.base.Charsets;
import com.google.common.base.Preconditions;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * A class that holds a {@link JsonParser} and has many of the standard reader methods.
 * You must call {@link #close()} explicitly when done with this wrapper.
 * 
 */
public class JsonStreamReader {
  private final JsonParser parser;
  /**
   * Set only by the String constructor; the other two constructors leave it null because the
   * caller owns the source.
   */
  private final ByteArrayInputStream inputStream;
  /**
   * Guards close so the parser is closed at most once through this wrapper.
   */
  private boolean closed = false;
  
  public JsonStreamReader(String jsonString) {
    // The string is encoded as UTF-8 bytes before parsing, so non-ASCII text round-trips
    // unchanged.
    inputStream = new ByteArrayInputStream(jsonString.getBytes(Charsets.UTF_8));
    parser = createParser(inputStream);
  }
  
  public JsonStreamReader(InputStream istream) {
    inputStream = null;
    parser = createParser(istream);
  }

  
  /**
   * The given parser is used as is, with whatever features its own factory set.
   */
  public JsonStreamReader(JsonParser jparser) {
    inputStream = null;
    this.parser = jparser;
  }
  
  /**
   * Parsers are built from the factory of the shared Json mapper, so they share that mapper's
   * parser settings.
   */
  private JsonParser createParser(InputStream istream) {
    try {
      return Json.jsonFactory.createJsonParser(istream);
    } catch (JsonProcessingException e) {
      throw new InvalidJsonException(e);
    } catch (IOException e) {
      throw new RuntimeException(e);
    }
  }
  
  /** Returns the wrapped {@link JsonParser}. */
  public JsonParser getParser() {
    return parser;
  }
  
  /** Wrapper of {@link JsonParser#nextToken()}. */
  public JsonToken nextToken() {
    try {
      return parser.nextToken();
    } catch (JsonProcessingException e) {
      throw new InvalidJsonException(e);
    } catch (IOException e) {
      throw new RuntimeException(e);
    }
  }
  
  /** Wrapper of {@link JsonParser#nextValue()}. */
  public JsonToken nextValue() {
    try {
      return parser.nextValue();
    } catch (JsonProcessingException e) {
      throw new InvalidJsonException(e);
    } catch (IOException e) {
      throw new RuntimeException(e);
    }
  }
  
  /** Wrapper of {@link JsonParser#getCurrentToken()}. */
  public JsonToken getCurrentToken() {
    // Only reads parser state and does no I/O, so no exception wrapping is needed.
    return parser.getCurrentToken();
  }
  
  /** Wrapper of {@link JsonParser#getCurrentName()}. */
  public String getCurrentName() {
    try {
      return parser.getCurrentName();
    } catch (JsonProcessingException e) {
      throw new InvalidJsonException(e);
    } catch (IOException e) {
      throw new RuntimeException(e);
    }
  }
  
  /** Wrapper of {@link JsonParser#getIntValue()}. */
  public int getInt() {
    try {
      // Acts on the current token: a non-numeric token, or a number outside int range such as
      // 3000000000, makes Jackson throw a JsonProcessingException, which is reported as
      // InvalidJsonException.
      return parser.getIntValue();
    } catch (JsonProcessingException e) {
      throw new InvalidJsonException(e);
    } catch (IOException e) {
      throw new RuntimeException(e);
    }
  }
  
  /** Wrapper of {@link JsonParser#getLongValue()}. */
  public long getLong() {
    try {
      return parser.getLongValue();
    } catch (JsonProcessingException e) {
      throw new InvalidJsonException(e);
    } catch (IOException e) {
      throw new RuntimeException(e);
    }
  }
  
  /** Wrapper of {@link JsonParser#getFloatValue()}. */
  public float getFloat() {
    try {
      return parser.getFloatValue();
    } catch (JsonProcessingException e) {
      throw new InvalidJsonException(e);
    } catch (IOException e) {
      throw new RuntimeException(e);
    }
  }
  
  /** Wrapper of {@link JsonParser#getDoubleValue()}. */
  public double getDouble() {
    try {
      return parser.getDoubleValue();
    } catch (JsonProcessingException e) {
      throw new InvalidJsonException(e);
    } catch (IOException e) {
      throw new RuntimeException(e);
    }
  }
  
  /** Wrapper of {@link JsonParser#getText()}. */
  public String getText() {
    try {
      return parser.getText();
    } catch (JsonProcessingException e) {
      throw new InvalidJsonException(e);
    } catch (IOException e) {
      throw new RuntimeException(e);
    }
  }
  
  /** Wrapper of {@link JsonParser#getValueAsString()}. */
  public String asText() {
    try {
      // Unlike getText, returns null rather than punctuation text for tokens that are not scalar
      // values, such as START_OBJECT.
      return parser.getValueAsString();
    } catch (JsonProcessingException e) {
      throw new InvalidJsonException(e);
    } catch (IOException e) {
      throw new RuntimeException(e);
    }
  }
  
  /** Wrapper of {@link JsonParser#getBooleanValue()}. */
  public boolean getBoolean() {
    try {
      return parser.getBooleanValue();
    } catch (JsonProcessingException e) {
      throw new InvalidJsonException(e);
    } catch (IOException e) {
      throw new RuntimeException(e);
    }
  }
  
  /** Closes the underlying parser; call this when done with the wrapper. */
  public void close() {
    // A second call fails here with IllegalStateException before the parser is touched.
    Preconditions.checkState(!closed, "wrapper is already closed");
    // The flag is set before closing, so a close that throws still counts as done and cannot be
    // retried.
    closed = true;
    try {
      parser.close();
    } catch (JsonProcessingException e) {
      throw new InvalidJsonException(e);
    } catch (IOException e) {
      throw new RuntimeException(e);
    }
  }
}
