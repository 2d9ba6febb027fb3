/*
 * Holds the header names as string constants and cannot be instantiated.
 */
package com.hubspot.content;

public final class ApiHeaders {
  public static final String ORIGIN_USER_ID_HEADER = "X-Origin-UserId";
  public static final String ORIGIN_HUB_ID_HEADER = "X-Origin-HubId";
  public static final String ORIGIN_GROUP_ID_HEADER = "X-Origin-GroupId";
  public static final String REQUEST_REASON_HEADER = "X-HubSpot-Request-Reason";
  public static final String REQUEST_SOURCE_HEADER = "X-HubSpot-Request-Source";
  public static final String FILL_OR_KILL_HEADER = "X-Fill-Or-Kill";
  
  private ApiHeaders() {
    // Throwing here makes even reflective construction fail.
    throw new AssertionError("do not instantiate");
  }
  
  /** Intentionally empty. */
  public static void warmUp() {
  }
}
