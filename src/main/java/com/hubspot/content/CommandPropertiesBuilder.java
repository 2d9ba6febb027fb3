package com.hubspot.content;

import com.netflix.hystrix.HystrixCommandGroupKey;
import com.netflix.hystrix.HystrixCommandProperties;

/**
 * Applies the Hystrix command properties set for a command group: each is read from
 * "<group>.hystrix.<Hystrix property name>", and an unset key leaves the setter as it was.
 */
class CommandPropertiesBuilder {
  private final ConfigSource config;
  private final String prefix;

  CommandPropertiesBuilder(ConfigSource config, HystrixCommandGroupKey group) {
    this.config = config;
    this.prefix = group.name() + ".hystrix.";
  }

  HystrixCommandProperties.Setter applyProperties(HystrixCommandProperties.Setter setter) {
    Integer timeout = config.getOptionalInt(prefix + "execution.isolation.thread.timeoutInMilliseconds").orNull();
    if (timeout != null) {
      setter.withExecutionTimeoutInMilliseconds(timeout);
    }
    String strategy = config.getOptional(prefix + "execution.isolation.strategy").orNull();
    if (strategy != null) {
      setter.withExecutionIsolationStrategy(HystrixCommandProperties.ExecutionIsolationStrategy.valueOf(strategy));
    }
    Integer maxConcurrentRequests = config.getOptionalInt(prefix + "execution.isolation.semaphore.maxConcurrentRequests").orNull();
    if (maxConcurrentRequests != null) {
      setter.withExecutionIsolationSemaphoreMaxConcurrentRequests(maxConcurrentRequests);
    }
    Boolean circuitBreakerEnabled = config.getOptionalBoolean(prefix + "circuitBreaker.enabled").orNull();
    if (circuitBreakerEnabled != null) {
      setter.withCircuitBreakerEnabled(circuitBreakerEnabled);
    }
    Integer requestVolumeThreshold = config.getOptionalInt(prefix + "circuitBreaker.requestVolumeThreshold").orNull();
    if (requestVolumeThreshold != null) {
      setter.withCircuitBreakerRequestVolumeThreshold(requestVolumeThreshold);
    }
    Integer errorThresholdPercentage = config.getOptionalInt(prefix + "circuitBreaker.errorThresholdPercentage").orNull();
    if (errorThresholdPercentage != null) {
      setter.withCircuitBreakerErrorThresholdPercentage(errorThresholdPercentage);
    }
    Integer sleepWindow = config.getOptionalInt(prefix + "circuitBreaker.sleepWindowInMilliseconds").orNull();
    if (sleepWindow != null) {
      setter.withCircuitBreakerSleepWindowInMilliseconds(sleepWindow);
    }
    Boolean fallbackEnabled = config.getOptionalBoolean(prefix + "fallback.enabled").orNull();
    if (fallbackEnabled != null) {
      setter.withFallbackEnabled(fallbackEnabled);
    }
    return setter;
  }
}
