package com.hubspot.content;

/**
 * Installed by ContentModule10 beside the hub info and hub scope cache modules. It binds nothing
 * itself: the caches of those two modules and the poller they listen to are bound by them and by
 * HubsCacheModule, and the only other key they inject (the hub API URL) comes from the config.
 */
public class SettingsCacheModule extends ClassEqualityModule {

  @Override
  protected void configure() {
  }
}
