/*
 * Reads the host-reporting settings, all under "rodan." keys, from a ConfigSource at each call;
 * nothing is cached. Hostname, zone and extra host data come back as Optional. The other names,
 * the JVM include flags and the ping multipliers are read directly as strings, booleans or floats.
 */
package com.hubspot.content;

import com.google.common.base.Optional;

public class ReportConfig {
  private final ConfigSource config;

  public ReportConfig(ConfigSource config) {
    this.config = config;
  }

  public Optional<String> getHostname() {
    // Optional, so callers can fall back to another hostname source when it is absent.
    return config.getOptionalString("rodan.hostname");
  }

  public String getFamily() {
    return config.getString("rodan.family");
  }

  public String getCluster() {
    return config.getString("rodan.cluster");
  }

  public String getClusterType() {
    return config.getString("rodan.cluster.type");
  }

  public String getServiceType() {
    return config.getString("rodan.service.type");
  }

  public boolean isHeapSizeIncluded() {
    return config.getBoolean("rodan.include.heap.size");
  }

  public boolean isFileDescriptorsIncluded() {
    return config.getBoolean("rodan.include.file.descriptors");
  }

  public boolean isUptimeIncluded() {
    return config.getBoolean("rodan.include.uptime");
  }

  public boolean isThreadCountIncluded() {
    return config.getBoolean("rodan.include.thread.count");
  }

  public boolean isCpuTimeIncluded() {
    return config.getBoolean("rodan.include.cpu.time");
  }

  public boolean isProcessRssIncluded() {
    return config.getBoolean("rodan.include.process.rss");
  }

  /**
   * The plain, warning and critical multipliers are read from three separate keys.
   */
  public float getPingIntervalMultiplier() {
    return config.getFloat("rodan.ping.interval.multiplier");
  }

  public float getPingWarningIntervalMultiplier() {
    return config.getFloat("rodan.ping.interval.multiplier.warning");
  }

  public float getPingCriticalIntervalMultiplier() {
    return config.getFloat("rodan.ping.interval.multiplier.critical");
  }

  public Optional<String> getZone() {
    return config.getOptionalString("rodan.zone");
  }

  /**
   * Controls whether selected metrics from the Yammer default registry are included.
   */
  public boolean isSelectedYammerMetricsIncluded() {
    return config.getBoolean("rodan.include.selected.yammer.metrics");
  }

  public Optional<String> getExtraHostData() {
    return config.getOptionalString("rodan.extra.host.data");
  }


}
