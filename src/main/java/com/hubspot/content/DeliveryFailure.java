/*
 * Value object for a failed delivery, holding a status, a reason and an optional FailureCategory.
 * Jackson can build it from JSON, and it compares and hashes by all three fields.
 */
package com.hubspot.content;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.thirteen.common.base.Objects;

/**
 * Extra JSON fields are dropped rather than failing deserialization, so payloads may carry more
 * than these three properties.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class DeliveryFailure {
  private final String status;
  private final String reason;
  private final FailureCategory category;

  @JsonCreator
  public DeliveryFailure(@JsonProperty("status") String status, @JsonProperty("reason") String reason, @JsonProperty("category") FailureCategory category) {
    this.reason = reason;
    this.status = status;
    this.category = category;
  }

  /**
   * Leaves category null, so hasCategory reports false for failures built this way.
   */
  public DeliveryFailure(String status, String reason) {
    this(status, reason, null);
  }

  /**
   * A null category, from the two-argument constructor or from JSON without a category, gives
   * false.
   */
  @JsonIgnore
  public boolean hasCategory() {
    return category != null;
  }

  public String getReason() {
    return reason;
  }

  public String getStatus() {
    return status;
  }

  public FailureCategory getCategory() {
    return category;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }

    if (o == null || getClass() != o.getClass()) {
      return false;
    }

    DeliveryFailure that = (DeliveryFailure) o;

    // The comparison is null-safe for each field, so two failures with the same status and reason
    // and both categories null are equal.
    return Objects.equal(this.category, that.category) &&
        Objects.equal(this.reason, that.reason) &&
        Objects.equal(this.status, that.status);
  }

  @Override
  public int hashCode() {
    // Hashes the same three fields that equals compares, which keeps equal failures in the same
    // hash bucket.
    return Objects.hashCode(reason, status, category);
  }

  @Override
  public String toString() {
    return Objects.toStringHelper(this)
        .add("status", status)
        .add("reason", reason)
        .add("category", category)
        .toString();
  }
}
