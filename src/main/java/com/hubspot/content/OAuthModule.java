/*
 * Installs the access-token signer bindings and serves ScopeGroupMappings through the
 * ScopeGroupMappingsCache provider.
 */
package com.hubspot.content;

public class OAuthModule extends AbstractGuiceModule {

  public static final String oauthPath = "oauth";

  @Override
  protected void configure() {
    install(new AccessTokenSignerModule());

    bind(ScopeGroupMappings.class).toProvider(ScopeGroupMappingsCache.class);
  }
}
