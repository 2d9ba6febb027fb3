/*
 * Provides the shared pieces the hub caches depend on: the HTTP client module, the delta poller, a
 * named hubs2 client, a single-threaded daemon scheduler and a Caffeine builder.
 */
package com.hubspot.content;

import com.github.benmanes.caffeine.cache.AsyncLoadingCache;
import com.github.benmanes.caffeine.cache.Caffeine;
import com.google.inject.Key;
import com.google.inject.Provides;
import com.google.inject.Singleton;
import com.google.inject.TypeLiteral;
import com.google.inject.multibindings.Multibinder;
import com.google.inject.name.Named;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class HubsCacheModule extends ClassEqualityModule {

  @Override
  protected void configure() {
    install(new HttpClientModule());
    // Eager, so the poller's refresh schedule starts when the injector is created, not on first
    // use.
    binder().bind(HubsDeltaPoller.class).asEagerSingleton();

    // Declares an empty set binding of caches, so injecting that set works even when no module
    // adds to it.
    Multibinder.newSetBinder(binder(), Key.get(new TypeLiteral<AsyncLoadingCache<Object, Object>>() {}));
  }

  @Provides
  @Singleton
  @Named("hubs2")
  public NioHttpClient provideHubsClient() {
    return NioHttpClient.newBuilder("hubs2").build();
  }

  @Provides
  @Singleton
  @Named("hubs-generation-refresh")
  public ScheduledExecutorService provideRefreshExecutor() {
    // Daemon threads do not keep the JVM running once other threads finish.
    return Executors.newSingleThreadScheduledExecutor(
      ThreadFactories.newDaemonThreadFactory("hubs-generation-refresh")
    );
  }

  @Provides
  public Caffeine<Object, Object> provideCaffeineBuilder() {
    return Caffeine.newBuilder().expireAfterWrite(5, TimeUnit.MINUTES);
  }
}
