/*
 * Hystrix metrics publisher that forwards to the Yammer metrics publisher only when a system
 * property turns it on, and otherwise falls back to the base publisher's behaviour. The property
 * is read and the JMX registry is built once, in the constructor, so changing the property
 * afterwards does not affect an existing instance. Command publishers are always wrapped in
 * CompositeCommandMetricsPublisher, so the JMX registration happens with or without Yammer. Thread
 * pool and collapser publishers come straight from Yammer or from the superclass, with no JMX
 * step.
 */
package com.hubspot.content;

import com.google.common.base.Optional;
import com.netflix.hystrix.HystrixCircuitBreaker;
import com.netflix.hystrix.HystrixCollapserKey;
import com.netflix.hystrix.HystrixCollapserMetrics;
import com.netflix.hystrix.HystrixCollapserProperties;
import com.netflix.hystrix.HystrixCommandGroupKey;
import com.netflix.hystrix.HystrixCommandKey;
import com.netflix.hystrix.HystrixCommandMetrics;
import com.netflix.hystrix.HystrixCommandProperties;
import com.netflix.hystrix.HystrixThreadPoolKey;
import com.netflix.hystrix.HystrixThreadPoolMetrics;
import com.netflix.hystrix.HystrixThreadPoolProperties;
import com.netflix.hystrix.contrib.yammermetricspublisher.HystrixYammerMetricsPublisher;
import com.netflix.hystrix.strategy.metrics.HystrixMetricsPublisher;
import com.netflix.hystrix.strategy.metrics.HystrixMetricsPublisherCollapser;
import com.netflix.hystrix.strategy.metrics.HystrixMetricsPublisherCommand;
import com.netflix.hystrix.strategy.metrics.HystrixMetricsPublisherThreadPool;
import com.yammer.metrics.Metrics;

import java.lang.management.ManagementFactory;

public class ConditionalYammerMetricsPublisher extends HystrixMetricsPublisher {
    /**
     * Forwarding turns on only when the value equals the lowercase string "true" exactly; "TRUE",
     * "yes" or an unset property leave it off, since the comparison is case-sensitive and the
     * fallback is "false".
     */
    private static final String YAMMER_ENABLED_PROPERTY = "hystrix.to.yammer.enabled";

    private final JmxBeanRegistry mbeanRegistrar;
    private final Optional<HystrixYammerMetricsPublisher> yammerPublisher;

    public ConditionalYammerMetricsPublisher() {
        super();

        // Built against the platform MBean server and shared by every command publisher this
        // instance hands out.
        mbeanRegistrar = JmxBeanRegistry
                .builder()
                .withMBeanServer(ManagementFactory.getPlatformMBeanServer())
                .build();


        // The Yammer publisher reports into Metrics.defaultRegistry() through a
        // HystrixMetricsRegistry built around it.
        yammerPublisher = "true".equals(System.getProperty(YAMMER_ENABLED_PROPERTY, "false"))
                ? Optional.of(new HystrixYammerMetricsPublisher(new HystrixMetricsRegistry(Metrics.defaultRegistry())))
                : Optional.absent();
    }

    @Override
    public HystrixMetricsPublisherCommand getMetricsPublisherForCommand(HystrixCommandKey commandKey,
                                                                        HystrixCommandGroupKey commandGroupKey,
                                                                        HystrixCommandMetrics metrics,
                                                                        HystrixCircuitBreaker circuitBreaker,
                                                                        HystrixCommandProperties properties) {
        // When Yammer is off, the composite gets an absent delegate and only does the JMX
        // registration on initialize.
        Optional<HystrixMetricsPublisherCommand> publisher = yammerPublisher.isPresent()
                ? Optional.of(yammerPublisher.get().getMetricsPublisherForCommand(commandKey, commandGroupKey, metrics, circuitBreaker, properties))
                : Optional.absent();

        return new CompositeCommandMetricsPublisher(publisher, mbeanRegistrar, commandKey);
    }

    @Override
    public HystrixMetricsPublisherThreadPool getMetricsPublisherForThreadPool(HystrixThreadPoolKey threadPoolKey,
                                                                              HystrixThreadPoolMetrics metrics,
                                                                              HystrixThreadPoolProperties properties) {
        // Without Yammer, the superclass's publisher is returned unchanged.
        return yammerPublisher.isPresent()
                ? yammerPublisher.get().getMetricsPublisherForThreadPool(threadPoolKey, metrics, properties)
                : super.getMetricsPublisherForThreadPool(threadPoolKey, metrics, properties);
    }

    @Override
    public HystrixMetricsPublisherCollapser getMetricsPublisherForCollapser(HystrixCollapserKey collapserKey,
            HystrixCollapserMetrics metrics,
            HystrixCollapserProperties properties) {
        return yammerPublisher.isPresent()
                ? yammerPublisher.get().getMetricsPublisherForCollapser(collapserKey, metrics, properties)
                : super.getMetricsPublisherForCollapser(collapserKey, metrics, properties);
    }
}
