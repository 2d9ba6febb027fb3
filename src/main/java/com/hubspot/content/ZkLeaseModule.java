/*
 * Guice module with no bindings of its own; it provides one shared ZkConfig, the default from
 * ZookeeperConfigFactory.
 */
package com.hubspot.content;

import com.google.inject.Inject;
import com.google.inject.Provides;
import com.google.inject.Singleton;

public class ZkLeaseModule extends ClassEqualityModule {

  @Override
  protected void configure() {
  }

  @Provides
  @Singleton
  @Inject
  public ZkConfig provideConnection(ZookeeperConfigFactory zookeeperConfigFactory) {
    return zookeeperConfigFactory.defaultConfig();
  }
}
