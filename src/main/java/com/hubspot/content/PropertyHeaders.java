/*
 * Supplies the fixed request header sets for property calls: getHeaders returns the id and source
 * headers by default, and adds the internal-permissions override header when override is true.
 * Both sets are built once and are immutable.
 */
package com.hubspot.content;

import com.google.common.collect.ImmutableSet;

import java.util.Set;

public final class PropertyHeaders {
  /**
   * Default value is the name of the API import source.
   */
  public static final HeaderParam<String> sourceHeader =
      HeaderParam.of(TypedHeader.of("X-Properties-Source"), PropertyProtos.ImportSource.API.name());
  public static final HeaderParam<Integer> idHeader =
      HeaderParam.of(TypedHeader.of("X-Properties-Id"), 2);
  public static final HeaderParam<Boolean> overrideHeader =
      HeaderParam.of(TypedHeader.of("X-Override-Internal-Permissions"), true);

  private static final Set<HeaderParam> defaultHeaders = ImmutableSet.of(idHeader, sourceHeader);
  private static final Set<HeaderParam> overrideHeaders =
      ImmutableSet.of(idHeader, sourceHeader, overrideHeader);

  public static Set<HeaderParam> getHeaders(boolean override) {
    if (override)
      return overrideHeaders;
    else
      return defaultHeaders;
  }
}
