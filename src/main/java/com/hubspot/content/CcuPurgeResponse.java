/*
 * Mutable bean that CcuV3Client's purge calls name as the response class, so a successful reply is
 * turned into an instance of it. Fields the reply does not fill keep Java defaults: 0 for the int
 * fields and null for the strings.
 */
package com.hubspot.content;

/**
 * Unlike the request and status classes, it defines no toString, so logging an instance prints
 * only the default Object form.
 */
public class CcuPurgeResponse {
  private int httpStatus;
  private String title;
  private String detail;
  private int estimatedSeconds;
  private String purgeId;
  private String supportId;
  private int pingAfterSeconds;
  private String progressUri;
  private String type;

  public String getTitle() {
    return title;
  }

  public void setTitle(String title) {
    this.title = title;
  }

  public String getType() {
    return type;
  }

  public void setType(String type) {
    this.type = type;
  }

  public int getHttpStatus() {
    return httpStatus;
  }

  public void setHttpStatus(int httpStatus) {
    this.httpStatus = httpStatus;
  }

  public String getDetail() {
    return detail;
  }

  public void setDetail(String detail) {
    this.detail = detail;
  }

  public int getEstimatedSeconds() {
    return estimatedSeconds;
  }

  public void setEstimatedSeconds(int estimatedSeconds) {
    this.estimatedSeconds = estimatedSeconds;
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

}
