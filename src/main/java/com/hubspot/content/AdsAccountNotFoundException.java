/*
 * Checked exception that carries a message and a Reason, read back through getReason; the Reason
 * enum has one constant.
 */
package com.hubspot.content;

public class AdsAccountNotFoundException extends Exception {

  public enum Reason {
    ADS_ACCOUNT_NOT_FOUND
  }

  private final Reason reason;

  public AdsAccountNotFoundException(String message, Reason reason) {
    super(message);
    this.reason = reason;
  }

  public Reason getReason() {
    return reason;
  }
}
