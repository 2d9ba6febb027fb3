/*
 * Protobuf message view giving a key list, a count, and a key and a ByteString looked up by index.
 */
package com.hubspot.content;

import com.google.protobuf.ByteString;
import com.google.protobuf.MessageOrBuilder;

import java.util.List;

public interface SecretCollection extends MessageOrBuilder {

  public List<String> listKeys();

  public int count();

  public String keyAt(int index);

  public ByteString entryAt(int index);

}
