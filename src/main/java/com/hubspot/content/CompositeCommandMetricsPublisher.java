/*
 * Hystrix command metrics publisher that, on initialize, first runs an optional wrapped publisher
 * and then asks the JMX registry to register a no-op bean under the command key's name.
 */
package com.hubspot.content;

import com.google.common.base.Optional;
import com.netflix.hystrix.HystrixCommandKey;
import com.netflix.hystrix.strategy.metrics.HystrixMetricsPublisherCommand;

public class CompositeCommandMetricsPublisher implements HystrixMetricsPublisherCommand {
    private final Optional<HystrixMetricsPublisherCommand> yammerCommandPublisher;
    private final JmxBeanRegistry mbeanRegistrar;
    private final HystrixCommandKey commandKey;

    public CompositeCommandMetricsPublisher(Optional<HystrixMetricsPublisherCommand> yammerCommandPublisher,
                                            JmxBeanRegistry mbeanRegistrar,
                                            HystrixCommandKey commandKey) {
        this.yammerCommandPublisher = yammerCommandPublisher;
        this.mbeanRegistrar = mbeanRegistrar;
        this.commandKey = commandKey;
    }

    @Override
    public void initialize() {
        if (yammerCommandPublisher.isPresent()) {
            yammerCommandPublisher.get().initialize();
        }
        // Runs whether or not a wrapped publisher is present, so every command publisher built
        // this way makes the registerNoOp call on initialize.
        mbeanRegistrar.registerNoOp(commandKey.name());
    }
}
