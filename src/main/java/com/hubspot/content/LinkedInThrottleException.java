package com.hubspot.content;

/**
 * LinkedIn refused a call because the throttle limit for the resource is reached.
 */
public class LinkedInThrottleException extends LinkedInRuntimeException {

  public LinkedInThrottleException(String message) {
    super(message);
  }
}
