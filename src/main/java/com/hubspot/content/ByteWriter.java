/*
 * Writes serialized events as bytes, singly with an overwrite flag or batched.
 */
package com.hubspot.content;

import java.util.Collection;

public interface ByteWriter {

  void write(byte[] event, boolean overwrite) throws Exception;

  void writeBatch(Collection<byte[]> entries) throws Exception;
}
