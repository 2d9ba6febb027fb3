/*
 * Guice wiring for globally invalidating caches. It installs the content and HTTP client modules
 * and adds CacheRegistry to the ConfigOverride set as an eager singleton. It also builds
 * assisted-inject factories, where GloballyInvalidatingCacheFactory yields ZookeeperVersionTracker
 * instances. Finally it provides one shared ZkConfig under CURATOR_FRAMEWORK_NAME.
 */
package com.hubspot.content;

import com.google.inject.Provides;
import com.google.inject.Singleton;
import com.google.inject.assistedinject.FactoryModuleBuilder;
import com.google.inject.multibindings.Multibinder;
import com.google.inject.name.Named;
import com.hubspot.content.data.content.ContentModule;

public class GloballyInvalidatingCacheModule extends ClassEqualityModule {

  public static final String CURATOR_FRAMEWORK_NAME = "Globally Invalidating Cache Curator Framework Factory";

  @Override
  protected void configure() {
    install(new ContentModule());
    install(new HttpClientModule());

    // Registers the cache registry as an eagerly created config override.
    Multibinder<ConfigOverride> configOverrideBinder = Multibinder.newSetBinder(binder(), ConfigOverride.class);
    configOverrideBinder.addBinding().to(CacheRegistry.class).asEagerSingleton();

    install(new FactoryModuleBuilder()
        .implement(GloballyInvalidatingCache.class, ZookeeperVersionTracker.class)
        .build(GloballyInvalidatingCacheFactory.class));

    install(new FactoryModuleBuilder().build(VersionedCacheSpecFactory.class));
  }

  @Provides @Singleton
  @Named(CURATOR_FRAMEWORK_NAME)
  ZkConfig provideCuratorFramework(ZookeeperConfigFactory zookeeperConfigFactory) {
    // The ZkConfig is looked up under the fixed key "globallyInvalidatingCache". Consumers must
    // inject it with the matching @Named qualifier.
    return zookeeperConfigFactory.configFor("globallyInvalidatingCache");
  }
}
