package com.hubspot.content;

import com.google.common.base.Throwables;
import com.google.inject.Inject;
import com.google.inject.Provider;

import org.keyczar.Crypter;
import org.keyczar.Signer;
import org.keyczar.exceptions.KeyczarException;

/**
 * Factory used to create instances of keyczar classes backed by Live*Value config
 * source metadata.
 */
@Deprecated
public class CryptoFactory {
  /**
   * Called twice per create, once for each key name.
   */
  private final Provider<ConfigSource> keyProvider;

  @Inject
  public CryptoFactory(Provider<ConfigSource> keyProvider) {
    this.keyProvider = keyProvider;
  }


  /**
   * Creates a crypter using the primary and secondary key metadata sources.
   *
   * @param primaryKeyName   primary key metadata source
   * @param secondaryKeyName secondary key metadata source
   */
  public Crypter createCrypter(String primaryKeyName, String secondaryKeyName) {
    // Both key values are resolved before the Keyczar object is built.
    LiveStringValue primaryKey = keyProvider.get().getLiveValue(primaryKeyName);
    LiveStringValue secondaryKey = keyProvider.get().getLiveValue(secondaryKeyName);
    try {
      return new Crypter(new LiveValueKeyczarReader(primaryKey, secondaryKey));
    } catch (KeyczarException e) {
      // Wraps the checked KeyczarException in an unchecked exception, so callers need no throws
      // clause.
      throw Throwables.propagate(e);
    }
  }

  /**
   * Creates a signer using the primary and secondary key metadata sources.
   *
   * @param primaryKeyName   primary key metadata source
   * @param secondaryKeyName secondary key metadata source
   */
  public Signer createSigner(String primaryKeyName, String secondaryKeyName) {
    LiveStringValue primaryKey = keyProvider.get().getLiveValue(primaryKeyName);
    LiveStringValue secondaryKey = keyProvider.get().getLiveValue(secondaryKeyName);
    try {
      // The signer reads the same primary and secondary pair as the crypter.
      return new Signer(new LiveValueKeyczarReader(primaryKey, secondaryKey));
    } catch (KeyczarException e) {
      throw Throwables.propagate(e);
    }
  }
}
