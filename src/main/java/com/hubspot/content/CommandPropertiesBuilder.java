/*
 * Copies the settings of one Hystrix command group onto a HystrixCommandProperties.Setter. Each
 * property name is paired with the setter method it feeds, through the apply helpers inherited
 * from HystrixGroupProperties, and the same setter is returned so calls can be chained.
 */
package com.hubspot.content;

import com.netflix.hystrix.HystrixCommandGroupKey;
import com.netflix.hystrix.HystrixCommandProperties;

/**
 * Applies the Hystrix command properties set for a command group.
 */
class CommandPropertiesBuilder extends HystrixGroupProperties {

  CommandPropertiesBuilder(ConfigSource config, HystrixCommandGroupKey group) {
    super(config, group);
  }

  HystrixCommandProperties.Setter applyProperties(HystrixCommandProperties.Setter setter) {
    applyInt("execution.isolation.thread.timeoutInMilliseconds", setter::withExecutionTimeoutInMilliseconds);
    // The strategy text goes through the enum's valueOf, so it must match a constant name exactly,
    // such as THREAD or SEMAPHORE; any other text throws IllegalArgumentException.
    applyString("execution.isolation.strategy", strategy ->
        setter.withExecutionIsolationStrategy(HystrixCommandProperties.ExecutionIsolationStrategy.valueOf(strategy)));
    applyInt("execution.isolation.semaphore.maxConcurrentRequests", setter::withExecutionIsolationSemaphoreMaxConcurrentRequests);
    applyBoolean("circuitBreaker.enabled", setter::withCircuitBreakerEnabled);
    applyInt("circuitBreaker.requestVolumeThreshold", setter::withCircuitBreakerRequestVolumeThreshold);
    applyInt("circuitBreaker.errorThresholdPercentage", setter::withCircuitBreakerErrorThresholdPercentage);
    applyInt("circuitBreaker.sleepWindowInMilliseconds", setter::withCircuitBreakerSleepWindowInMilliseconds);
    applyBoolean("fallback.enabled", setter::withFallbackEnabled);
    return setter;
  }
}
