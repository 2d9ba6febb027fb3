/*
 * IOException carrying two underlying failures, whose message reports the summary followed by both
 * failures' messages.
 */
package com.hubspot.content;

import java.io.IOException;

public class DualFailureException extends IOException {
  private final String summary;
  private final Exception primaryFailure;
  private final Exception secondaryFailure;
  public DualFailureException(
      String summary,
      Exception primaryFailure,
      Exception secondaryFailure) {
    super(summary);
    this.summary = summary;
    this.primaryFailure = primaryFailure;
    this.secondaryFailure = secondaryFailure;
  }

  @Override
  public String getMessage() {
    // Built on each call; summary "put failed" with messages "a" and "b" gives "put failed;
    // Primary message=a; Secondary message=b".
    return String.format(
        "%s; Primary message=%s; Secondary message=%s",
        summary,
        primaryFailure.getMessage(),
        secondaryFailure.getMessage());
  }
}
