package com.hubspot.content;

/**
 * Installed by ContentDaoModule and, through ContentModule13, by SerializationModule. It binds
 * nothing itself: every key that those modules' bindings inject is bound by another installed
 * module, except the config values, the memcached client and cache (see MemcachedModule) and the
 * HTTP client settings (HttpClientConfig) of EventTrackingModule, which come from the application.
 */
public class ContentModule16 extends AbstractGuiceModule {

  @Override
  protected void configure() {
  }
}
