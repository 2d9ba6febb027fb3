/*
 * Wraps the same header names as TypedHeader values tagged with their value type: the origin ids
 * as Integer, and the reason, source and fill-or-kill headers as String. The type parameter exists
 * only at compile time, and each instance holds just the name.
 */
package com.hubspot.content;

public final class TypedApiHeaders {
  public static final TypedHeader<Integer> ORIGIN_USER_ID_HEADER = TypedHeader.of("X-Origin-UserId");
  public static final TypedHeader<Integer> ORIGIN_HUB_ID_HEADER = TypedHeader.of("X-Origin-HubId");
  public static final TypedHeader<Integer> ORIGIN_GROUP_ID_HEADER = TypedHeader.of("X-Origin-GroupId");
  public static final TypedHeader<String> REQUEST_REASON_HEADER = TypedHeader.of("X-HubSpot-Request-Reason");
  public static final TypedHeader<String> REQUEST_SOURCE_HEADER = TypedHeader.of("X-HubSpot-Request-Source");
  public static final TypedHeader<String> FILL_OR_KILL_HEADER = TypedHeader.of("X-Fill-Or-Kill");
  
  private TypedApiHeaders() {
    throw new AssertionError("do not instantiate");
  }
}
