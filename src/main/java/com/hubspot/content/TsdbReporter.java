package com.hubspot.content;

import com.yammer.metrics.core.Counter;
import com.yammer.metrics.core.Gauge;
import com.yammer.metrics.core.Histogram;
import com.yammer.metrics.core.Metered;
import com.yammer.metrics.core.MetricName;
import com.yammer.metrics.core.MetricPredicate;
import com.yammer.metrics.core.MetricProcessor;
import com.yammer.metrics.core.MetricsRegistry;
import com.yammer.metrics.core.Timer;
import com.yammer.metrics.reporting.AbstractPollingReporter;

import java.util.HashMap;
import java.util.concurrent.TimeUnit;

/**
 * Polling reporter that is also its own MetricProcessor, with an OpenTsdbPointBuilder passed as
 * the context for each metric.
 */
public class TsdbReporter extends AbstractPollingReporter implements MetricProcessor<OpenTsdbPointBuilder> {

	public static void startNamed(String name, MetricsRegistry registry, long duration, TimeUnit timeUnit, OpenTsdbClient tsdbClient) {

	}

	public static void startFiltered(MetricPredicate predicate, MetricsRegistry registry, long duration, TimeUnit timeUnit, OpenTsdbClient tsdbClient) {

	}

	public TsdbReporter(MetricPredicate predicate, MetricsRegistry registry, long period, TimeUnit unit, OpenTsdbClient tsdbClient) {
		// The name "tsdb-reporter" labels the reporter's polling thread in the registry.
		super(registry, "tsdb-reporter");
	}

	public TsdbReporter(MetricPredicate predicate, MetricsRegistry registry, long period, TimeUnit unit, OpenTsdbClient tsdbClient, HashMap<String, String> tags) {
		super(registry, "tsdb-reporter");
	}

	@Override
	public void run() {

	}

	@Override
	public void processMeter(MetricName name, Metered meter, OpenTsdbPointBuilder builder) throws Exception {

	}

	@Override
	public void processCounter(MetricName name, Counter counter, OpenTsdbPointBuilder builder) throws Exception {

	}

	@Override
	public void processHistogram(MetricName name, Histogram histogram, OpenTsdbPointBuilder builder) throws Exception {

	}

	@Override
	public void processTimer(MetricName name, Timer timer, OpenTsdbPointBuilder builder) throws Exception {

	}

	@Override
	public void processGauge(MetricName name, Gauge<?> gauge, OpenTsdbPointBuilder builder) throws Exception {

	}
}
