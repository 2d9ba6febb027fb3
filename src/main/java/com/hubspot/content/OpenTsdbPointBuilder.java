/*
 * Builds OpenTSDB data points from a metric name, value, time and tags, applying an optional name
 * prefix and a set of default tags held by the builder. Each point gets its own map of merged tags
 * at creation, so later default-tag changes do not alter it. A point renders itself as one telnet
 * put line.
 */
package com.hubspot.content;

import com.google.common.base.Joiner;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

/**
 * Constructs DataPoints to insert into the TSDB.
 */
public class OpenTsdbPointBuilder {
  /**
   * Concurrent map so tags can change while points are built on other threads; it rejects null
   * keys and values.
   */
  private final Map<String, String> defaultTags = new ConcurrentHashMap<>();

  /**
   * Null means no prefix; skipNulls in fullMetricName then yields the bare metric name.
   */
  private String prefix = null;

  public OpenTsdbPointBuilder addDefaultTag(String tagKey, String tagValue) {
    defaultTags.put(tagKey, tagValue);
    return this;
  }

  public OpenTsdbPointBuilder removeDefaultTag(String tagKey) {
    defaultTags.remove(tagKey);
    return this;
  }

  public OpenTsdbPointBuilder setPrefix(String prefix) {
    this.prefix = prefix;
    return this;
  }

  public DataPoint newPoint(String metricName, Number value, long time, TimeUnit timeUnit) {
    return newPoint(metricName, value, time, timeUnit, null);
  }

  public DataPoint newPoint(String metricName, Number value, long time, TimeUnit timeUnit, Map<String, String> tags) {
    // Time is truncated to whole seconds, so 1500 milliseconds becomes 1.
    return new DataPoint(fullMetricName(metricName), value, timeUnit.toSeconds(time), mergeTags(tags));
  }

  private String fullMetricName(String metricName) {
    // Prefix "app" with metric "requests" gives "app.requests".
    return Joiner.on(".").skipNulls().join(prefix, metricName);
  }

  private Map<String, String> mergeTags(Map<String, String> tags) {
    if (tags == null) {
      return new HashMap<>(defaultTags);
    }

    Map<String, String> merged = new HashMap<>(tags.size() + defaultTags.size());
    merged.putAll(defaultTags);
    // Call tags are added after defaults so they win on equal keys: default env=prod with call tag
    // env=qa gives env=qa.
    merged.putAll(tags);
    return merged;
  }

  /**
   * The representation of a datapoint in the telnet format of opentsdb.
   */
  public class DataPoint {
    private final String metric;
    private final Number value;
    private final long timestamp;
    private final Map<String, String> tags;

    private DataPoint(String metric, Number value, long timestamp, Map<String, String> tags) {
      this.metric = metric;
      this.value = value;
      this.timestamp = timestamp;
      this.tags = tags;
    }

    /** Return in a version that can be sent over the telnet API. */
    public String asString() {
      // The tag rule is enforced when rendering, not when building, so a point with no tags fails
      // only when it is written.
      if (tags.isEmpty()) {
        throw new IllegalStateException("OpenTSDB requires at least one tag.");
      }

      StringBuilder builder = new StringBuilder();
      builder.append("put ");
      builder.append(metric);
      builder.append(" ");
      builder.append(timestamp);
      builder.append(" ");
      builder.append(formatValue(value));

      // Tags come from a HashMap, so their order in the line is not fixed.
      for (Map.Entry<String, String> tag : tags.entrySet()) {
        builder.append(" ");
        builder.append(tag.getKey());
        builder.append("=");
        builder.append(tag.getValue());
      }

      builder.append("\n");
      return builder.toString();
    }

    public String getMetric() {
      return metric;
    }

    public Number getValue() {
      return value;
    }

    public long getTimestamp() {
      return timestamp;
    }

    public Map<String, String> getTags() {
      return tags;
    }

    private String formatValue(Number value) {
      if (value instanceof Float || value instanceof Double) {
        // Floating values are written with five decimals, so 2.5 becomes 2.50000.
        return String.format("%.5f", value);
      }
      // Integer types keep their own toString, so 42 stays 42.
      return value.toString();
    }
  }
}
