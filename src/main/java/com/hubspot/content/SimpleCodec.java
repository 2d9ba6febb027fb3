/*
 * Encodes a message as Base64Codec text of Gzip-compressed, Snappy-compressed proto bytes; decode
 * undoes each layer in exact reverse order, so the layers must stay paired.
 */
package com.hubspot.content;

import com.google.protobuf.Message;

public class SimpleCodec implements Codec {
  public <T extends Message> T decode(String encoded, Class<T> messageClass) {
    final byte[] decoded = Base64Codec.decode(encoded);
    final byte[] decompressed = Gzip.decompress(decoded);
    return ProtoCompression.parseCompressed(decompressed, messageClass);
  }

  public <T extends Message> String encode(T message) {
    final byte[] protoBytes = ProtoCompression.toCompressedBytes(message);
    final byte[] compressed = Gzip.compress(protoBytes);
    return Base64Codec.encode(compressed);
  }
}
