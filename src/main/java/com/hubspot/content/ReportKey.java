/*
 * Identifies one stored report value by hub, report type, primary and secondary breakdown lists,
 * date and field code, and defines the order in which sorted key sets hold these keys. Equality,
 * hashing and compareKeys all cover the same six fields, so a naturally sorted set and a hash set
 * treat the same keys as duplicates. KEY_ORDER sorts by the first four fields only.
 * ReportKeyStreams depends on hub and then report type leading this order when it scans a range.
 */
package com.hubspot.content;

import com.google.common.base.Optional;
import com.google.seventeen.common.base.Objects;
import com.google.seventeen.common.collect.ComparisonChain;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public class ReportKey implements Comparable {
  private final int hubId;
  private final ReportType reportType;
  /**
   * The breakdown lists are held exactly as passed in. Callers must not change them after a key is
   * built, or its equality, hash and sort position change with them.
   */
  private final List<String> primaryBreakdowns;
  private final List<String> secondaryBreakdowns;
  private final int dateInt;
  private final AnalyticsData.ReportFieldCode reportFieldCode;

  public ReportKey(final int hubId, final ReportType reportType,
      final List<String> primaryBreakdowns, final List<String> secondaryBreakdowns,
      final int dateInt, final AnalyticsData.ReportFieldCode reportFieldCode) {
    this.hubId = hubId;
    this.reportType = reportType;
    this.primaryBreakdowns = primaryBreakdowns;
    this.secondaryBreakdowns = secondaryBreakdowns;
    this.dateInt = dateInt;
    this.reportFieldCode = reportFieldCode;
  }

  public int getHubId() {
    return this.hubId;
  }

  public ReportType getReportType() {
    return this.reportType;
  }

  public List<String> getPrimaryBreakdowns() {
    return this.primaryBreakdowns;
  }

  public List<String> getSecondaryBreakdowns() {
    return this.secondaryBreakdowns;
  }

  public int getDateInt() {
    return this.dateInt;
  }

  public AnalyticsData.ReportFieldCode getReportFieldCode() {
    return this.reportFieldCode;
  }

  /**
   * Builds keys for every shorter, non-empty prefix of the secondary breakdowns, longest first:
   * [a, b, c] gives keys with [a, b] and then [a]. Lists of size 0 or 1 give an empty result. Each
   * prefix is a subList view over this key's list.
   */
  public List<ReportKey> getPrefixKeys() {
    final List<ReportKey> result = new ArrayList<>();

    for (int i = this.secondaryBreakdowns.size() - 1; i > 0; i--) {

      result.add(new ReportKey(this.hubId, this.reportType, this.primaryBreakdowns, this.secondaryBreakdowns.subList(0, i),
          this.dateInt, this.reportFieldCode));
    }

    return result;
  }

  /**
   * Drops only the last secondary breakdown, so [a, b, c] gives [a, b]. With one or no secondary
   * breakdowns the result is absent, so this never produces a key with an empty list.
   */
  public Optional<ReportKey> withoutLastSecondaryBreakdown() {
    Optional<ReportKey> result = Optional.absent();

    if (this.secondaryBreakdowns.size() > 1) {
      result = Optional.of(new ReportKey(this.hubId, this.reportType, this.primaryBreakdowns, 
          this.secondaryBreakdowns.subList(0, this.secondaryBreakdowns.size() - 1), this.dateInt, 
          this.reportFieldCode));
    }

    return result;
  }

  @Override
  public boolean equals(final Object o) {
    if (this == o) {
      return true;
    } else if (o != null && this.getClass() == o.getClass()) {
      final ReportKey other = (ReportKey) o;

      if (this.dateInt != other.dateInt) {
        return false;
      } else if (this.hubId != other.hubId) {
        return false;
      } else if (!this.primaryBreakdowns.equals(other.primaryBreakdowns)) {
        return false;
      } else if (this.reportFieldCode != other.reportFieldCode) {
        return false;
      } else if (this.reportType != other.reportType) {
        return false;
      } else if (!this.secondaryBreakdowns.equals(other.secondaryBreakdowns)) {
        return false;
      } else {
        return true;
      }
    } else {
      return false;
    }
  }

  @Override
  public int hashCode() {
    return Objects.hashCode(
      hubId,
      reportType,
      dateInt,
      primaryBreakdowns,
      secondaryBreakdowns,
      reportFieldCode
    );
  }

  public String toString() {
    return Objects.toStringHelper(this).add("hubId", hubId).add("reportType", reportType)
        .add("primaryBreakdowns", primaryBreakdowns).add("secondaryBreakdowns", secondaryBreakdowns).add("dateInt", dateInt)
        .add("reportFieldCode", reportFieldCode).toString();
  }
  
  /**
   * Compares field by field and stops at the first difference. Enums compare by declaration order,
   * not by code, and breakdown lists compare lexicographically with shorter prefixes first.
   */
  public int compareKeys(ReportKey other) {
    return ComparisonChain.start()
        .compare(this.hubId, other.getHubId())
        .compare(this.reportType, other.getReportType())
        .compare(this.primaryBreakdowns, other.getPrimaryBreakdowns(), BreakdownComparator.NATURAL_ORDER)
        .compare(this.secondaryBreakdowns, other.getSecondaryBreakdowns(), BreakdownComparator.NATURAL_ORDER)
        .compare(this.dateInt, other.getDateInt())
        .compare(this.reportFieldCode, other.getReportFieldCode())
        .result();
  }
  
  /**
   * Any argument that is not a ReportKey throws ClassCastException.
   */
  public int compareTo(Object other) {
    return compareKeys((ReportKey) other);
  }
  
  /**
   * Ignores date and field code, so keys that differ only in those compare as equal, and a sorted
   * set built with this comparator keeps just one of them.
   */
  public static Comparator<ReportKey> KEY_ORDER = (a, b) -> {
    return ComparisonChain.start()
        .compare(a.getHubId(), b.getHubId())
        .compare(a.getReportType(), b.getReportType())
        .compare(a.getPrimaryBreakdowns(), b.getPrimaryBreakdowns(), BreakdownComparator.NATURAL_ORDER)
        .compare(a.getSecondaryBreakdowns(), b.getSecondaryBreakdowns(), BreakdownComparator.NATURAL_ORDER)
        .result();
  };
}
