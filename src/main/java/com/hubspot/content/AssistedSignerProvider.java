package com.hubspot.content;

import com.google.inject.Inject;
import com.google.inject.assistedinject.Assisted;

/**
 * Reads its key from KeyValueStore under a name given through the factory; the stored key text is
 * the state key, as in {@link AssistedCrypterProvider}.
 */
public class AssistedSignerProvider extends SignerProvider {

  @Inject
  public AssistedSignerProvider(KeyValueStore keyStore, @Assisted String keyName) {
    super((StateSource) () -> keyStore.getValue(keyName));
  }
}
