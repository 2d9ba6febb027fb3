/*
 * Bean that CcuV2Client.getPurgeStatus names as its response class, so a successful status reply
 * is turned into one of these. Getters and setters pair one-to-one with the fields, and toString
 * prints every field for logging.
 */
package com.hubspot.content;

import java.time.Instant;

public class CcuPurgeStatusResponse {
  /**
   * Unset int fields stay 0 and unset object fields stay null.
   */
  private int httpStatus;
  private int originalEstimatedSeconds;
  private int originalQueueLength;
  private int pingAfterSeconds;
  private String progressUri;
  private String purgeId;
  private String supportId;
  /**
   * Kept as a raw String while submissionTime is an Instant, so code comparing the two has to
   * convert completionTime itself.
   */
  private String completionTime;
  private String submittedBy;
  /**
   * A plain String rather than an enum, so any status value sent back is kept as is.
   */
  private String purgeStatus;
  private Instant submissionTime;

  public int getHttpStatus() {
    return httpStatus;
  }

  public void setHttpStatus(int httpStatus) {
    this.httpStatus = httpStatus;
  }

  public int getOriginalEstimatedSeconds() {
    return originalEstimatedSeconds;
  }

  public void setOriginalEstimatedSeconds(int originalEstimatedSeconds) {
    this.originalEstimatedSeconds = originalEstimatedSeconds;
  }

  public int getOriginalQueueLength() {
    return originalQueueLength;
  }

  public void setOriginalQueueLength(int originalQueueLength) {
    this.originalQueueLength = originalQueueLength;
  }

  public int getPingAfterSeconds() {
    return pingAfterSeconds;
  }

  public void setPingAfterSeconds(int pingAfterSeconds) {
    this.pingAfterSeconds = pingAfterSeconds;
  }

  public String getProgressUri() {
    return progressUri;
  }

  public void setProgressUri(String progressUri) {
    this.progressUri = progressUri;
  }

  public String getPurgeId() {
    return purgeId;
  }

  public void setPurgeId(String purgeId) {
    this.purgeId = purgeId;
  }

  public String getSupportId() {
    return supportId;
  }

  public void setSupportId(String supportId) {
    this.supportId = supportId;
  }

  public String getCompletionTime() {
    return completionTime;
  }

  public void setCompletionTime(String completionTime) {
    this.completionTime = completionTime;
  }

  public String getSubmittedBy() {
    return submittedBy;
  }

  public void setSubmittedBy(String submittedBy) {
    this.submittedBy = submittedBy;
  }

  public String getPurgeStatus() {
    return purgeStatus;
  }

  public void setPurgeStatus(String purgeStatus) {
    this.purgeStatus = purgeStatus;
  }

  public Instant getSubmissionTime() {
    return submissionTime;
  }

  public void setSubmissionTime(Instant submissionTime) {
    this.submissionTime = submissionTime;
  }

  @Override
  public String toString() {
    // All eleven fields appear. String values are wrapped in single quotes, while ints and the
    // Instant are printed bare; a null string prints as 'null' inside the quotes.
    return "CcuPurgeStatusResponse{" +
        "httpStatus=" + httpStatus +
        ", originalEstimatedSeconds=" + originalEstimatedSeconds +
        ", originalQueueLength=" + originalQueueLength +
        ", pingAfterSeconds=" + pingAfterSeconds +
        ", progressUri='" + progressUri + '\'' +
        ", purgeId='" + purgeId + '\'' +
        ", supportId='" + supportId + '\'' +
        ", completionTime='" + completionTime + '\'' +
        ", submittedBy='" + submittedBy + '\'' +
        ", purgeStatus='" + purgeStatus + '\'' +
        ", submissionTime=" + submissionTime +
        '}';
  }

}
