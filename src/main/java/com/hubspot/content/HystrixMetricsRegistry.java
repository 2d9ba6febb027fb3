/*
 * Wraps another MetricsRegistry and forwards only two circuit-breaker gauges to it, renaming their
 * type so it has no colons. Every other gauge goes back to the caller without being registered
 * anywhere. Queries, listeners and thread pools go straight to the delegate, while shutdown and
 * removeMetric act on both this registry and the delegate.
 */
package com.hubspot.content;

import com.google.common.collect.ImmutableSet;
import com.yammer.metrics.core.Gauge;
import com.yammer.metrics.core.Metric;
import com.yammer.metrics.core.MetricName;
import com.yammer.metrics.core.MetricPredicate;
import com.yammer.metrics.core.MetricsRegistry;
import com.yammer.metrics.core.MetricsRegistryListener;

import java.util.Map;
import java.util.Set;
import java.util.SortedMap;
import java.util.concurrent.ScheduledExecutorService;

public class HystrixMetricsRegistry extends MetricsRegistry {

    private final static Set<String> circuitBreakerMetricNames = ImmutableSet.of("isCircuitBreakerOpen", "countShortCircuited");

    private final MetricsRegistry delegate;

    public HystrixMetricsRegistry(MetricsRegistry delegate) {
        this.delegate = delegate;
    }

    @Override
    public <T> Gauge<T> newGauge(MetricName metricName, Gauge<T> metric) {
        // Matched on the metric's name alone, whatever its group, type or scope.
        if (circuitBreakerMetricNames.contains(metricName.getName())) {
            return delegate.newGauge(normalizeName(metricName), metric);
        } else {
            // Still handed back so the caller can use it, but no registry will report it.
            return metric;
        }
    }

    @Override
    public Map<MetricName, Metric> allMetrics() {
        return delegate.allMetrics();
    }

    @Override
    public SortedMap<String, SortedMap<MetricName, Metric>> groupedMetrics() {
        return delegate.groupedMetrics();
    }

    @Override
    public SortedMap<String, SortedMap<MetricName, Metric>> groupedMetrics(MetricPredicate predicate) {
        return delegate.groupedMetrics(predicate);
    }

    @Override
    public void shutdown() {
        super.shutdown();
        delegate.shutdown();
    }

    @Override
    public ScheduledExecutorService newScheduledThreadPool(int poolSize, String name) {
        return delegate.newScheduledThreadPool(poolSize, name);
    }

    @Override
    public void removeMetric(MetricName metricName) {
        super.removeMetric(metricName);
        // Removed under the same normalized name newGauge used, so a type like a:b is looked up as
        // a-b and the forwarded gauge is found.
        delegate.removeMetric(normalizeName(metricName));
    }

    @Override
    public void addListener(MetricsRegistryListener listener) {
        delegate.addListener(listener);
    }

    @Override
    public void removeListener(MetricsRegistryListener listener) {
        delegate.removeListener(listener);
    }

    private static MetricName normalizeName(MetricName name) {
        return new MetricName(name.getGroup(), sanitizeType(name.getType()),
                              name.getName(), name.getScope());
    }

    private static String sanitizeType(String type) {
        return type.replace(':', '-');
    }

}
