package com.hubspot.content;

/**
 * Both getters must return non-null values for a build to succeed.
 */
public interface ProtectorMatcherRequestData {

  /**
   * The protector matcher type
   */
  ProtectorMatcherType getProtectorMatcherType();


  /**
   * The protector type
   */
  BounceTypes.ProtectorMessages.ProtectorType getProtector();
}
