package com.hubspot.content;

/**
 * Different ways to encode our protos as Strings.
 */
public enum EncodingType {
  /** Encodes an event as simple double wrapped Base64. */
  SIMPLE_DOUBLE_WRAPPED(2, Base64ProtoCodec.class),

  /** Same as {@link #SIMPLE_DOUBLE_WRAPPED} but signed so it cannot be tampered with. */
  SIGNED(3, SignedCodec.class),

  /** Same as {@link #SIMPLE_DOUBLE_WRAPPED} but encrypted so it cannot be read by the receiver. */
  ENCRYPTED(4, EncryptedCodec.class),

  /** Compressed proto bytes encoded a single time. */
  SIMPLE(5, SimpleCodec.class);

  /**
   * Ids must stay distinct, because fromId returns the first match.
   */
  private final int id;
  private final Class<? extends Codec> codecClass;

  /**
   * These two fields are not final. Reassigning defaultEncoding changes what encodeEvent and
   * encodeValue produce for every caller.
   */
  public static EncodingType secureEncoding = ENCRYPTED;
  public static EncodingType defaultEncoding = SIMPLE;

  EncodingType(int id, Class<? extends Codec> codecClass) {
    this.id = id;
    this.codecClass = codecClass;
  }

  /**
   * Returns a unique int id for this encoding type.
   */
  public int getId() {
    return id;
  }

  /**
   * Returns a class which can take this encoding and encode an event to a string.
   */
  public Class<? extends Codec> getCodecClass() {
    return codecClass;
  }

  /**
   * Returns null for an id no constant has, such as 1.
   */
  public static EncodingType fromId(int id) {
    for (EncodingType encodingType : EncodingType.values()) {
      if (encodingType.id == id) {
        return encodingType;
      }
    }

    return null;
  }
}
