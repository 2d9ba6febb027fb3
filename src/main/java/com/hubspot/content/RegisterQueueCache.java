/*
 * Caches, per queue name, whether registering that queue with the queue client succeeded, so a
 * name is registered only on its first lookup or after its entry is evicted by size or
 * invalidated. Entries have no time-based expiry, and the override flag is always passed as false.
 */
package com.hubspot.content;

import com.google.inject.Inject;
import com.google.inject.Singleton;
import com.google.inject.name.Named;
import com.google.seventeen.common.cache.CacheBuilder;
import com.google.seventeen.common.cache.CacheLoader;
import com.google.seventeen.common.cache.LoadingCache;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@Singleton
public class RegisterQueueCache extends StatsLoadingCache<String, Boolean> {
  private static final Logger LOG = LoggerFactory.getLogger(RegisterQueueCache.class);

  private QueueClient registrar;
  private Value2<Integer> maxSize;
  private Value2<Integer> rateLimit;

  @Inject
  public RegisterQueueCache(
      QueueClient registrar,
      @Named("automation.register.queues.cache.max.size") Value2<Integer> maxSize,
      @Named("automation.register.queues.cache.queue.rate.limit") Value2<Integer> rateLimit) {
    this.registrar = registrar;
    this.maxSize = maxSize;
    this.rateLimit = rateLimit;
  }

  @Override
  protected LoadingCache<String, Boolean> createCache() {
    // maxSize is read once, when the base class first builds the cache, so later changes to it do
    // not resize the cache.
    return CacheBuilder
        .newBuilder()
        .maximumSize(maxSize.get())
        .build(new CacheLoader<String, Boolean>() {
          @Override
          public Boolean load(String key) throws Exception {
            return registerQueue(key);
          }
        });
  }

  public boolean registerQueue(String queueName) throws Exception {
    QueueConfig queue = QueueRegistrationFactory.createRegistration(queueName, rateLimit.get(), false);
    if (registrar.registerQueueConfig(queue).isError()) {
        LOG.error("Unable to register queue: " + queueName);
        // A failure is returned, and so cached, as false, so later lookups of that name get false
        // without retrying until the entry is evicted or invalidated.
        return false;
    }
    return true;
  }
}
