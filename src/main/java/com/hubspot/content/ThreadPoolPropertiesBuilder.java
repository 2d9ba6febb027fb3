/*
 * Copies a command group's thread pool settings from ConfigSource onto a Hystrix setter through
 * HystrixGroupProperties.
 */
package com.hubspot.content;

import com.netflix.hystrix.HystrixCommandGroupKey;
import com.netflix.hystrix.HystrixThreadPoolProperties;

/**
 * Applies the Hystrix thread pool properties set for a command group.
 */
class ThreadPoolPropertiesBuilder extends HystrixGroupProperties {

  ThreadPoolPropertiesBuilder(ConfigSource config, HystrixCommandGroupKey group) {
    super(config, group);
  }

  /**
   * Four keys go to their matching setter methods through applyInt, and the same setter comes back
   * for chaining.
   */
  HystrixThreadPoolProperties.Setter applyProperties(HystrixThreadPoolProperties.Setter setter) {
    applyInt("coreSize", setter::withCoreSize);
    applyInt("maxQueueSize", setter::withMaxQueueSize);
    applyInt("queueSizeRejectionThreshold", setter::withQueueSizeRejectionThreshold);
    applyInt("keepAliveTimeMinutes", setter::withKeepAliveTimeMinutes);
    return setter;
  }
}
