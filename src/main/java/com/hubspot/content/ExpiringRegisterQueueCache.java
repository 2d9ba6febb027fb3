/*
 * Caches, per queue name, the result of registering that queue with the queue client, so a name is
 * registered on its first lookup and again once its entry expires. The cache size and expiry hours
 * are configured values, and a failed registration throws rather than storing a result.
 */
package com.hubspot.content;

import com.google.inject.Inject;
import com.google.inject.Singleton;
import com.google.inject.name.Named;
import com.google.seventeen.common.cache.CacheBuilder;
import com.google.seventeen.common.cache.CacheLoader;
import com.google.seventeen.common.cache.LoadingCache;

import java.util.concurrent.TimeUnit;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@Singleton
public class ExpiringRegisterQueueCache extends StatsLoadingCache<String, Boolean> {
  private static final Logger LOG = LoggerFactory.getLogger(RegisterQueueCache.class);

  private QueueClient registrar;
  private Value2<Integer> maxSize;
  private Value2<Integer> rateLimit;
  private Value2<Integer> expireTime;
  private Value2<Boolean> overrideIfExists;

  @Inject
  public ExpiringRegisterQueueCache(
      QueueClient registrar,
      @Named("automation.register.queues.cache.max.size") Value2<Integer> maxSize,
      @Named("automation.register.queues.cache.queue.rate.limit") Value2<Integer> rateLimit,
      @Named("automation.register.queues.cache.expire.time") Value2<Integer> expireTime,
      @Named("automation.register.queues.cache.override.if.exist") Value2<Boolean> overrideIfExists) {
    this.registrar = registrar;
    this.maxSize = maxSize;
    this.rateLimit = rateLimit;
    this.expireTime = expireTime;
    this.overrideIfExists = overrideIfExists;
  }

  @Override
  protected LoadingCache<String, Boolean> createCache() {
    // maxSize and expireTime are read only here, and the base class calls createCache once per
    // instance, so later changes to those values do not resize or re-time the cache;
    // expireAfterWrite makes a name register again on its first lookup after the configured hours.
    return CacheBuilder
        .newBuilder()
        .maximumSize(maxSize.get())
        .expireAfterWrite(expireTime.get(), TimeUnit.HOURS)
        .build(new CacheLoader<String, Boolean>() {
          @Override
          public Boolean load(String key) throws Exception {
            return registerQueue(key);
          }
        });
  }

  public boolean registerQueue(String queueName) throws Exception {
    QueueConfig queue = QueueRegistrationFactory.createRegistration(
        queueName,
        rateLimit.get(),
        overrideIfExists.get());

    // Throwing instead of returning false keeps a failed name out of the cache, so the next lookup
    // retries the registration; rateLimit and overrideIfExists are read fresh on every
    // registration.
    if (registrar.registerQueueConfig(queue).isError()) {
        LOG.error("Unable to register queue: " + queueName);
        throw new RuntimeException("Unable to register queue: " + queueName);
    }
    return true;
  }
}
