package com.hubspot.content;

import com.google.common.util.concurrent.ListeningExecutorService;
import com.google.common.util.concurrent.MoreExecutors;
import com.google.inject.BindingAnnotation;
import com.google.inject.Provides;
import com.google.inject.Scopes;
import com.google.inject.Singleton;
import com.hubspot.content.PubsubProtos.EventList;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import net.spy.memcached.MemcachedClientIF;

public class PubSubModule extends AbstractGuiceModule {
  /**
   * Config key read below for the memory event store's expiry.
   */
  public static final String memoryExpiryProperty = "events.memory.expiry.millis";
  
  @Override
  protected void configure() {
    install(new MemcachedModule());
    install(new AutoAuthModule());

    // One requester instance is shared by the store and the cache's event list fetcher.
    bind(PubsubRequester.class).in(Scopes.SINGLETON);
  }

  @Provides
  @Singleton
  public EventStore provideEventStore(ConfigSource config, PubsubRequester requester, MemcachedClientIF mcif, QueueClient queueClient) {

    CachingGenerationalFetcher.Builder<EventList> cacheBuilder = EventCacheFactory.createEventCache(config, mcif);
    cacheBuilder.setBackingFetcher(new EventListFetcher(requester));
    // Cached values are stored uncompressed (the event list cache writes the raw proto bytes).

    // expiry read from the configured property
    LiveLongDuration expiry = new LiveLongDuration(config, memoryExpiryProperty);
    
    // values are held and refreshed according to the expiry
    RefreshingValueHolder refreshingCache = new RefreshingValueHolder<>(cacheBuilder.build(), expiry);
    
    return new DefaultEventApi(requester, new EventIndexLoader(refreshingCache), queueClient);
  }

  /**
   * Tells this executor apart from any other ListeningExecutorService binding, such as the one
   * LegacyEventPublisher injects.
   */
  @BindingAnnotation
  @Target({ ElementType.PARAMETER, ElementType.FIELD, ElementType.METHOD })
  @Retention(RetentionPolicy.RUNTIME)
  public @interface PubSubExecutor {
  }

  @Provides
  @Singleton
  @PubSubExecutor
  public ListeningExecutorService provideAsyncExecutor() {
    // One shared pool of daemon threads named with the "PubSub" prefix, so it never keeps the JVM
    // alive.
    return MoreExecutors.listeningDecorator(ThreadPoolFactory.newBuilder("PubSub").setDaemon(true).build());
  }
}
