/*
 * Maps numeric account status codes to named constants and back. Each constant carries its code,
 * and a lookup table built once from all constants serves the reverse direction.
 */
package com.hubspot.content;

import java.util.Arrays;
import java.util.Map;
import java.util.function.Function;
import java.util.stream.Collectors;

public enum AdAccountStatus {
    ACTIVE(1),
    DISABLED(2),
    UNSETTLED(3),
    PENDING_RISK_REVIEW(7),
    IN_GRACE_PERIOD(9),
    PENDING_CLOSURE(100),
    CLOSED(101),
    PENDING_SETTLEMENT(8),
    ANY_ACTIVE(201),
    ANY_CLOSED(202);
  
  private final int statusCode;

  AdAccountStatus(int statusCode) {
    this.statusCode = statusCode;
  }

  public int getStatusCode() {
    return statusCode;
  }

  /**
   * Built when the class loads; each code must stay unique, because a duplicate key would make
   * toMap throw and the enum would fail to initialize.
   */
  private static final Map<Integer, AdAccountStatus> byStatusCode = Arrays.asList(AdAccountStatus.values()).stream()
      .collect(Collectors.toMap(x -> x.getStatusCode(), Function.identity()));

  /**
   * Returns null for any code that no constant carries, such as 4 or 50.
   */
  public static AdAccountStatus fromStatusCode(int statusCode) {
    return byStatusCode.get(statusCode);
  }
}
