package com.hubspot.content;

import com.google.inject.Inject;
import com.google.inject.Provider;
import com.google.inject.assistedinject.Assisted;

import org.keyczar.interfaces.KeyczarReader;

/**
 * Provides a reader over the keyset stored in KeyValueStore under a name given through the factory.
 */
public class KeyczarReaderProvider implements Provider<KeyczarReader> {
  private final KeyValueStore keyStore;
  private final String keyName;

  @Inject
  public KeyczarReaderProvider(KeyValueStore keyStore, @Assisted String keyName) {
    this.keyStore = keyStore;
    this.keyName = keyName;
  }

  @Override
  public KeyczarReader get() {
    return new StringKeyczarReader(keyStore.getValue(keyName));
  }
}
