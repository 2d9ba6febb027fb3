/*
 * Deprecated copy of the same header-name strings, with a no-op warmUp. Unlike ApiHeaders, its
 * private constructor does not throw, so reflection can still create an instance.
 */
package com.hubspot.content;

@Deprecated
public final class LegacyApiHeaders {
  @Deprecated
  public static final String ORIGIN_USER_ID_HEADER = "X-Origin-UserId";

  @Deprecated
  public static final String ORIGIN_HUB_ID_HEADER = "X-Origin-HubId";

  @Deprecated
  public static final String ORIGIN_GROUP_ID_HEADER = "X-Origin-GroupId";

  @Deprecated
  public static final String REQUEST_REASON_HEADER = "X-HubSpot-Request-Reason";

  @Deprecated
  public static final String REQUEST_SOURCE_HEADER = "X-HubSpot-Request-Source";

  @Deprecated
  public static final String FILL_OR_KILL_HEADER = "X-Fill-Or-Kill";

  private LegacyApiHeaders() {
  }

  /**
   * Intentionally empty.
   */
  @Deprecated
  public static void warmUp() {
  }
}
