/*
 * Crypter provider whose key material is read from the key-value store under an assisted-injected
 * key name.
 */
package com.hubspot.content;

import com.google.inject.Inject;
import com.google.inject.assistedinject.Assisted;

import org.keyczar.interfaces.KeyczarReader;

public class AssistedCrypterProvider extends KeyczarCrypterProvider2 {
  private final KeyValueStore keyStore;
  private final String keyName;

  @Inject
  public AssistedCrypterProvider(KeyValueStore keyStore, @Assisted String keyName){
    this.keyStore = keyStore;
    this.keyName = keyName;
  }

  @Override
  protected String getStateKey() {
    // The stored key text is itself the state key, so CachingProvider rebuilds the crypter
    // whenever that text changes.
    return keyStore.getValue(keyName);
  }

  @Override
  KeyczarReader createReader() {
    return new StringKeyczarReader(keyStore.getValue(keyName));
  }
}
