/*
 * Enumerates the outcomes of a fetch; each constant carries a lowercase label that getStatus
 * returns.
 */
package com.hubspot.content;

public enum FetchStatus {
  SUCCESS("success"),
  TIMEOUT("timeout"),
  FAILURE("failure"),
  CACHED("cached");

  private final String status;

  FetchStatus(String status) {
    this.status = status;
  }

  public String getStatus() {
    return status;
  }
}
