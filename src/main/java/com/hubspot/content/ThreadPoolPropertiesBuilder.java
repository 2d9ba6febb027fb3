package com.hubspot.content;

import com.netflix.hystrix.HystrixCommandGroupKey;
import com.netflix.hystrix.HystrixThreadPoolProperties;

/**
 * Applies the Hystrix thread pool properties set for a command group: each is read from
 * "<group>.hystrix.<Hystrix property name>", and an unset key leaves the setter as it was.
 */
class ThreadPoolPropertiesBuilder {
  private final ConfigSource config;
  private final String prefix;

  ThreadPoolPropertiesBuilder(ConfigSource config, HystrixCommandGroupKey group) {
    this.config = config;
    this.prefix = group.name() + ".hystrix.";
  }

  HystrixThreadPoolProperties.Setter applyProperties(HystrixThreadPoolProperties.Setter setter) {
    Integer coreSize = config.getOptionalInt(prefix + "coreSize").orNull();
    if (coreSize != null) {
      setter.withCoreSize(coreSize);
    }
    Integer maxQueueSize = config.getOptionalInt(prefix + "maxQueueSize").orNull();
    if (maxQueueSize != null) {
      setter.withMaxQueueSize(maxQueueSize);
    }
    Integer queueSizeRejectionThreshold = config.getOptionalInt(prefix + "queueSizeRejectionThreshold").orNull();
    if (queueSizeRejectionThreshold != null) {
      setter.withQueueSizeRejectionThreshold(queueSizeRejectionThreshold);
    }
    Integer keepAliveTimeMinutes = config.getOptionalInt(prefix + "keepAliveTimeMinutes").orNull();
    if (keepAliveTimeMinutes != null) {
      setter.withKeepAliveTimeMinutes(keepAliveTimeMinutes);
    }
    return setter;
  }
}
