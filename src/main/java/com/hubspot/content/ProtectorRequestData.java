package com.hubspot.content;

/**
 * ProtectorRequest requires both; the primitive id is tracked as set separately.
 */
public interface ProtectorRequestData {

  /**
   * External ID of a Protector Matcher. The matcher defines the type of protector and info that is required from the
   * sender email to create the Protector
   */
  long getProtectorMatcherId();


  /**
   * MX Group for sending/receiving email from
   */
  String getMxGroup();
}
