/*
 * Singleton that tags metric names with the environment type Guice injects.
 */
package com.hubspot.content;

import com.google.inject.Inject;
import com.google.inject.Singleton;
import com.yammer.metrics.core.MetricName;

@Singleton
public class MetricNameFactory
{
    private final Environment2.EnvironmentType scope;

    @Inject
    public MetricNameFactory(Environment2.EnvironmentType scope)
    {
        this.scope = scope;
    }

    // The group is suffixed with the lower-cased environment type
    public MetricName metricName(String group, String type, String name)
    {
        // If scope prints as QA, group web becomes web.qa; type and name pass through unchanged.
        return new MetricName(String.format("%s.%s", group, scope.toString().toLowerCase()), type, name);
    }
}
