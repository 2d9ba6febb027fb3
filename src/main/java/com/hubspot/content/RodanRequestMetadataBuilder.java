/*
 * Holds optional per-request overrides in nullable fields, where null means a value is unset. Each
 * setter stores its argument and returns the same instance, so calls can be chained, and each
 * has-method reports whether its field is non-null. A caller that unboxes a Boolean or Float
 * getter's result without first checking the matching has-method gets a NullPointerException when
 * the field is unset. Instances are mutable and use no synchronization, so one shared across
 * threads needs outside locking.
 */
package com.hubspot.content;

import com.fasterxml.jackson.annotation.JsonInclude;

/**
 * Per-request settings for a Rodan ping. A value that was never set is absent (its has-method
 * returns false), and {@link RodanMetadata} then falls back to the "rodan." config keys. The
 * interval and ignoreMissing have no config fallback and default to 0 and false.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
public class RodanRequestMetadataBuilder {
  /**
   * Every String, Boolean and Float field below uses null for unset. When Jackson serializes this
   * object, the class-level NON_NULL setting leaves those unset fields out of the output.
   */
  private String hostname;
  private String extraHostData;
  private String family;
  private String cluster;
  private String clusterType;
  private String serviceType;
  private String zone;
  private String environment;
  /**
   * Boolean wrappers rather than boolean, so an explicit false can be told apart from a flag that
   * was never set.
   */
  private Boolean heapSizeIncluded;
  private Boolean fileDescriptorsIncluded;
  private Boolean uptimeIncluded;
  private Boolean threadCountIncluded;
  private Boolean cpuTimeIncluded;
  private Boolean processRssIncluded;
  private Boolean selectedYammerMetricsIncluded;
  /**
   * Float rather than float for the same reason: an explicit 0 still counts as set, and
   * hasPingIntervalMultiplier returns true for it.
   */
  private Float pingIntervalMultiplier;
  private Float pingWarningIntervalMultiplier;
  private Float pingCriticalIntervalMultiplier;
  /**
   * Primitive, so it can never be absent. A builder that never had it set reads 0, and because it
   * is never null, Jackson writes it despite NON_NULL.
   */
  private int interval;
  /**
   * Also primitive: unset reads as false, and there is no has-method to tell that apart from an
   * explicit false.
   */
  private boolean ignoreMissing;

  public boolean hasHostname() {
    return hostname != null;
  }

  public String getHostname() {
    return hostname;
  }

  /**
   * Passing null makes hostname absent again, so hasHostname then returns false. Every nullable
   * setter in this class behaves the same way.
   */
  public RodanRequestMetadataBuilder setHostname(String hostname) {
    this.hostname = hostname;
    return this;
  }

  public boolean hasExtraHostData() {
    return extraHostData != null;
  }

  public String getExtraHostData() {
    return extraHostData;
  }

  public RodanRequestMetadataBuilder setExtraHostData(String extraHostData) {
    this.extraHostData = extraHostData;
    return this;
  }

  public boolean hasFamily() {
    return family != null;
  }

  public String getFamily() {
    return family;
  }

  public RodanRequestMetadataBuilder setFamily(String family) {
    this.family = family;
    return this;
  }

  public boolean hasCluster() {
    return cluster != null;
  }

  public String getCluster() {
    return cluster;
  }

  public RodanRequestMetadataBuilder setCluster(String cluster) {
    this.cluster = cluster;
    return this;
  }

  public boolean hasClusterType() {
    return clusterType != null;
  }

  public String getClusterType() {
    return clusterType;
  }

  public RodanRequestMetadataBuilder setClusterType(String clusterType) {
    this.clusterType = clusterType;
    return this;
  }

  public boolean hasServiceType() {
    return serviceType != null;
  }

  public String getServiceType() {
    return serviceType;
  }

  public RodanRequestMetadataBuilder setServiceType(String serviceType) {
    this.serviceType = serviceType;
    return this;
  }

  public boolean hasZone() {
    return zone != null;
  }

  public String getZone() {
    return zone;
  }

  public RodanRequestMetadataBuilder setZone(String zone) {
    this.zone = zone;
    return this;
  }

  public boolean hasEnvironment() {
    return environment != null;
  }

  public String getEnvironment() {
    return environment;
  }

  public RodanRequestMetadataBuilder setEnvironment(String environment) {
    this.environment = environment;
    return this;
  }

  public boolean hasHeapSizeIncluded() {
    return heapSizeIncluded != null;
  }

  /**
   * Returns the wrapper itself, which is null when unset. Assigning it to a primitive boolean
   * without checking hasHeapSizeIncluded first throws NullPointerException, and the same holds for
   * each Boolean getter below.
   */
  public Boolean isHeapSizeIncluded() {
    return heapSizeIncluded;
  }

  public RodanRequestMetadataBuilder setHeapSizeIncluded(Boolean heapSizeIncluded) {
    this.heapSizeIncluded = heapSizeIncluded;
    return this;
  }

  public boolean hasFileDescriptorsIncluded() {
    return fileDescriptorsIncluded != null;
  }

  public Boolean isFileDescriptorsIncluded() {
    return fileDescriptorsIncluded;
  }

  public RodanRequestMetadataBuilder setFileDescriptorsIncluded(Boolean fileDescriptorsIncluded) {
    this.fileDescriptorsIncluded = fileDescriptorsIncluded;
    return this;
  }

  public boolean hasUptimeIncluded() {
    return uptimeIncluded != null;
  }

  public Boolean isUptimeIncluded() {
    return uptimeIncluded;
  }

  public RodanRequestMetadataBuilder setUptimeIncluded(Boolean uptimeIncluded) {
    this.uptimeIncluded = uptimeIncluded;
    return this;
  }

  public boolean hasThreadCountIncluded() {
    return threadCountIncluded != null;
  }

  public Boolean isThreadCountIncluded() {
    return threadCountIncluded;
  }

  public RodanRequestMetadataBuilder setThreadCountIncluded(Boolean threadCountIncluded) {
    this.threadCountIncluded = threadCountIncluded;
    return this;
  }

  public boolean hasCpuTimeIncluded() {
    return cpuTimeIncluded != null;
  }

  public Boolean isCpuTimeIncluded() {
    return cpuTimeIncluded;
  }

  public RodanRequestMetadataBuilder setCpuTimeIncluded(Boolean cpuTimeIncluded) {
    this.cpuTimeIncluded = cpuTimeIncluded;
    return this;
  }

  public boolean hasProcessRssIncluded() {
    return processRssIncluded != null;
  }

  public Boolean isProcessRssIncluded() {
    return processRssIncluded;
  }

  public RodanRequestMetadataBuilder setProcessRssIncluded(Boolean processRssIncluded) {
    this.processRssIncluded = processRssIncluded;
    return this;
  }

  public boolean hasSelectedYammerMetricsIncluded() {
    return selectedYammerMetricsIncluded != null;
  }

  public Boolean isSelectedYammerMetricsIncluded() {
    return selectedYammerMetricsIncluded;
  }

  public RodanRequestMetadataBuilder setSelectedYammerMetricsIncluded(Boolean selectedYammerMetricsIncluded) {
    this.selectedYammerMetricsIncluded = selectedYammerMetricsIncluded;
    return this;
  }

  public boolean hasPingIntervalMultiplier() {
    return pingIntervalMultiplier != null;
  }

  /**
   * Null when unset. Unboxing it to float without checking hasPingIntervalMultiplier throws, as
   * with the warning and critical multipliers.
   */
  public Float getPingIntervalMultiplier() {
    return pingIntervalMultiplier;
  }

  public RodanRequestMetadataBuilder setPingIntervalMultiplier(Float pingIntervalMultiplier) {
    this.pingIntervalMultiplier = pingIntervalMultiplier;
    return this;
  }

  public boolean hasPingWarningIntervalMultiplier() {
    return pingWarningIntervalMultiplier != null;
  }

  public Float getPingWarningIntervalMultiplier() {
    return pingWarningIntervalMultiplier;
  }

  public RodanRequestMetadataBuilder setPingWarningIntervalMultiplier(Float pingWarningIntervalMultiplier) {
    this.pingWarningIntervalMultiplier = pingWarningIntervalMultiplier;
    return this;
  }

  public boolean hasPingCriticalIntervalMultiplier() {
    return pingCriticalIntervalMultiplier != null;
  }

  public Float getPingCriticalIntervalMultiplier() {
    return pingCriticalIntervalMultiplier;
  }

  public RodanRequestMetadataBuilder setPingCriticalIntervalMultiplier(Float pingCriticalIntervalMultiplier) {
    this.pingCriticalIntervalMultiplier = pingCriticalIntervalMultiplier;
    return this;
  }

  /**
   * With no has-method, a caller cannot tell an interval of 0 from one that was never set.
   */
  public int getInterval() {
    return interval;
  }

  public RodanRequestMetadataBuilder setInterval(int interval) {
    this.interval = interval;
    return this;
  }

  public boolean isIgnoreMissing() {
    return ignoreMissing;
  }

  /**
   * The last call wins, and calling it with false gives the same state as never calling it.
   */
  public RodanRequestMetadataBuilder setIgnoreMissing(boolean ignoreMissing) {
    this.ignoreMissing = ignoreMissing;
    return this;
  }
}
