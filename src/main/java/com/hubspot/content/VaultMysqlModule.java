/*
 * Binds database settings to the Vault-backed provider after installing ContentModule3.
 */
package com.hubspot.content;

public class VaultMysqlModule extends AbstractGuiceModule {

  @Override
  protected void configure() {
    install(new ContentModule3());
    bind(DatabaseSettingsFactory.class).to(VaultMysqlConfigProvider.class);
  }
}
