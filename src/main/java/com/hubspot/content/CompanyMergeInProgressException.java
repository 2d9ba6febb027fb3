package com.hubspot.content;

/**
 * Indicates that a merge of the company is already running, so another merge is refused (HTTP
 * 409).
 */
public class CompanyMergeInProgressException extends HttpStatusException {

  public CompanyMergeInProgressException() {
    super(409, "A merge of this company is already in progress", null);
  }
}
