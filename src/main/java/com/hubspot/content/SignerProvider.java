/*
 * Caching provider of keyczar Signers whose state key doubles as the key material: the string from
 * the state source is fed to StringKeyczarReader.
 */
package com.hubspot.content;

import org.keyczar.Signer;
import org.keyczar.interfaces.KeyczarReader;

/**
 * Provides a {@link Signer} built from the key given by the state source.
 */
public class SignerProvider extends KeyczarStateProvider<Signer> {
  public SignerProvider(StateSource stateSource) {
    super(stateSource);
  }

  /**
   * Convenience constructor that wraps a string supplier in StateSourceImpl.
   */
  public SignerProvider(Value2<String> keyPathSupplier) {
    this(new StateSourceImpl(keyPathSupplier));
  }

  @Override
  public KeyczarReader createReader() {
    return new StringKeyczarReader(getStateKey());
  }

  protected Signer createSigner() throws Exception {
    return new Signer(createReader());
  }

  @Override
  protected Signer createValue() throws Exception {
    return createSigner();
  }
}
