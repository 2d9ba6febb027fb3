/*
 * Decides whether a ReportKey falls within a query, acting as a Predicate that filters key
 * streams. An absent optional field matches anything, and so does an empty set, except that
 * excluded report types are always applied. A key matches only if every condition that is set
 * holds. Instances come from the Builder, which starts with all wildcards and checks that included
 * and excluded types do not overlap, or from forKey, which pins every key field.
 */
package com.hubspot.content;

import com.google.common.base.Preconditions;
import com.google.seventeen.common.base.Objects;
import com.google.seventeen.common.collect.ImmutableSet;
import com.google.seventeen.common.collect.Sets;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Optional;
import java.util.Set;
import java.util.function.Predicate;

public class ReportQueryFilter implements Predicate<ReportKey> {
  private final Optional<Integer> hubId;
  private final Optional<Set<Long>> vids;
  /**
   * Empty means every report type except the excluded ones. ReportKeyStreams narrows its scan only
   * when this set holds exactly one type and the exclusions are empty.
   */
  private final Set<ReportType> includedReportTypes;
  private final Set<ReportType> excludedReportTypes;
  /**
   * Both date bounds are inclusive and are compared as plain integers.
   */
  private final Optional<Integer> startDateInt;
  private final Optional<Integer> endDayInt;
  /**
   * When present, a key's breakdown list must equal this list element for element; a shorter
   * prefix does not match.
   */
  private final Optional<List<String>> primaryBreakdowns;
  private final Optional<List<String>> secondaryBreakdowns;
  /**
   * Empty means any field code.
   */
  private final Set<AnalyticsData.ReportFieldCode> reportFieldCodes;

  /**
   * The constructor is private, so instances come only from build and forKey.
   */
  private ReportQueryFilter(
      Optional<Integer> hubId,
      Optional<Set<Long>> vids,
      Set<ReportType> includedReportTypes,
      Set<ReportType> excludedReportTypes,
      Optional<Integer> startDateInt,
      Optional<Integer> endDayInt,
      Optional<List<String>> primaryBreakdowns,
      Optional<List<String>> secondaryBreakdowns,
      Set<AnalyticsData.ReportFieldCode> reportFieldCodes
  ) {
    this.hubId = hubId;
    this.vids = vids;
    this.includedReportTypes = includedReportTypes;
    this.excludedReportTypes = excludedReportTypes;
    this.startDateInt = startDateInt;
    this.endDayInt = endDayInt;
    this.primaryBreakdowns = primaryBreakdowns;
    this.secondaryBreakdowns = secondaryBreakdowns;
    this.reportFieldCodes = reportFieldCodes;
  }

  public Optional<Integer> getHubId() {
    return hubId;
  }

  public Optional<Set<Long>> getVids() {
    return vids;
  }

  public Set<ReportType> getIncludedReportTypes() {
    return includedReportTypes;
  }

  public Set<ReportType> getExcludedReportTypes() {
    return excludedReportTypes;
  }

  public Optional<Integer> getStartDateInt() {
    return startDateInt;
  }

  public Optional<Integer> getEndDayInt() {
    return endDayInt;
  }

  public Optional<List<String>> getPrimaryBreakdowns() {
    return primaryBreakdowns;
  }

  public Optional<List<String>> getSecondaryBreakdowns() {
    return secondaryBreakdowns;
  }

  public Set<AnalyticsData.ReportFieldCode> getReportFieldCodes() {
    return reportFieldCodes;
  }

  /**
   * Each check returns false as soon as it fails, and since the checks have no side effects their
   * order affects only speed, not the result. For example, start 20200101 and end 20200131 accept
   * a key dated 20200131 and reject one dated 20200201.
   */
  public boolean matches(ReportKey key) {
    // an absent hubId represents a wildcard
    if (hubId.isPresent() && !hubId.get().equals(key.getHubId())) {
      return false;
    }

    // an absent startDate or endDate represents a wildcard
    if (startDateInt.isPresent() && startDateInt.get() > key.getDateInt()) {
      return false;
    }

    if (endDayInt.isPresent() && endDayInt.get() < key.getDateInt()) {
      return false;
    }

    if (primaryBreakdowns.isPresent() && !primaryBreakdowns.get().equals(key.getPrimaryBreakdowns())) {
      return false;
    }

    if (secondaryBreakdowns.isPresent() && !secondaryBreakdowns.get().equals(key.getSecondaryBreakdowns())) {
      return false;
    }

    // an empty set for includedReportTypes represents that we want all report types, except those in excludedReportTypes
    if (!includedReportTypes.isEmpty() && !includedReportTypes.contains(key.getReportType())) {
      return false;
    }

    // Exclusions apply even when the included set is empty, which is how a query for every type
    // except some is expressed.
    if (excludedReportTypes.contains(key.getReportType())) {
      return false;
    }

    if (!reportFieldCodes.isEmpty() && !reportFieldCodes.contains(key.getReportFieldCode())) {
      return false;
    }

    return true;
  }

  private boolean isPrefix(List<String> prefix, List<String> list) {
    List<String> sublist = list.subList(0, Math.min(prefix.size(), list.size()));
    return prefix.equals(sublist);
  }
  
  @Override
  public boolean test(ReportKey key) {
    // Delegates to matches, so the filter can be passed straight to Stream.filter.
    return matches(key);
  }

  @Override
  public boolean equals(Object o) {
    // Compares all nine fields, including vids.
    if (this == o) return true;
    if (o == null || getClass() != o.getClass()) return false;

    ReportQueryFilter that = (ReportQueryFilter) o;

    if (!hubId.equals(that.hubId)) return false;
    if (!vids.equals(that.vids)) return false;
    if (!includedReportTypes.equals(that.includedReportTypes)) return false;
    if (!excludedReportTypes.equals(that.excludedReportTypes)) return false;
    if (!startDateInt.equals(that.startDateInt)) return false;
    if (!endDayInt.equals(that.endDayInt)) return false;
    if (!primaryBreakdowns.equals(that.primaryBreakdowns)) return false;
    if (!secondaryBreakdowns.equals(that.secondaryBreakdowns)) return false;
    return reportFieldCodes.equals(that.reportFieldCodes);
  }

  @Override
  public int hashCode() {
    return Objects.hashCode(
        hubId,
        vids,
        includedReportTypes,
        excludedReportTypes,
        startDateInt,
        endDayInt,
        primaryBreakdowns,
        secondaryBreakdowns,
        reportFieldCodes
    );
  }

  @Override
  public String toString() {
    return Objects.toStringHelper(this)
        .add("hubId", hubId)
        .add("vids", vids)
        .add("includedReportTypes", includedReportTypes)
        .add("excludedReportTypes", excludedReportTypes)
        .add("startDateInt", startDateInt)
        .add("endDayInt", endDayInt)
        .add("primaryBreakdowns", primaryBreakdowns)
        .add("secondaryBreakdowns", secondaryBreakdowns)
        .add("reportFieldCodes", reportFieldCodes)
        .toString();
  }

  /**
   * Builds a filter that accepts only keys equal to the given key on all six ReportKey fields: one
   * hub, one type, one date, one field code and the exact breakdown lists. Because it sets a hub,
   * one included type and no exclusions, ReportKeyStreams can scan a narrowed range for it.
   */
  public static ReportQueryFilter forKey(ReportKey key) {
    return new ReportQueryFilter(
        Optional.of(key.getHubId()),
        Optional.empty(),
        ImmutableSet.of(key.getReportType()),
        ImmutableSet.of(),
        Optional.of(key.getDateInt()),
        Optional.of(key.getDateInt()),
        Optional.of(key.getPrimaryBreakdowns()),
        Optional.of(key.getSecondaryBreakdowns()),
        ImmutableSet.of(key.getReportFieldCode())
    );
  }

  public static ReportQueryFilter.Builder builder() {
    return new ReportQueryFilter.Builder();
  }

  /**
   * Collects query conditions fluently, and any field left unset stays a wildcard. Each setter
   * replaces the previous value rather than adding to it, so calling includedReportTypes(A) and
   * then includedReportTypes(B) keeps only B.
   */
  public static class Builder {
    private Optional<Integer> hubId;
    private Optional<Set<Long>> vids;
    private Set<ReportType> includedReportTypes;
    private Set<ReportType> excludedReportTypes;
    private Optional<Integer> startDateInt;
    private Optional<Integer> endDayInt;
    private Optional<List<String>> primaryBreakdowns;
    private Optional<List<String>> secondaryBreakdowns;
    private Set<AnalyticsData.ReportFieldCode> reportFieldCodes;

    /**
     * Empty Optionals and empty sets are the defaults that matches treats as matching anything.
     */
    public Builder() {
      hubId = Optional.empty();
      vids = Optional.empty();
      includedReportTypes = new HashSet<>();
      excludedReportTypes = new HashSet<>();
      startDateInt = Optional.empty();
      endDayInt = Optional.empty();
      primaryBreakdowns = Optional.empty();
      secondaryBreakdowns = Optional.empty();
      reportFieldCodes = new HashSet<>();
    }

    public Builder hubId(int hubId) {
      this.hubId = Optional.of(hubId);
      return this;
    }

    public Builder vids(Set<Long> vids) {
      this.vids = Optional.of(vids);
      return this;
    }

    public Builder includedReportTypes(ReportType... reportTypes) {
      // A fresh HashSet is made on each call, so later setter calls never change a filter that was
      // already built. Calling with no arguments sets an empty set, which means all types.
      this.includedReportTypes = new HashSet<>(Arrays.asList(reportTypes));
      return this;
    }

    public Builder excludedReportTypes(List<ReportType> excludedReportTypes) {
      this.excludedReportTypes = new HashSet<>(excludedReportTypes);
      return this;
    }

    public Builder excludedReportTypes(ReportType... excludedReportTypes) {
      return excludedReportTypes(Arrays.asList(excludedReportTypes));
    }

    public Builder startDateInt(int startDateInt) {
      this.startDateInt = Optional.of(startDateInt);
      return this;
    }

    public Builder endDayInt(int endDayInt) {
      this.endDayInt = Optional.of(endDayInt);
      return this;
    }

    /**
     * Breakdown lists are stored without copying, and the varargs forms wrap their array with
     * Arrays.asList.
     */
    public Builder primaryBreakdowns(String... primaryBreakdowns) {
      return primaryBreakdowns(Arrays.asList(primaryBreakdowns));
    }

    public Builder primaryBreakdowns(List<String> list) {
      this.primaryBreakdowns = Optional.of(list);
      return this;
    }

    public Builder secondaryBreakdowns(String... secondaryBreakdowns) {
      return secondaryBreakdowns(Arrays.asList(secondaryBreakdowns));
    }
    
    public Builder secondaryBreakdowns(List<String> list) {
      this.secondaryBreakdowns = Optional.of(list);
      return this;
    }

    public Builder reportFieldCodes(List<AnalyticsData.ReportFieldCode> reportFieldCodes) {
      this.reportFieldCodes = new HashSet<>(reportFieldCodes);
      return this;
    }

    public Builder reportFieldCodes(AnalyticsData.ReportFieldCode... reportFieldCodes) {
      return reportFieldCodes(Arrays.asList(reportFieldCodes));
    }

    /**
     * Throws IllegalStateException when a report type is both included and excluded, for example
     * when ORGANIC_SEARCH is in both sets. The built filter shares the builder's current sets.
     */
    public ReportQueryFilter build() {
      Preconditions.checkState(Sets.intersection(includedReportTypes, excludedReportTypes).isEmpty(),
          "The included report types and excluded report types of a ReportQuery must be mutually exclusive. " +
          "Given: includedReportTypes: %s, excludedReportTypes: %s", includedReportTypes, excludedReportTypes);

      return new ReportQueryFilter(hubId, vids, includedReportTypes, excludedReportTypes, startDateInt, endDayInt, primaryBreakdowns,
          secondaryBreakdowns, reportFieldCodes);
    }
  }
}
