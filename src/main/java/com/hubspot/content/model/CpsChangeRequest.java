/*
 * Holds one change-request record as a mutable bean with a getter and setter for each field. It
 * can be built empty or filled through the full constructor. The annotation names the
 * lower-case-with-underscores strategy, so a property such as cpsChangeId maps to cps_change_id.
 */
package com.hubspot.content.model;

import com.fasterxml.jackson.databind.PropertyNamingStrategy;
import com.hubspot.content.NamingStrategy;

@NamingStrategy(PropertyNamingStrategy.LowerCaseWithUnderscoresStrategy.class)
public class CpsChangeRequest {
  /**
   * Only the no-argument constructor leaves this at -1; the other fields then start at 0, false or
   * null.
   */
  private long id = -1;
  private long cpsChangeId;
  private long enrollmentId;
  private int secureEdgeHostnameIdx;
  private boolean complete;
  private long created;
  private long updated;
  private String state;
  private String status;

  public CpsChangeRequest() {}

  /**
   * Copies each argument straight into its field with no checks, so null state or status strings
   * are kept as given.
   */
  public CpsChangeRequest(long id, long cpsChangeId, long enrollmentId,
                          int secureEdgeHostnameIdx, boolean complete, long created,
                          long updated, String state, String status) {
    this.id = id;
    this.cpsChangeId = cpsChangeId;
    this.enrollmentId = enrollmentId;
    this.secureEdgeHostnameIdx = secureEdgeHostnameIdx;
    this.complete = complete;
    this.created = created;
    this.updated = updated;
    this.state = state;
    this.status = status;
  }

  public long getId() {
    return id;
  }

  public void setId(long id) {
    this.id = id;
  }

  public long getCpsChangeId() {
    return cpsChangeId;
  }

  public void setCpsChangeId(long cpsChangeId) {
    this.cpsChangeId = cpsChangeId;
  }

  public long getEnrollmentId() {
    return enrollmentId;
  }

  public void setEnrollmentId(long enrollmentId) {
    this.enrollmentId = enrollmentId;
  }

  public int getSecureEdgeHostnameIdx() {
    return secureEdgeHostnameIdx;
  }

  public void setSecureEdgeHostnameIdx(int secureEdgeHostnameIdx) {
    this.secureEdgeHostnameIdx = secureEdgeHostnameIdx;
  }

  public boolean isComplete() {
    return complete;
  }

  public void setComplete(boolean complete) {
    this.complete = complete;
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

  public String getState() {
    return state;
  }

  public void setState(String state) {
    this.state = state;
  }

  public String getStatus() {
    return status;
  }

  public void setStatus(String status) {
    this.status = status;
  }
}
