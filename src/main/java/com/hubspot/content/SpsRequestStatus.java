/*
 * Jackson view of one SPS request's state: ids, resource URL, status text, domain validation
 * statuses, last change time, workflow progress and the request's parameters. AkamaiSpsClient
 * receives these as entries of an SpsRequestList, and unknown keys are dropped.
 */
package com.hubspot.content;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.hubspot.akamai.sps.data.DomainValidationStatus;

import java.util.Date;
import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class SpsRequestStatus {
  /**
   * Boxed Long, so an id missing from the JSON stays null instead of becoming 0.
   */
  private final Long spsId;
  private final Long jobId;
  private final String resourceUrl;
  private final String status;
  private final List<DomainValidationStatus> dvStatuses;
  private final Date lastStatusChange;
  private final String workflowProgress;
  private final List<SpsRequestParameter> parameters;

  /**
   * Parameter names differ from the JSON keys in places: dvStatus fills dvStatuses, and
   * lastStatusChange arrives as date. Jackson maps by the JsonProperty keys alone.
   */
  @JsonCreator
  public SpsRequestStatus(@JsonProperty("spsId") Long spsId,
                          @JsonProperty("jobId") Long jobId,
                          @JsonProperty("resourceUrl") String resourceUrl,
                          @JsonProperty("status") String status,
                          @JsonProperty("dvStatus") List<DomainValidationStatus> statusList,
                          @JsonProperty("lastStatusChange") Date date,
                          @JsonProperty("workflowProgress") String workflowProgress,
                          @JsonProperty("parameters") List<SpsRequestParameter> parameters) {
    this.spsId = spsId;
    this.workflowProgress = workflowProgress;
    this.jobId = jobId;
    this.resourceUrl = resourceUrl;
    this.status = status;
    this.dvStatuses = statusList;
    this.lastStatusChange = date;
    this.parameters = parameters;
  }

  public String getResourceUrl() {
    return resourceUrl;
  }

  public String getStatus() {
    return status;
  }

  public Date getLastStatusChange() {
    return lastStatusChange;
  }

  public List<SpsRequestParameter> getParameters() {
    return parameters;
  }

  public Long getJobId() {
    return jobId;
  }

  public Long getSpsId() {
    return spsId;
  }

  public List<DomainValidationStatus> getDvStatuses() {
    return dvStatuses;
  }

  public String getWorkflowProgress() {
    return workflowProgress;
  }
}
