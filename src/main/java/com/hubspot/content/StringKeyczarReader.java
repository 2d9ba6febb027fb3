package com.hubspot.content;

import com.fasterxml.jackson.databind.JsonNode;

import java.io.IOException;

import org.keyczar.KeyMetadata;
import org.keyczar.exceptions.KeyczarException;
import org.keyczar.interfaces.KeyczarReader;

/**
 * Reads a whole keyset from one string: a JSON object whose "meta" member is the keyset's metadata
 * and whose other members, named by version number, are the keys.
 */
public class StringKeyczarReader implements KeyczarReader {
  private final String keyset;

  public StringKeyczarReader(String keyset) {
    this.keyset = keyset;
  }

  @Override
  public String getKey(int version) throws KeyczarException {
    return member(String.valueOf(version));
  }

  @Override
  public String getKey() throws KeyczarException {
    return getKey(KeyMetadata.read(getMetadata()).getPrimaryVersion().getVersionNumber());
  }

  @Override
  public String getMetadata() throws KeyczarException {
    return member("meta");
  }

  private String member(String name) throws KeyczarException {
    JsonNode node;
    try {
      node = Json.mapper.readTree(keyset == null ? "" : keyset);
    } catch (IOException e) {
      throw new KeyczarException("The keyset is not a JSON object", e);
    }
    if (node == null || !node.has(name)) {
      throw new KeyczarException("The keyset has no member " + name);
    }
    JsonNode value = node.get(name);
    return value.isTextual() ? value.asText() : value.toString();
  }
}
