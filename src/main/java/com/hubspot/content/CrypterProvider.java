package com.hubspot.content;

import org.keyczar.interfaces.KeyczarReader;

/**
 * Provides a {@link org.keyczar.Crypter} built from the key given by a value supplier.
 */
public class CrypterProvider extends KeyczarCrypterProvider2 {

  private final Value2<String> valueSupplier;

  public CrypterProvider(Value2<String> valueSupplier) {
    this.valueSupplier = valueSupplier;
  }

  /**
   * The key string is both the cache key and the key material, so a changed key rebuilds the
   * crypter.
   */
  @Override
  protected String getStateKey() {
    return this.valueSupplier.get();
  }

  @Override
  protected KeyczarReader createReader() {
    return new StringKeyczarReader(valueSupplier.get());
  }
}
