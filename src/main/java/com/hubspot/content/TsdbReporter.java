/*
 * Reports metrics from a registry to OpenTSDB on a schedule. Each run picks the metrics the
 * predicate accepts and lets each one call back the process method for its kind. That method
 * appends points for its statistics to a list shared through the run, all stamped with the run's
 * start time. The full list then goes out in one writeAll call, and a failed write is logged
 * rather than thrown. startNamed and startFiltered build a reporter and start it polling.
 */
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

import com.yammer.metrics.core.Metric;
import com.yammer.metrics.core.Sampling;
import com.yammer.metrics.core.Summarizable;
import com.yammer.metrics.stats.Snapshot;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.SortedMap;
import java.util.concurrent.TimeUnit;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class TsdbReporter extends AbstractPollingReporter implements MetricProcessor<OpenTsdbPointBuilder> {
	private static final Logger LOG = LoggerFactory.getLogger(TsdbReporter.class);

	private final MetricPredicate predicate;
	private final OpenTsdbClient tsdbClient;
	private final Map<String, String> tags;
	// Filled by the process methods during one run, which the single polling thread makes.
	private final List<OpenTsdbPointBuilder.DataPoint> points = new ArrayList<>();
	/**
	 * Start of the current run in milliseconds; add stamps every point of that run with it.
	 */
	private long time;

	/**
	 * Reports the metrics whose type is the given name, as the producers name theirs.
	 */
	public static void startNamed(final String name, MetricsRegistry registry, long duration, TimeUnit timeUnit, OpenTsdbClient tsdbClient) {
		// Matches the type alone, so metrics of that type in any group, name or scope are
		// reported.
		startFiltered((metricName, metric) -> name.equals(metricName.getType()), registry, duration, timeUnit, tsdbClient);
	}

	public static void startFiltered(MetricPredicate predicate, MetricsRegistry registry, long duration, TimeUnit timeUnit, OpenTsdbClient tsdbClient) {
		// start has the base class call run repeatedly, every duration in timeUnit.
		new TsdbReporter(predicate, registry, duration, timeUnit, tsdbClient).start(duration, timeUnit);
	}

	public TsdbReporter(MetricPredicate predicate, MetricsRegistry registry, long period, TimeUnit unit, OpenTsdbClient tsdbClient) {
		// The default tags hold just the host name; the map is kept by reference, so later edits
		// reach later runs.
		this(predicate, registry, period, unit, tsdbClient, new HashMap<>(Collections.singletonMap("host", HostInfo.getHostName())));
	}

	public TsdbReporter(MetricPredicate predicate, MetricsRegistry registry, long period, TimeUnit unit, OpenTsdbClient tsdbClient, HashMap<String, String> tags) {
		super(registry, "tsdb-reporter");
		this.predicate = predicate;
		this.tsdbClient = tsdbClient;
		this.tags = tags;
	}

	/**
	 * Turns every matching metric into points named group.type.name[.scope].field, stamped with
	 * the time of this run and tagged with the reporter's tags, and writes them in one go.
	 */
	@Override
	public void run() {
		OpenTsdbPointBuilder builder = new OpenTsdbPointBuilder();
		tags.forEach(builder::addDefaultTag);
		// Points from the previous run were already passed to writeAll, so they are dropped here.
		points.clear();
		time = System.currentTimeMillis();
		for (SortedMap<MetricName, Metric> group : getMetricsRegistry().groupedMetrics(predicate).values()) {
			for (Map.Entry<MetricName, Metric> entry : group.entrySet()) {
				try {
					// processWith dispatches on the metric's kind; a metric that throws is logged
					// and skipped, and the rest still report.
					entry.getValue().processWith(this, entry.getKey(), builder);
				} catch (Exception e) {
					LOG.warn("Could not report metric {}", entry.getKey(), e);
				}
			}
		}
		// Nothing is sent when no metric produced a point.
		if (!points.isEmpty() && !tsdbClient.writeAll(points, 0, TimeUnit.MILLISECONDS)) {
			LOG.warn("Could not write {} metric points", points.size());
		}
	}

	private void add(OpenTsdbPointBuilder builder, MetricName name, String field, Number value) {
		// Group jvm, type memory, name heap, scope eden and field max give
		// jvm.memory.heap.eden.max; without a scope, that part and its dot are left out.
		String metric = name.getGroup() + "." + name.getType() + "." + name.getName() + (name.hasScope() ? "." + name.getScope() : "");
		points.add(builder.newPoint(metric + "." + field, value, time, TimeUnit.MILLISECONDS));
	}

	@Override
	public void processMeter(MetricName name, Metered meter, OpenTsdbPointBuilder builder) throws Exception {
		add(builder, name, "count", meter.count());
		add(builder, name, "mean_rate", meter.meanRate());
		add(builder, name, "1m_rate", meter.oneMinuteRate());
		add(builder, name, "5m_rate", meter.fiveMinuteRate());
		add(builder, name, "15m_rate", meter.fifteenMinuteRate());
	}

	@Override
	public void processCounter(MetricName name, Counter counter, OpenTsdbPointBuilder builder) throws Exception {
		add(builder, name, "count", counter.count());
	}

	@Override
	public void processHistogram(MetricName name, Histogram histogram, OpenTsdbPointBuilder builder) throws Exception {
		// Count plus the eight summary fields, nine points in all.
		add(builder, name, "count", histogram.count());
		addSummary(builder, name, histogram, histogram);
	}

	@Override
	public void processTimer(MetricName name, Timer timer, OpenTsdbPointBuilder builder) throws Exception {
		// Timers report the five meter fields, then the eight summary fields, thirteen points in
		// all.
		processMeter(name, timer, builder);
		addSummary(builder, name, timer, timer);
	}

	private void addSummary(OpenTsdbPointBuilder builder, MetricName name, Summarizable summary, Sampling sampling) {
		// One snapshot serves the median and all percentiles, so they come from the same sample
		// set.
		Snapshot snapshot = sampling.getSnapshot();
		add(builder, name, "min", summary.min());
		add(builder, name, "max", summary.max());
		add(builder, name, "mean", summary.mean());
		add(builder, name, "stddev", summary.stdDev());
		add(builder, name, "median", snapshot.getMedian());
		add(builder, name, "p75", snapshot.get75thPercentile());
		add(builder, name, "p95", snapshot.get95thPercentile());
		add(builder, name, "p99", snapshot.get99thPercentile());
	}

	/**
	 * Only numeric gauges make points.
	 */
	@Override
	public void processGauge(MetricName name, Gauge<?> gauge, OpenTsdbPointBuilder builder) throws Exception {
		// value() is called once per run; if it throws, run logs the metric and moves on.
		Object value = gauge.value();
		if (value instanceof Number) {
			add(builder, name, "value", (Number) value);
		}
	}
}
