/*
 * Guice module that provides a singleton ShhKeyService: an HMAC implementation whose signer
 * provider is built from the "keyinfo.shhkey" configuration value.
 */
package com.hubspot.content;

import com.google.inject.Provides;
import com.google.inject.Singleton;

public class ShhKeyModule extends AbstractGuiceModule {
  private static final String SHHKEY_KEYINFO_NAME = "keyinfo.shhkey";

  @Override
  protected void configure() {
    install(new HubSpotContentModule());
  }

  @Provides
  @Singleton
  public ShhKeyService provideShhKeyService(ConfigSource config) {
    return new HmacShhKeyService(new SignerProvider(config.getValue(SHHKEY_KEYINFO_NAME)));
  }
}
