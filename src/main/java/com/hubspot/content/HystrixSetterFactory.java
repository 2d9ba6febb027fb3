package com.hubspot.content;

import com.netflix.hystrix.HystrixCommand;
import com.netflix.hystrix.HystrixCommandGroupKey;
import com.netflix.hystrix.HystrixCommandProperties;
import com.netflix.hystrix.HystrixThreadPoolProperties;

/**
 * Starts the Hystrix settings of a command group: the group key with the command and thread pool
 * property defaults. Callers add the command and thread pool keys.
 */
public class HystrixSetterFactory {

    public HystrixCommand.Setter buildSetter(HystrixCommandGroupKey group) {
        return buildSetter(group, HystrixCommandProperties.Setter(), HystrixThreadPoolProperties.Setter());
    }

    public HystrixCommand.Setter buildSetter(HystrixCommandGroupKey group,
                                             HystrixCommandProperties.Setter commandProperties,
                                             HystrixThreadPoolProperties.Setter threadPoolProperties) {
        return HystrixCommand.Setter.withGroupKey(group)
            .andCommandPropertiesDefaults(commandProperties)
            .andThreadPoolPropertiesDefaults(threadPoolProperties);
    }
}
