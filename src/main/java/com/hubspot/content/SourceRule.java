/*
 * Describes a visit source with optional detail strings and an optional rule name, and its
 * three-argument constructor carries JSON property names for binding. Equality and hashing use
 * only the visit source and the details, so two rules that differ only by name are equal.
 */
package com.hubspot.content;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.seventeen.common.base.Objects;

import java.util.Collections;
import java.util.List;

public class SourceRule {
  private final VisitSource visitSource;
  private final List<String> details;
  private final String ruleName;

  public SourceRule(VisitSource visitSource) {
    // The shorter constructors default the details to an empty list and the rule name to null.
    this(visitSource, Collections.<String> emptyList(), null);
  }

  public SourceRule(VisitSource visitSource, List<String> details) {
    this(visitSource, details, null);
  }

  public SourceRule(
    @JsonProperty("visitSource") VisitSource visitSource,
    @JsonProperty("details") List<String> details,
    @JsonProperty("ruleName") String ruleName
  ) {
    this.visitSource = visitSource;
    this.details = details;
    this.ruleName = ruleName;
  }

  public VisitSource getVisitSource() {
    return this.visitSource;
  }

  public List<String> getDetails() {
    return this.details;
  }

  public String getRuleName() {
    return this.ruleName;
  }

  public String getDetail(int i) {
    return detailOrEmpty(this.details, i);
  }

  /**
   * Returns "" when the index is past the end or when the detail is the placeholder id. For
   * details ["x", PLACEHOLDER_ID], index 0 gives "x", while indices 1 and 2 give "". A negative
   * index throws IndexOutOfBoundsException.
   */
  public static String detailOrEmpty(List<String> details, int i) {
    return (details.size() <= i || details.get(i).equals(ReportConstants.PLACEHOLDER_ID)) ? "" : details.get(i);
  }

  @Override
  public String toString() {
    return Objects.toStringHelper(SourceRule.class)
        .add("visitSource", visitSource)
        .add("details", details)
        .add("ruleName", ruleName)
        .toString();
  }

  @Override
  public boolean equals(Object obj) {
    if (obj == null) {
      return false;
    }
    if (obj == this) {
      return true;
    }
    if (obj.getClass() != getClass()) {
      return false;
    }

    SourceRule other = (SourceRule) obj;
    return Objects.equal(this.visitSource, other.visitSource) && Objects.equal(this.details, other.details);
  }

  @Override
  public int hashCode() {
    return Objects.hashCode(visitSource, details);
  }
}
