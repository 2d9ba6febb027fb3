/*
 * Immutable moderation status made of a code and a display name, with three shared constants and a
 * lookup from code; equality and hashing use both fields.
 */
package com.hubspot.content;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Objects;

public class ModerationStatus {
  private final String code;
  private final String name;
  private static final String INACTIVE_CODE = "inactive";
  private static final String ACTIVE_CODE = "active";
  private static final String REVIEW_CODE = "review";

  public static final ModerationStatus INACTIVE = new ModerationStatus(INACTIVE_CODE, "Inactive");
  public static final ModerationStatus REVIEW = new ModerationStatus(REVIEW_CODE, "Under Review");
  public static final ModerationStatus ACTIVE = new ModerationStatus(ACTIVE_CODE, "Active");

  /**
   * Returns the shared constant for "inactive", "active" or "review"; any other code throws
   * IllegalArgumentException naming it, and a null code throws NullPointerException from the
   * string switch.
   */
  public static ModerationStatus fromCode(String code) {
    switch (code) {
      case INACTIVE_CODE:
        return INACTIVE;
      case ACTIVE_CODE:
        return ACTIVE;
      case REVIEW_CODE:
        return REVIEW;
      default:
        throw new IllegalArgumentException(String.format("Unexpected status code: %s", code));
    }
  }

  public ModerationStatus(
          @JsonProperty("code") String code,
          @JsonProperty("name") String name
  ) {
    this.code = code;
    this.name = name;
  }

  public String getCode() {
    return this.code;
  }

  public String getName() {
    return this.name;
  }

  @Override
  public int hashCode() {
    return Objects.hash(this.code, this.name);
  }

  /**
   * Requires the same exact class and equal code and name, so new ModerationStatus("active",
   * "Live") does not equal ACTIVE despite the shared code.
   */
  @Override
  public boolean equals(Object obj) {
    if (this == obj) {
      return true;
    }

    if (obj == null) {
      return false;
    }

    if (getClass() != obj.getClass()) {
      return false;
    }

    ModerationStatus other = (ModerationStatus) obj;

    if (!Objects.equals(this.code, other.code)) {
      return false;
    }

    if (!Objects.equals(this.name, other.name)) {
      return false;
    }

    return true;
  }
}
