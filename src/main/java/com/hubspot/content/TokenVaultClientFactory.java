/*
 * Assisted-injection factory that builds a TokenVaultClient around a caller-supplied token value.
 */
package com.hubspot.content;

public interface TokenVaultClientFactory {

  public TokenVaultClient create(Value2<String> tokenSupplier);

}
