/*
 * Resolves each reporting setting by preferring a value set on the per-request metadata builder
 * and falling back to the shared ReportConfig. Every getter checks the builder's has-method first,
 * so an explicitly set false, zero or empty value on the request still overrides the config. The
 * interval and the ignore-missing flag come from the request alone. The cluster falls back further
 * to the family when the config cluster is blank. The static isBlank rule is also what the
 * reporter uses to reject incomplete metadata.
 */
package com.hubspot.content;

import com.google.common.base.Optional;
import com.google.common.base.Strings;

public class RodanMetadata {
  private final ReportConfig reportConfig;
  private final RodanRequestMetadataBuilder requestMetadata;

  public RodanMetadata(ReportConfig reportConfig, RodanRequestMetadataBuilder requestMetadata) {
    this.reportConfig = reportConfig;
    this.requestMetadata = requestMetadata;
  }

  /**
   * A hostname set on the request is wrapped in Optional; the config side already returns an
   * Optional, which may be absent.
   */
  public Optional<String> getHostname() {
    if (requestMetadata.hasHostname()) {
      return Optional.of(requestMetadata.getHostname());
    }
    return reportConfig.getHostname();
  }

  public Optional<String> getExtraHostData() {
    if (requestMetadata.hasExtraHostData()) {
      return Optional.of(requestMetadata.getExtraHostData());
    }
    return reportConfig.getExtraHostData();
  }

  public String getFamily() {
    if (requestMetadata.hasFamily()) {
      return requestMetadata.getFamily();
    }
    return reportConfig.getFamily();
  }

  /**
   * Three-step fallback: request cluster, then config cluster, then the resolved family, which
   * itself prefers the request. For example, a config cluster of "Unknown" with family "web"
   * yields "web".
   */
  public String getCluster() {
    if (requestMetadata.hasCluster()) {
      return requestMetadata.getCluster();
    }
    String cluster = reportConfig.getCluster();

    if (isBlank(cluster)) {
      return getFamily();
    }

    return cluster;
  }

  public String getClusterType() {
    if (requestMetadata.hasClusterType()) {
      return requestMetadata.getClusterType();
    }

    return reportConfig.getClusterType();
  }

  public String getServiceType() {
    if (requestMetadata.hasServiceType()) {
      return requestMetadata.getServiceType();
    }

    return reportConfig.getServiceType();
  }

  /**
   * A request-set false turns this metric off even when the config enables it; the other include
   * flags below follow the same rule.
   */
  public boolean isHeapSizeIncluded() {
    if (requestMetadata.hasHeapSizeIncluded()) {
      return requestMetadata.isHeapSizeIncluded();
    }

    return reportConfig.isHeapSizeIncluded();
  }

  public boolean isFileDescriptorsIncluded() {
    if (requestMetadata.hasFileDescriptorsIncluded()) {
      return requestMetadata.isFileDescriptorsIncluded();
    }

    return reportConfig.isFileDescriptorsIncluded();
  }

  public boolean isUptimeIncluded() {
    if (requestMetadata.hasUptimeIncluded()) {
      return requestMetadata.isUptimeIncluded();
    }

    return reportConfig.isUptimeIncluded();
  }

  public boolean isThreadCountIncluded() {
    if (requestMetadata.hasThreadCountIncluded()) {
      return requestMetadata.isThreadCountIncluded();
    }

    return reportConfig.isThreadCountIncluded();
  }

  public boolean isCpuTimeIncluded() {
    if (requestMetadata.hasCpuTimeIncluded()) {
      return requestMetadata.isCpuTimeIncluded();
    }

    return reportConfig.isCpuTimeIncluded();
  }

  public boolean isProcessRssIncluded() {
    if (requestMetadata.hasProcessRssIncluded()) {
      return requestMetadata.isProcessRssIncluded();
    }

    return reportConfig.isProcessRssIncluded();
  }

  /**
   * Taken from the request builder only, with no has-check and no config fallback.
   */
  public int getInterval() {
    return requestMetadata.getInterval();
  }

  public float getPingIntervalMultiplier() {
    if (requestMetadata.hasPingIntervalMultiplier()) {
      return requestMetadata.getPingIntervalMultiplier();
    }

    return reportConfig.getPingIntervalMultiplier();
  }

  public float getPingWarningIntervalMultiplier() {
    if (requestMetadata.hasPingWarningIntervalMultiplier()) {
      return requestMetadata.getPingWarningIntervalMultiplier();
    }

    return reportConfig.getPingWarningIntervalMultiplier();
  }

  public float getPingCriticalIntervalMultiplier() {
    if (requestMetadata.hasPingCriticalIntervalMultiplier()) {
      return requestMetadata.getPingCriticalIntervalMultiplier();
    }

    return reportConfig.getPingCriticalIntervalMultiplier();
  }

  public Optional<String> getZone() {
    if (requestMetadata.hasZone()) {
      return Optional.of(requestMetadata.getZone());
    }

    return reportConfig.getZone();
  }
  
  public boolean isSelectedYammerMetricsIncluded() {
    if (requestMetadata.hasSelectedYammerMetricsIncluded()) {
      return requestMetadata.isSelectedYammerMetricsIncluded();
    }

    return reportConfig.isSelectedYammerMetricsIncluded();
  }

  /**
   * Like the interval, this is read only from the request builder.
   */
  public boolean isIgnoreMissing() {
    return requestMetadata.isIgnoreMissing();
  }

  /**
   * Treats null, empty and "unknown" in any casing as blank, so "UNKNOWN" counts as blank while a
   * single space does not.
   */
  public static boolean isBlank(String str) {
    return Strings.isNullOrEmpty(str) || str.equalsIgnoreCase("unknown");
  }
}
