package com.hubspot.content;

import com.google.protobuf.Message;

import org.apache.commons.codec.binary.Base64;

/**
 * {@link Codec} that writes a proto's compressed bytes as a URL-safe {@link Base64} string,
 * then compresses that string and encodes it once more.
 */
public class Base64ProtoCodec implements Codec {
  /**
   * Undoes encode in reverse order: outer Base64Codec, gzip, URL-safe Base64, then Snappy and
   * proto parsing.
   */
  public <T extends Message> T decode(String encoded, Class<T> messageClass) {
    final byte[] decoded = Base64Codec.decode(encoded);
    final byte[] decompressed = Gzip.decompress(decoded);
    final byte[] decodedProtoBytes = newBase64().decode(decompressed);

    return ProtoCompression.parseCompressed(decodedProtoBytes, messageClass);
  }

  public <T extends Message> String encode(T message) {
    final byte[] protoBytes = ProtoCompression.toCompressedBytes(message);
    // No line breaks are inserted because the line length is not positive, and trim drops any
    // trailing whitespace.
    final String protoString = newBase64().encodeToString(protoBytes).trim();
    final byte[] protoStringBytes = ByteUtils.toBytes(protoString);
    final byte[] compressed = Gzip.compress(protoStringBytes);
    return Base64Codec.encode(compressed);
  }

  private static final byte NEWLINE[] = { (byte) '\n' };

  /**
   * Creates a new instance on each call; only the encode path is URL-safe.
   */
  private Base64 newBase64() {
    return new Base64(Integer.MIN_VALUE, NEWLINE, true /* URL-safe */);
  }
}
