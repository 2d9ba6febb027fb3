/*
 * Enumerates lifecycle statuses, each tied to its text, with a lookup from text built once at
 * class load.
 */
package com.hubspot.content;

import com.google.common.collect.ImmutableMap;

import java.util.Arrays;
import java.util.stream.Collectors;

public enum LifecycleStatus {
  ACTIVE("active"),
  INACTIVE("inactive"),
  FAILED("failed"),
  INITIALIZING("initializing"),
  REVIEW("review"),
  REJECTED("rejected"),
  COMPLETED("completed"),
  CLOSED("closed"),
  UNKNOWN("hs-only-unknown");

  /**
   * Built from every constant in the static initializer; Collectors.toMap throws on a duplicate
   * text, so each statusText must stay unique.
   */
  private static final ImmutableMap<String, LifecycleStatus> STATUS_BY_TEXT;
  static {
    STATUS_BY_TEXT = ImmutableMap.copyOf(
        Arrays.stream(values()).collect(Collectors.toMap(LifecycleStatus::getStatusText, status -> status)));
  }

  private final String statusText;

  LifecycleStatus(String statusText) {
    this.statusText = statusText;
  }

  public String getStatusText() {
    return statusText;
  }

  /**
   * Exact, case-sensitive match; unknown text such as "Active" returns null rather than UNKNOWN.
   */
  public static LifecycleStatus fromStatusText(String statusText) {
    return STATUS_BY_TEXT.get(statusText);
  }
}
