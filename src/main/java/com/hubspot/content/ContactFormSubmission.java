/*
 * Immutable value object: the constructor stores its ten arguments as given, with no checks or
 * copies, and each getter carries @JsonProperty, so Jackson writes every field under the same name
 * as the field. userAgent and pageId are Guava Optionals, so their absence is an explicit value;
 * every other field may simply hold null, which is passed through as is.
 */
package com.hubspot.content;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.common.base.Optional;

/**
 * The JSON body of an export audit (ExportAuditClient.createExportAudit): who exported what, from
 * where, and which kind of record the export holds.
 */
public class ContactFormSubmission {
  private final Integer portalId;
  private final String emailAddress;
  private final String message;
  private final Optional<String> userAgent;
  private final String pageUrl;
  private final Optional<Integer> pageId;
  private final Integer userId;
  private final String remoteAddress;
  private final String filePath;
  private final SubmissionRecordType submissionRecordType;

  /**
   * Arguments are assigned by reference, so a caller that wants usable Optionals must pass
   * Optional.absent() rather than null for userAgent and pageId; nothing here substitutes one.
   */
  public ContactFormSubmission(Integer portalId,
                               String emailAddress,
                               String message,
                               Optional<String> userAgent,
                               String pageUrl,
                               Optional<Integer> pageId,
                               Integer userId,
                               String remoteAddress,
                               String filePath,
                               SubmissionRecordType submissionRecordType) {
    this.portalId = portalId;
    this.emailAddress = emailAddress;
    this.message = message;
    this.userAgent = userAgent;
    this.pageUrl = pageUrl;
    this.pageId = pageId;
    this.userId = userId;
    this.remoteAddress = remoteAddress;
    this.filePath = filePath;
    this.submissionRecordType = submissionRecordType;
  }

  /**
   * The explicit names pin the JSON keys to the field names, so renaming a getter does not change
   * the written output.
   */
  @JsonProperty("portalId")
  public Integer getPortalId() {
    return portalId;
  }

  @JsonProperty("emailAddress")
  public String getEmailAddress() {
    return emailAddress;
  }

  @JsonProperty("message")
  public String getMessage() {
    return message;
  }

  /**
   * Guava Optional, not java.util.Optional, so it must be built with Optional.of or
   * Optional.absent.
   */
  @JsonProperty("userAgent")
  public Optional<String> getUserAgent() {
    return userAgent;
  }

  @JsonProperty("pageUrl")
  public String getPageUrl() {
    return pageUrl;
  }

  @JsonProperty("pageId")
  public Optional<Integer> getPageId() {
    return pageId;
  }

  @JsonProperty("userId")
  public Integer getUserId() {
    return userId;
  }

  @JsonProperty("remoteAddress")
  public String getRemoteAddress() {
    return remoteAddress;
  }

  @JsonProperty("filePath")
  public String getFilePath() {
    return filePath;
  }

  @JsonProperty("submissionRecordType")
  public SubmissionRecordType getSubmissionRecordType() {
    return submissionRecordType;
  }

  /**
   * The kind of record a submission holds. No caller names a constant yet.
   */
  public enum SubmissionRecordType {
  }
}
