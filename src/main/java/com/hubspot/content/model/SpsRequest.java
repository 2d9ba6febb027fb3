/*
 * Holds one request row with its job, an edge host index, a free-text status and a stored complete
 * flag, keyed by a Long id. Static helpers sort a status string into the complete, success,
 * failure or awaiting-user groups, lowercasing it before the lookup. Two instance checks wrap
 * those helpers with a null guard on the stored status. The stored complete flag is separate and
 * is never derived from status here.
 */
package com.hubspot.content.model;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.databind.PropertyNamingStrategy;
import com.google.common.collect.ImmutableSet;
import com.hubspot.content.NamingStrategy;
import com.hubspot.content.Model;

import java.util.Collection;
import java.util.Objects;
import java.util.Set;

@NamingStrategy(PropertyNamingStrategy.LowerCaseWithUnderscoresStrategy.class)
@JsonIgnoreProperties(ignoreUnknown = true)
public class SpsRequest implements Model<Long> {
  public static final String CREATE_TYPE_SAN = "san";
  public static final String STATUS_REQUEST_COMPLETE = "sps request complete";
  public static final String STATUS_EDGE_HOST_EXISTS = "edge host already created or pending";
  public static final String STATUS_EDGE_HOST_ERROR = "error creating edge host request";
  public static final String STATUS_CPS_CANCELLED = "cps cancelled";
  public static final String STATUS_CPS_FAILED = "cps failed";
  public static final String STATUS_CPS_ERROR = "cps error";
  public static final String STATUS_CPS_AWAITING_USER = "cps awaiting user";


  /**
   * All status constants are lowercase, so the helpers lowercase their input to match: "CPS
   * Failed" counts as both complete and failure. "cps error" is a failure but not complete, and
   * "cps awaiting user" is in none of the three sets.
   */
  public static final Collection<String> COMPLETE_STATUSES = ImmutableSet.of(
      STATUS_REQUEST_COMPLETE, STATUS_EDGE_HOST_EXISTS, STATUS_EDGE_HOST_ERROR, STATUS_CPS_CANCELLED,
      STATUS_CPS_FAILED);
  public static final Set<String> FAILURE_STATUSES = ImmutableSet.of(STATUS_CPS_FAILED, STATUS_CPS_ERROR);
  public static final Set<String> SUCCESS_STATUSES = ImmutableSet.of(STATUS_REQUEST_COMPLETE, STATUS_EDGE_HOST_EXISTS, STATUS_EDGE_HOST_ERROR);

  /**
   * Stays -1 until setId or the full constructor sets it; the no-argument constructor leaves the
   * other fields at Java defaults.
   */
  private long id = -1L;
  private long spsId;
  private long jobId;
  private long created;
  private long updated;
  private int secureEdgeHostnameIdx;
  private String status;
  private long lastStatusChange;
  private String createType;
  private boolean complete;
  private String workflowProgress;

  public SpsRequest() {
  }

  public SpsRequest(long id, long spsId, long jobId,
                    long created, long updated, int secureEdgeHostnameIdx,
                    String status, long lastStatusChange,
                    String createType, boolean complete, String workflowProgress) {
    this.id = id;
    this.spsId = spsId;
    this.jobId = jobId;
    this.created = created;
    this.updated = updated;
    this.secureEdgeHostnameIdx = secureEdgeHostnameIdx;
    this.status = status;
    this.lastStatusChange = lastStatusChange;
    this.createType = createType;
    this.complete = complete;
    this.workflowProgress = workflowProgress;
  }

  /**
   * Calls toLowerCase on its argument, so a null status throws NullPointerException; the other
   * static status helpers do the same.
   */
  public static boolean isCompleteStatus(String status) {
    return COMPLETE_STATUSES.contains(status.toLowerCase());
  }

  public static boolean isSuccessStatus(String status) {
    return SUCCESS_STATUSES.contains(status.toLowerCase());
  }

  public static boolean isFailureStatus(String status) {
    return FAILURE_STATUSES.contains(status.toLowerCase());
  }

  public static boolean isAwaitingUserStatus(String status) {
    return STATUS_CPS_AWAITING_USER.equals(status.toLowerCase());
  }

  @Override
  @JsonIgnore
  public String getTableName() {
    return "sps_requests";
  }

  @Override
  public Long getId() {
    return id;
  }

  @Override
  @JsonIgnore
  public Class<Long> getIdClass() {
    return Long.class;
  }

  /**
   * Compares against CREATE_TYPE_SAN exactly, without lowercasing, so "SAN" gives false, unlike
   * the status helpers.
   */
  @JsonIgnore
  public boolean isCreateRequest() {
    return CREATE_TYPE_SAN.equals(createType);
  }

  @Override
  public void setId(Long id) {
    this.id = id;
  }

  public long getCreated() {
    return created;
  }

  public void setCreated(long created) {
    this.created = created;
  }

  public long getUpdated() {
    return updated;
  }

  public void setUpdated(long updated) {
    this.updated = updated;
  }

  public long getSpsId() {
    return spsId;
  }

  public void setSpsId(long spsId) {
    this.spsId = spsId;
  }

  public long getJobId() {
    return jobId;
  }

  public void setJobId(long jobId) {
    this.jobId = jobId;
  }

  public int getSecureEdgeHostnameIdx() {
    return secureEdgeHostnameIdx;
  }

  public void setSecureEdgeHostnameIdx(int secureEdgeHostnameIdx) {
    this.secureEdgeHostnameIdx = secureEdgeHostnameIdx;
  }

  public String getStatus() {
    return status;
  }

  public void setStatus(String status) {
    this.status = status;
  }

  public long getLastStatusChange() {
    return lastStatusChange;
  }

  public void setLastStatusChange(long lastStatusChange) {
    this.lastStatusChange = lastStatusChange;
  }

  public String getCreateType() {
    return createType;
  }

  public void setCreateType(String createType) {
    this.createType = createType;
  }

  /**
   * Returns the stored flag only; isStatusComplete judges by the status text instead, and the two
   * can disagree.
   */
  public boolean getComplete() {
    return complete;
  }

  public String getWorkflowProgress() {
    return this.workflowProgress;
  }

  public void setWorkflowProgress(String workflowProgress) {
    this.workflowProgress = workflowProgress;
  }

  public void setComplete(boolean complete) {
    this.complete = complete;
  }

  /**
   * A null status gives false here instead of the NullPointerException the static helper would
   * throw.
   */
  @JsonIgnore
  public boolean isStatusComplete() {
    return status != null && isCompleteStatus(status);
  }

  @JsonIgnore
  public boolean isStatusSuccess() {
    return status != null && isSuccessStatus(status);
  }


  /**
   * Leaves out workflowProgress, which equals does compare; the contract still holds, since
   * objects that differ only in progress share a hash and equals then tells them apart.
   */
  @Override
  public int hashCode() {
    return Objects.hash(id, spsId, jobId, created, updated, secureEdgeHostnameIdx, status, lastStatusChange, createType, complete);
  }

  @Override
  public boolean equals(Object obj) {
    if (this == obj) return true;
    if (obj instanceof SpsRequest) {
      SpsRequest request = (SpsRequest) obj;
      // Compares primitives with == and the nullable strings with Objects.equals, so two null
      // statuses count as equal.
      return request.id == this.id &&
          request.spsId == this.spsId &&
          request.jobId == this.jobId &&
          request.created == this.created &&
          request.updated == this.updated &&
          request.secureEdgeHostnameIdx == this.secureEdgeHostnameIdx &&
          Objects.equals(request.status, this.status) &&
          request.lastStatusChange == this.lastStatusChange &&
          Objects.equals(request.createType, this.createType) &&
          request.complete == this.complete &&
          Objects.equals(request.workflowProgress, this.workflowProgress);
    } else {
      return false;
    }
  }


}
