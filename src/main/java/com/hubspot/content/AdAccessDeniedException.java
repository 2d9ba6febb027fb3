package com.hubspot.content;

/**
 * The member has no access to the ads accounts that were asked for (a 403 from the ads API). A
 * checked exception that keeps the HTTP failure as its cause.
 */
public class AdAccessDeniedException extends Exception {

  public AdAccessDeniedException(Throwable cause) {
    super(cause);
  }
}
