package com.hubspot.content;

import java.util.Random;

import org.apache.commons.codec.binary.Base64;

/**
 * A utility to wrap the encoding of unique URL IDs by converting IDs between raw, prefixed encoded, and unprefixed
 * encoded formats.
 *
 */
public class EncodedId {
  /**
   * The number of bytes used to represent a unique ID.
   */
  private static final int ID_BYTE_LENGTH = 16;

  /**
   * Prefix to use to mark the beginning of the Base64 encoded ID.
   */
  public static final String ENCODED_PREFIX = "*";

  /**
   * The random class used to generate unique IDs.
   */
  private static final Random random = new Random();

  /**
   * The bytes describing this EncodedId.
   */
  private final byte[] bytes;

  private EncodedId(byte[] bytes) {
    this.bytes = bytes;
  }

  /**
   * @return a base 64 char-safe encoding of these bytes.
   */
  public String toBase64Url() {
    return Base64.encodeBase64URLSafeString(bytes);
  }

  /**
   * @return a base 64 encoding with a prefix signalling that it is an encoded ID.
   */
  public String toPrefixedString() {
    return ENCODED_PREFIX + Base64Codec.encode(bytes);
  }

  /**
   * @return a new encoded ID with random bytes.
   */
  public static EncodedId random() {
    byte[] newBytes = new byte[ID_BYTE_LENGTH];
    random.nextBytes(newBytes);

    return new EncodedId(newBytes);
  }

  /**
   * Parse an EncodedId from the given prefixed Base64 encoded string ID.
   *
   * @param prefixedEncoded an encoded ID, that will have the leading prefix stripped (if it exists) and then decoded.
   * @return the EncodedId describing that encoded value.
   */
  public static EncodedId fromPrefixed(String prefixedEncoded) {
    if (prefixedEncoded.startsWith(ENCODED_PREFIX))
      return new EncodedId(Base64Codec.decode(prefixedEncoded.substring(1)));

    return new EncodedId(Base64Codec.decode(prefixedEncoded));
  }

  /**
   * Parse an EncodedId from the given Base64 encoded string.
   *
   * @param base64Encoded the Base64 encoded string.
   * @return the EncodedId described by the given Base64 encoded string.
   */
  public static EncodedId fromBase64(String base64Encoded) {
    return new EncodedId(Base64.decodeBase64(base64Encoded));
  }

  public static String normalize(String id) {
    if (id.startsWith(ENCODED_PREFIX))
      return fromPrefixed(id).toBase64Url();

    return ByteUtils.toString(Base64Codec.decode(id));
  }
}
