/*
 * Bundles the hub info, hub scope and settings cache modules into one installable module.
 */
package com.hubspot.content;

public class ContentModule10 extends ClassEqualityModule {

  @Override
  protected void configure() {
    install(new HubInfoCacheModule());
    install(new HubScopeCacheModule());
    install(new SettingsCacheModule());
  }
}
