/*
 * Assisted-inject factory; each method builds a provider bound to the given key name.
 */
package com.hubspot.content;

public interface KeyczarProviderFactory {
  public AssistedCrypterProvider newCrypterProvider(String keyName);
  public AssistedSignerProvider newSignerProvider(String keyName);
  public KeyczarReaderProvider newReaderProvider(String keyName);
}
