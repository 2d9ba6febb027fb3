/*
 * Guice singleton that produces CircuitMetrics backed by HystrixMetricsTracker, either from a
 * caller-built Hystrix setter or from a setter that HystrixSetterFactory builds for a group, with
 * the command key added.
 */
package com.hubspot.content;

import com.google.inject.Inject;
import com.google.inject.Singleton;
import com.netflix.hystrix.HystrixCommand;
import com.netflix.hystrix.HystrixCommandGroupKey;
import com.netflix.hystrix.HystrixCommandKey;

@Singleton
public class HystrixCommandFactory {
    private final HystrixSetterFactory setterFactory;

    @Inject
    public HystrixCommandFactory(HystrixSetterFactory setterFactory) {
        this.setterFactory = setterFactory;
    }

    public CircuitMetrics createCommand(HystrixCommand.Setter setter) {
        return new HystrixMetricsTracker(setter);
    }

    /**
     * Each call builds a fresh setter and a new tracker, and the factory keeps no per-key cache,
     * so callers that need one tracker per key must hold on to the returned instance.
     */
    public CircuitMetrics createCommand(HystrixCommandGroupKey group, HystrixCommandKey command) {
        HystrixCommand.Setter setter = setterFactory.buildSetter(group).andCommandKey(command);
        return createCommand(setter);
    }
}
