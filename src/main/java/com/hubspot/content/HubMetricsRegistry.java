/*
 * Registers Yammer metrics under readable display names and turns them into RodanMetric points for
 * reporting. Every add/get method sanitizes the display name into a MetricName through
 * toMetricName, which also records that name's display text and formatter in metricInfos. The
 * metric itself is created or fetched through the base MetricsRegistry. collectDataPoints walks
 * this registry, plus any names recorded by register() in the Yammer default registry. It maps
 * each metric by type into one or more points, using the stored display name and formatter.
 */
package com.hubspot.content;

import com.google.common.base.Supplier;
import com.google.seventeen.common.base.CharMatcher;
import com.google.seventeen.common.collect.ImmutableMap;
import com.google.seventeen.common.collect.Lists;
import com.google.seventeen.common.collect.Maps;
import com.google.seventeen.common.collect.Sets;
import com.hubspot.content.RodanReporter.RodanMetric;
import com.yammer.metrics.Metrics;
import com.yammer.metrics.core.Counter;
import com.yammer.metrics.core.Gauge;
import com.yammer.metrics.core.Histogram;
import com.yammer.metrics.core.Meter;
import com.yammer.metrics.core.Metric;
import com.yammer.metrics.core.MetricName;
import com.yammer.metrics.core.MetricsRegistry;
import com.yammer.metrics.core.Timer;
import com.yammer.metrics.stats.Snapshot;

import java.text.DecimalFormat;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentMap;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

public class HubMetricsRegistry extends MetricsRegistry {

  /**
   * Keyed by the sanitized MetricName. putIfAbsent keeps the first display name and formatter
   * recorded for a key, so a later call with a different formatter changes nothing.
   */
  private final ConcurrentMap<MetricName, MetricInfo> metricInfos = Maps.newConcurrentMap();
  /**
   * A concurrent set, so register() may run while collectDataPoints iterates it.
   */
  private final Set<MetricName> reportedNames = Sets.newSetFromMap(Maps.<MetricName, Boolean>newConcurrentMap());

  /**
   * Process-wide registry shared through getInstance(). Instances built with the constructors are
   * separate registries.
   */
  private static final HubMetricsRegistry INSTANCE = new HubMetricsRegistry();
  private static final String RATE_SUFFIX = " (rate)";
  private static final String MEDIAN_SUFFIX = " (median)";
  private static final String P75_SUFFIX = " (75th)";
  private static final String P99_SUFFIX = " (99th)";

  /**
   * The given registry is ignored.
   */
  @Deprecated
  public HubMetricsRegistry(MetricsRegistry delegate) {
    super();
  }

  public HubMetricsRegistry() {
    super();
  }

  public static HubMetricsRegistry getInstance() {
    return INSTANCE;
  }

  public <T extends Metric> T addMetric(String metricName, T metric, MetricFormatter formatter) {
    // getOrAdd returns the metric already registered under that name if there is one, so the
    // argument may be discarded.
    return getOrAdd(toMetricName(metricName, formatter), metric);
  }

  /**
   * Registers a gauge with a numeric formatter.
   */
  public <N extends Number> Gauge<N> addGauge(String metricName, Gauge<N> gauge) {
    return addGauge(metricName, MetricFormatter.getDefault(), gauge);
  }

  /**
   * Registers a supplier-backed gauge with a numeric formatter.
   */
  public <N extends Number> Gauge<N> addGauge(String metricName, final Supplier<N> supplier) {
    return addGauge(metricName, MetricFormatter.getDefault(), supplier);
  }

  public <N extends Number> Gauge<N> addGauge(String metricName, MetricFormatter formatter, final Supplier<N> supplier) {
    return addGauge(metricName, formatter, new Gauge<N>() {

      @Override
      public N value() {
        return supplier.get();
      }

    });
  }

  /**
   * Registers an arbitrary data gauge
   */
  public Gauge<RodanMetric> addDataGauge(String metricName, Gauge<RodanMetric> gauge) {
    // The formatter given here goes unused, because gaugePoints copies a RodanMetric's own display
    // rather than formatting it.
    return newGauge(toMetricName(metricName, MetricFormatter.getDefault()), gauge);
  }

  /**
   * Registers an arbitrary data gauge
   */
  public Gauge<RodanMetric> addDataGauge(String metricName, final Supplier<RodanMetric> supplier) {
    return addDataGauge(metricName, new Gauge<RodanMetric>() {


      public RodanMetric metricValue() {
        return supplier.get();
      }

      @Override
      public RodanMetric value() {
        return metricValue();
      }
    });
  }

  /**
   * newGauge returns any gauge already registered under the sanitized name. The caller may
   * therefore get back a different gauge than the one passed in.
   */
  public <N extends Number> Gauge<N> addGauge(String metricName, MetricFormatter formatter, Gauge<N> gauge) {
    return newGauge(toMetricName(metricName, formatter), gauge);
  }

  /**
   * Returns an atomic integer bound to a gauge with a numeric formatter.
   */
  public AtomicInteger getAtomicInteger(String metricName) {
    return getAtomicInteger(metricName, MetricFormatter.getDefault());
  }

  /**
   * Returns an atomic long bound to a gauge with a numeric formatter.
   */
  public AtomicLong getAtomicLong(String metricName) {
    return getAtomicLong(metricName, MetricFormatter.getDefault());
  }

  /**
   * Returns an atomic integer bound to a gauge. Throws if another kind of gauge
   * is already registered under this name.
   */
  public AtomicInteger getAtomicInteger(String metricName, MetricFormatter formatter) {
    // The first call registers a fresh IntGauge, and later calls with the same name get the
    // existing one back. For example, two calls with "jobs" share one AtomicInteger. If a
    // LongGauge or other gauge already holds the name, the instanceof check fails and this throws.
    Gauge<Integer> gauge = addGauge(metricName, formatter, new IntGauge());
    if (gauge instanceof IntGauge) {
      return ((IntGauge)gauge).value;
    }
    throw new IllegalArgumentException("Gauge set which isn't atomic integer: " + gauge);
  }

  /**
   * Returns an atomic long bound to a gauge. Throws if another kind of gauge
   * is already registered under this name.
   */
  public AtomicLong getAtomicLong(String metricName, MetricFormatter formatter) {
    Gauge<Long> gauge = addGauge(metricName, formatter, new LongGauge());
    if (gauge instanceof LongGauge) {
      return ((LongGauge)gauge).value;
    }
    throw new IllegalArgumentException("Gauge set which isn't atomic long: " + gauge);
  }

  /**
   * Returns a named counter with a numeric formatter.
   */
  public Counter counter(String metricName) {
    return counter(metricName, MetricFormatter.getDefault());
  }

  /**
   * Returns a named counter.
   */
  public Counter counter(String metricName, MetricFormatter formatter) {
    // Repeated calls with the same name return the same counter.
    return newCounter(toMetricName(metricName, formatter));
  }

  /**
   * Returns a histogram with a numeric formatter.
   */
  public Histogram histogram(String metricName, boolean biased) {
    return histogram(metricName, MetricFormatter.getDefault(), biased);
  }

  /**
   * Returns a histogram.
   */
  public Histogram histogram(String metricName, MetricFormatter formatter, boolean biased) {
    return newHistogram(toMetricName(metricName, formatter), biased);
  }

  /**
   * Returns a biased histogram.
   */
  public Histogram histogram(String metricName, MetricFormatter formatter) {
    return histogram(metricName, formatter, true);
  }

  /**
   * Returns a biased histogram with a numeric formatter.
   */
  public Histogram histogram(String metricName) {
    return histogram(metricName, true);
  }

  /**
   * Returns a meter with a per-minute rate.
   */
  public Meter meter(String metricName, String eventType) {
    return meter(metricName, eventType, TimeUnit.MINUTES);
  }

  /**
   * Returns a meter.
   */
  public Meter meter(String metricName, String eventType, TimeUnit unit) {
    return newMeter(toMetricName(metricName, MetricFormatter.getDefault()), eventType, unit);
  }

  /**
   * Returns a timer.
   */
  public Timer timer(String metricName) {
    // Durations are measured in milliseconds and the rate is per second.
    return timer(metricName, TimeUnit.MILLISECONDS, TimeUnit.SECONDS);
  }

  /**
   * Returns a timer.
   */
  public Timer timer(String metricName, TimeUnit durationUnit, TimeUnit rateUnit) {
    return newTimer(toMetricName(metricName, MetricFormatter.getDefault()), durationUnit, rateUnit);
  }

  /**
   * Register a yammer core metric to be reported to rodan
   */
  public void register(String metricName, MetricName registeredName) {
    register(metricName, registeredName, MetricFormatter.getDefault());
  }

  /**
   * Register a yammer core metric to be reported to rodan
   */
  public void register(String metricName, MetricName registeredName, MetricFormatter formatter) {
    // Only records the name. The metric is looked up in Metrics.defaultRegistry() at each
    // collectDataPoints call, so it may be registered before the metric exists. A name absent at
    // collection time is skipped.
    reportedNames.add(registeredName);
    metricInfos.putIfAbsent(registeredName, new MetricInfo(metricName, formatter));
  }

  /**
   * Register a yammer core metric to be reported to rodan.
   */
  public void register(String metricName, Class<?> klass, String name) {
    // Builds the name with group and type derived from klass, as the base registry does when no
    // group or type is given.
    register(metricName, new MetricName(MetricName.chooseGroup(null, klass),
        MetricName.chooseType(null, klass), name));
  }


  private MetricName toMetricName(String metricName, MetricFormatter formatter) {
    // Every character that is not a Java letter or digit becomes an underscore. For example, "file
    // descriptors" becomes "file_descriptors" while the display name keeps the space. Because
    // "a-b" and "a b" both become "a_b", they share one metric and the first display info.
    String sanitized = CharMatcher.JAVA_LETTER_OR_DIGIT.negate().replaceFrom(metricName, "_");
    // Group and type come from HubMetricsRegistry, with no scope.
    MetricName name = createName(HubMetricsRegistry.class, sanitized, null);
    metricInfos.putIfAbsent(name, new MetricInfo(metricName, formatter));
    return name;
  }



  /**
   * Returns a list of all the data points set on this registry.
   */
  public List<RodanMetric> collectDataPoints() {
    List<RodanMetric> dataPoints = Lists.newArrayList();

    // First pass: metrics held by this registry.
    for (Map.Entry<MetricName, Metric> entry : allMetrics().entrySet()) {
      MetricInfo info = metricInfos.get(entry.getKey());
      // Metrics created directly through the base-class methods never pass through toMetricName,
      // so they have no info and are left out.
      if (info == null) {
        continue;  // no display info for this metric, skip it
      }
      dataPoints.addAll(toDataPoints(entry.getValue(), info));
    }
    // add in any yammer core registry metrics we are registered on
    Map<MetricName,Metric> metricPairs = Metrics.defaultRegistry().allMetrics();
    // Second pass: names recorded by register(). They need both info and a live metric in the
    // default registry.
    for (MetricName name : reportedNames) {
      MetricInfo info = metricInfos.get(name);
      Metric metric = metricPairs.get(name);
      if (metric != null && info != null) {
        dataPoints.addAll(toDataPoints(metric, info));
      }
    }
    return dataPoints;
  }

  private Collection<? extends RodanMetric> toDataPoints(Metric metric, MetricInfo info) {
    // Each metric yields a fixed number of points: a Timer gives four, a Meter one, a Histogram
    // three, a Counter one, and a Gauge one or none. Any other type yields nothing.
    if (metric instanceof Timer) {
      return timerPoints((Timer)metric, info);
    } else if (metric instanceof Meter) {
      return meterPoints((Meter)metric, info);
    } else if (metric instanceof Histogram) {
      return histogramPoints((Histogram)metric, info);
    } else if (metric instanceof Counter) {
      return counterPoints((Counter)metric, info);
    } else if (metric instanceof Gauge) {
      return gaugePoints((Gauge<?>)metric, info);
    }
    return Collections.<RodanMetric>emptyList();
  }

  /**
   * Covers all seven TimeUnit values, so formatRate's lookup always finds a name.
   */
  private static final ImmutableMap<TimeUnit, String> UNIT_NAMES = ImmutableMap.<TimeUnit, String>builder()
      .put(TimeUnit.SECONDS, "s")
      .put(TimeUnit.MILLISECONDS, "ms")
      .put(TimeUnit.MICROSECONDS, "\u00b5s")
      .put(TimeUnit.MINUTES, "min")
      .put(TimeUnit.DAYS, "days")
      .put(TimeUnit.HOURS, "hours")
      .put(TimeUnit.NANOSECONDS, "ns")
      .build();
  /**
   * Emits a rate point, then median, 75th and 99th percentile points. The percentiles are
   * formatted with a duration formatter for the timer's durationUnit, which overrides the
   * formatter stored in info.
   */
  private Collection<? extends RodanMetric> timerPoints(Timer timer, MetricInfo info) {
    double rate1m = timer.oneMinuteRate();

    List<RodanMetric> points = Lists.newArrayList(RodanMetric.builder().setName(info.name + RATE_SUFFIX)
                                              .setValue(Double.valueOf(rate1m))
                                              .setDisplay(formatRate(rate1m, timer.rateUnit()))
                                              .build());
    points.addAll(snapshotPoints(timer.getSnapshot(), info.name, MetricFormatter.forTimeUnit(timer.durationUnit())));
    return points;
  }

  private Collection<? extends RodanMetric> meterPoints(Meter meter, MetricInfo info) {
    double rate1m = meter.oneMinuteRate();
    // A meter's single point uses the plain display name with no " (rate)" suffix, unlike a
    // timer's rate point.
    return Collections.singletonList(RodanMetric.builder().setName(info.name)
                                 .setValue(rate1m)
                                 .setDisplay(formatRate(rate1m, meter.rateUnit()))
                                 .build());
  }

  private Collection<? extends RodanMetric> histogramPoints(Histogram histogram, MetricInfo info) {
    // Percentiles are formatted with the formatter given at registration.
    return snapshotPoints(histogram.getSnapshot(), info.name, info.formatter);
  }

  /**
   * For the name "latency" this yields "latency (median)", "latency (75th)" and "latency (99th)".
   * Each value is formatted through formatDouble.
   */
  private Collection<? extends RodanMetric> snapshotPoints(Snapshot snapshot, String name, MetricFormatter formatter) {
    return Arrays.asList(
        RodanMetric.builder().setName(name + MEDIAN_SUFFIX).setValue(snapshot.getMedian()).setDisplay(formatter.formatDouble(snapshot.getMedian())).build(),
        RodanMetric.builder().setName(name + P75_SUFFIX).setValue(snapshot.get75thPercentile()).setDisplay(formatter.formatDouble(snapshot.get75thPercentile())).build(),
        RodanMetric.builder().setName(name + P99_SUFFIX).setValue(snapshot.get99thPercentile()).setDisplay(formatter.formatDouble(snapshot.get99thPercentile())).build());
  }

  private Collection<? extends RodanMetric> counterPoints(Counter counter, MetricInfo info) {
    return Collections.singletonList(RodanMetric.builder().setName(info.name)
                                 .setValue(counter.count())
                                 .setDisplay(info.formatter.formatLong(counter.count()))
                                 .build());
  }

  private Collection<? extends RodanMetric> gaugePoints(Gauge<?> gauge, MetricInfo info) {
    // Numeric values keep their exact value, but the display goes through formatLong. A gauge
    // reading 2.7 is therefore shown as "2".
    Object value = gauge.value();
    if (value instanceof Number) {
      Number number = (Number) value;
      return Collections.singletonList(RodanMetric.builder().setName(info.name)
                                   .setValue(number)
                                   .setDisplay(info.formatter.formatLong(number.longValue()))
                                   .build());
    } else if (value instanceof RodanMetric) {
      // Copies value, display, status and message, replacing only the name with this gauge's
      // display name.
      RodanMetric rodanMetric = (RodanMetric)value;
      // re-published under this gauge's name
      return Collections.singletonList(RodanMetric.builder().setName(info.name)
                                   .setValue(rodanMetric.getValue())
                                   .setDisplay(rodanMetric.getDisplay())
                                   .setStatus(rodanMetric.getStatus())
                                   .setMessage(rodanMetric.getMessage())
                                   .build());
    }

    // Null and non-numeric, non-RodanMetric values produce no point.
    return Collections.emptyList();
  }

  private String formatRate(double rate1m, TimeUnit rateUnit) {
    // A rate of 1234.567 per SECONDS is shown as "1,234.57/s". A new DecimalFormat is made per
    // call because the class is not thread-safe.
    DecimalFormat df = new DecimalFormat("#,##0.##");
    return df.format(rate1m) + "/" + UNIT_NAMES.get(rateUnit);
  }

  /*
   * Holds the display name and formatter of a metric
   */
  static class MetricInfo {
    private final String name;
    private final MetricFormatter formatter;

    private MetricInfo(String name, MetricFormatter formatter) {
      this.name = name;
      this.formatter = formatter;
    }
  }

  /**
   * Its constructor is private, so only this registry creates it. getAtomicLong hands the inner
   * AtomicLong to callers, and their updates become the gauge's reading.
   */
  static class LongGauge extends Gauge<Long> {

    private final AtomicLong value = new AtomicLong();

    private LongGauge() {

    }

    @Override
    public Long value() {
      return value.get();
    }

  }

  /**
   * Same pattern as LongGauge, with an AtomicInteger read by getAtomicInteger.
   */
  static class IntGauge extends Gauge<Integer> {

    private final AtomicInteger value = new AtomicInteger();

    private IntGauge() {

    }

    @Override
    public Integer value() {
      return value.get();
    }

  }

}
