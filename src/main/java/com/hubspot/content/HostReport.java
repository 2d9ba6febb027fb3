/*
 * Defines the JSON shape of one host's metric report and a mutable builder for it. The interface's
 * getters carry the Jackson names used when a report is serialized. HostReportBuilder implements
 * the interface itself, so the setters fill fields in place and build(), buildCopy() and
 * toReport() all hand back that same object. Callers set the host fields, add RodanMetric points
 * to the data list, and then serialize the result.
 */
package com.hubspot.content;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.hubspot.content.RodanReporter.RodanMetric;

import java.util.ArrayList;
import java.util.List;

/**
 * Null getters are left out of the JSON entirely. An empty data list is not null, so it is still
 * written out.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
public interface HostReport extends BuilderSource<HostReport.HostReportBuilder>
{
  public String getFamily();

  @JsonProperty("cluster_name")
  public String getClusterName();

  @JsonProperty("cluster_type")
  public String getClusterType();

  @JsonProperty("service_type")
  public String getServiceType();

  @JsonProperty("env")
  public String getEnvironment();

  public String getHostname();

  @JsonProperty("extra_host_data")
  public String getExtraHostData();


  public String getZone();

  /**
   * Interval and the three multipliers are boxed so that an unset value stays null and is omitted
   * from the output.
   */
  @JsonProperty("interval")
  public Integer getInterval();

  @JsonProperty("interval_multiplier")
  public Float getIntervalMultiplier();

  @JsonProperty("warning_interval_multiplier")
  public Float getWarningIntervalMultiplier();

  @JsonProperty("critical_interval_multiplier")
  public Float getCriticalIntervalMultiplier();

  @JsonProperty("client_timestamp")
  public Long getClientTimestamp();

  /**
   * Each entry is one metric point for this host.
   */
  @JsonProperty("data")
  public List<RodanMetric> getData();

  /**
   * Build info for the source of this report.
   */
  @JsonProperty("build")
  BuildInfo getBuild();

  @JsonProperty("ignore_missing")
  Boolean getIgnoreMissing();

  /**
   * The builder is the report, so there is no separate immutable object. Calling a setter after
   * build() changes the report that build() already returned.
   */
  public class HostReportBuilder extends ImmutableBuilderBase<HostReport, HostReportBuilder> implements HostReport
  {
    private String family;
    private String clusterName;
    private String clusterType;
    private String serviceType;
    private String environment;
    private String hostname;
    private String extraHostData;
    private String zone;
    private Integer interval;
    private Float intervalMultiplier;
    private Float warningIntervalMultiplier;
    private Float criticalIntervalMultiplier;
    private Long clientTimestamp;
    /**
     * Starts as an empty list so that addData and addAllData work without any setup. getData hands
     * out this live list, not a copy.
     */
    private List<RodanMetric> data = new ArrayList<>();
    private BuildInfo build;
    private Boolean ignoreMissing;

    @Override
    public String getFamily()
    {
      return family;
    }

    public HostReportBuilder setFamily(String family)
    {
      this.family = family;
      return this;
    }

    @Override
    public String getClusterName()
    {
      return clusterName;
    }

    public HostReportBuilder setClusterName(String clusterName)
    {
      this.clusterName = clusterName;
      return this;
    }

    @Override
    public String getClusterType()
    {
      return clusterType;
    }

    public HostReportBuilder setClusterType(String clusterType)
    {
      this.clusterType = clusterType;
      return this;
    }

    @Override
    public String getServiceType() { return serviceType; }

    public HostReportBuilder setServiceType(String serviceType) {
      this.serviceType = serviceType;
      return this;
    }

    @Override
    public String getEnvironment()
    {
      return environment;
    }

    public HostReportBuilder setEnvironment(String environment)
    {
      this.environment = environment;
      return this;
    }

    @Override
    public String getHostname()
    {
      return hostname;
    }

    public HostReportBuilder setHostname(String hostname)
    {
      this.hostname = hostname;
      return this;
    }

    @Override
    public String getExtraHostData()
    {
      return extraHostData;
    }

    public HostReportBuilder setExtraHostData(String extraHostData)
    {
      this.extraHostData = extraHostData;
      return this;
    }

    @Override
    public String getZone()
    {
      return zone;
    }

    public HostReportBuilder setZone(String zone)
    {
      this.zone = zone;
      return this;
    }

    @Override
    public Integer getInterval()
    {
      return interval;
    }

    public HostReportBuilder setInterval(Integer interval)
    {
      this.interval = interval;
      return this;
    }

    @Override
    public Float getIntervalMultiplier() {
      return intervalMultiplier;
    }

    public HostReportBuilder setIntervalMultiplier(Float intervalMultiplier) {
      this.intervalMultiplier = intervalMultiplier;
      return this;
    }

    @Override
    public Float getWarningIntervalMultiplier() {
      return warningIntervalMultiplier;
    }

    public HostReportBuilder setWarningIntervalMultiplier(Float warningIntervalMultiplier) {
      this.warningIntervalMultiplier = warningIntervalMultiplier;
      return this;
    }

    @Override
    public Float getCriticalIntervalMultiplier() {
      return criticalIntervalMultiplier;
    }

    public HostReportBuilder setCriticalIntervalMultiplier(Float criticalIntervalMultiplier) {
      this.criticalIntervalMultiplier = criticalIntervalMultiplier;
      return this;
    }

    @Override
    public Long getClientTimestamp()
    {
      return clientTimestamp;
    }

    public HostReportBuilder setClientTimestamp(Long clientTimestamp)
    {
      this.clientTimestamp = clientTimestamp;
      return this;
    }

    @Override
    public List<RodanMetric> getData()
    {
      return data;
    }

    /**
     * Assigns a new list rather than clearing the old one. A list obtained earlier from getData
     * therefore keeps its old entries and no longer tracks the builder.
     */
    public HostReportBuilder clearData()
    {
      data = new ArrayList<>();
      return this;
    }

    public HostReportBuilder addData(RodanMetric dataPoint)
    {
      // Duplicates and nulls are appended as given; nothing is checked here.
      data.add(dataPoint);
      return this;
    }

    public HostReportBuilder addAllData(List<RodanMetric> dataPoints)
    {
      // A null dataPoints argument makes ArrayList.addAll throw NullPointerException.
      data.addAll(dataPoints);
      return this;
    }

    @Override
    public BuildInfo getBuild() {
      return build;
    }

    public HostReportBuilder setBuild(BuildInfo build) {
      this.build = build;
      return this;
    }

    @Override
    public Boolean getIgnoreMissing() {
      return ignoreMissing;
    }

    public HostReportBuilder setIgnoreMissing(Boolean ignoreMissing) {
      this.ignoreMissing = ignoreMissing;
      return this;
    }

    /**
     * Returns this builder itself, typed as the interface.
     */
    public HostReport toReport()
    {
      return this;
    }

    @Override
    public HostReport buildCopy()
    {
      return toReport();
    }

    @Override
    public HostReport build()
    {
      return toReport();
    }
  }
}
