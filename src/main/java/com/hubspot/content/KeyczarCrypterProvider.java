/*
 * Supplies Keyczar Crypter instances by acting as their KeyczarReader, so each Crypter reads its
 * key and metadata from the two injected configuration values.
 */
package com.hubspot.content;

import com.google.common.base.Throwables;
import com.google.inject.Provider;

import javax.inject.Inject;
import javax.inject.Named;

import org.keyczar.Crypter;
import org.keyczar.exceptions.KeyczarException;
import org.keyczar.interfaces.KeyczarReader;

public class KeyczarCrypterProvider implements Provider<Crypter>, KeyczarReader {
  private final Value2<String> keySource;
  private final Value2<String> metadataSource;

  @Inject
  public KeyczarCrypterProvider(@Named("content.keyczar.key") Value2<String> keySource,
      @Named("content.keyczar.meta") Value2<String> metadataSource) {
    this.keySource = keySource;
    this.metadataSource = metadataSource;
  }

  /**
   * Builds a new Crypter on each call and rethrows a KeyczarException unchecked.
   */
  public Crypter createCrypter() {
    try {
      return new Crypter(this);
    } catch (KeyczarException e) {
      throw Throwables.propagate(e);
    }
  }

  /**
   * The version is ignored; every version gets the same single key.
   */
  public String getKey(int version) throws KeyczarException {
    return keySource.get();
  }

  public String getKey() throws KeyczarException {
    return keySource.get();
  }

  public String getMetadata() throws KeyczarException {
    return metadataSource.get();
  }

  @Override
  public Crypter get() {
    return createCrypter();
  }
}
