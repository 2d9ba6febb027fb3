package com.hubspot.content;

import com.google.inject.Inject;
import com.google.inject.Injector;
import com.hubspot.content.EventProtos.EventValue;

/**
 * A class responsible for encoding and decoding EventEnvelope and EventValue protos using various
 * different {@link EncodingType}s.
 */
public class EventEncoder {
  private final Injector injector;

  @Inject
  public EventEncoder(Injector injector) {
    this.injector = injector;
  }

  /**
   * Encodes this event with the default encoder (currently {@link EncodingType#SIMPLE}).
   */
  public EncodedValue encodeEvent(EventProtos.Event eventEnvelope) {
    // Uses whatever EncodingType.defaultEncoding holds at call time.
    return encodeEventWith(eventEnvelope, EncodingType.defaultEncoding);
  }

  /**
   * Encodes this event with the given encoder.
   */
  public EncodedValue encodeEventWith(EventProtos.Event eventEnvelope, EncodingType encodingType) {
    // The codec is looked up from the injector on each call. Encoding failures propagate unchecked
    // rather than as EncodingException.
    final Codec codecObj = injector.getInstance(encodingType.getCodecClass());
    return EncodedValue.of(encodingType, codecObj.encode(eventEnvelope));
  }

  /**
   * Encodes this value with the default encoder (currently {@link EncodingType#SIMPLE}).
   */
  public EncodedValue encodeValue(EventValue eventValue) {
    // Uses whatever EncodingType.defaultEncoding holds at call time.
    return encodeValueWith(eventValue, EncodingType.defaultEncoding);
  }

  /**
   * Encodes this value with the given encoder.
   */
  public EncodedValue encodeValueWith(EventValue eventValue, EncodingType encodingType) {
    final Codec codecObj = injector.getInstance(encodingType.getCodecClass());
    return EncodedValue.of(encodingType, codecObj.encode(eventValue));
  }

  /**
   * Encodes these event params with the given encoder.
   */
  public EncodedValue encodeParamsWith(EventProtos.EventParams eventParams, EncodingType encodingType) {
    final Codec codecObj = injector.getInstance(encodingType.getCodecClass());
    return EncodedValue.of(encodingType, codecObj.encode(eventParams));
  }

  /**
   * Decodes the given value as an EventEnvelope with the given encoder.
   */
  public EventProtos.Event decodeEvent(String value, EncodingType encodingType) throws EncodingException {
    // Any Throwable becomes EncodingException, including a failed codec lookup, a null encoding
    // type and bad input.
    try {
      final Codec codecObj = injector.getInstance(encodingType.getCodecClass());
      return codecObj.decode(value, EventProtos.Event.class);
    } catch (Throwable e) {
      throw new EncodingException(e);
    }
  }

  /**
   * Decodes the given value as an EventValue with the given encoder.
   */
  public EventValue decodeValue(String value, EncodingType encodingType) throws EncodingException {
    // Any Throwable becomes EncodingException, including a failed codec lookup, a null encoding
    // type and bad input.
    try {
      final Codec codecObj = injector.getInstance(encodingType.getCodecClass());
      return codecObj.decode(value, EventValue.class);
    } catch (Throwable e) {
      throw new EncodingException(e);
    }
  }

  /** This class is thrown whenever an encoding or decoding error occurs. */
  public static class EncodingException extends Exception {
    public EncodingException() {
    }

    public EncodingException(String message) {
      super(message);
    }

    public EncodingException(String message, Throwable cause) {
      super(message, cause);
    }

    public EncodingException(Throwable cause) {
      super(cause);
    }
  }
}
