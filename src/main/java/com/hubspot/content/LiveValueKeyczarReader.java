package com.hubspot.content;

import org.keyczar.exceptions.KeyczarException;
import org.keyczar.interfaces.KeyczarReader;

/**
 * Reads keysets, in the form {@link StringKeyczarReader} reads, from two live values on every call:
 * the primary keyset gives the metadata and the keys it holds; a version it lacks is read from the
 * secondary keyset.
 */
public class LiveValueKeyczarReader implements KeyczarReader {
  private final LiveStringValue primaryKey;
  private final LiveStringValue secondaryKey;

  public LiveValueKeyczarReader(LiveStringValue primaryKey, LiveStringValue secondaryKey) {
    this.primaryKey = primaryKey;
    this.secondaryKey = secondaryKey;
  }

  @Override
  public String getKey(int version) throws KeyczarException {
    try {
      return new StringKeyczarReader(primaryKey.get()).getKey(version);
    } catch (KeyczarException e) {
      return new StringKeyczarReader(secondaryKey.get()).getKey(version);
    }
  }

  @Override
  public String getKey() throws KeyczarException {
    return new StringKeyczarReader(primaryKey.get()).getKey();
  }

  @Override
  public String getMetadata() throws KeyczarException {
    return new StringKeyczarReader(primaryKey.get()).getMetadata();
  }
}
