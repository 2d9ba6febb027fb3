package com.hubspot.content;

/**
 * Holds the kinds of user verification that VerificationSender can send.
 */
public final class UserVerification {

  private UserVerification() {
  }

  /**
   * The lower-cased name is the last segment of the verification path, e.g. MARKETING becomes
   * "marketing".
   */
  public enum NotificationListener {
    MARKETING,
    SALES
  }
}
