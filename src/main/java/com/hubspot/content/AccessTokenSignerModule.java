/*
 * Wires a named access-token Signer into Guice: the key-info config value is wrapped in a
 * singleton SignerProvider, and the named Signer binding is resolved through that provider.
 * Installing ContentModule here makes it available wherever this module is installed.
 */
package com.hubspot.content;

import com.google.inject.Key;
import com.google.inject.Provides;
import com.google.inject.Singleton;
import com.google.inject.name.Named;
import com.google.inject.name.Names;
import com.hubspot.content.data.content.ContentModule;

import org.keyczar.Signer;

public class AccessTokenSignerModule extends AbstractGuiceModule {
  public static final String accessTokenKeyName = "keyinfo.accesstokens";

  @Override
  protected void configure() {
    install(new ContentModule());

    // Requests for the named Signer go through the named SignerProvider key, so each Signer comes
    // from the provider built by the method below.
    bind(Key.get(Signer.class, Names.named(accessTokenKeyName))).toProvider(Key.get(
        SignerProvider.class,
        Names.named(accessTokenKeyName)
    ));
  }

  /**
   * Singleton scope means the key-info config value is wrapped once and one provider serves every
   * named Signer lookup.
   */
  @Provides
  @Singleton
  @Named(accessTokenKeyName)
  public SignerProvider provideAccessTokenSigner(@Named(accessTokenKeyName) ConfigValue<String> accessTokenKeyInfo) {
    return new SignerProvider(accessTokenKeyInfo);
  }

}
