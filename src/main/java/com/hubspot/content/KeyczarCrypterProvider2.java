/*
 * Caching provider whose value is a keyczar Crypter built from the reader a subclass supplies, and
 * rebuilt when the state key changes.
 */
package com.hubspot.content;

import org.keyczar.Crypter;
import org.keyczar.interfaces.KeyczarReader;

abstract public class KeyczarCrypterProvider2 extends CachingProvider {
  abstract KeyczarReader createReader();

  @Override
  protected Object createValue() throws Exception {
    return createCrypter();
  }

  protected Crypter createCrypter() throws Exception { return new Crypter(createReader()); }
}
