/*
 * Per-portal tally of purged row counts keyed by field name, filled by PurgedPortalDao from its
 * summary queries and printed field by field by toString.
 */
package com.hubspot.content;

import com.google.seventeen.common.base.Objects;
import com.google.seventeen.common.collect.Maps;

import java.util.Map;

public class PurgeSummary {
  private int portalId;
  private Map<String, Long> counts = Maps.newTreeMap();

  public PurgeSummary() {
  }

  public PurgeSummary(int portalId) {
    this.portalId = portalId;
  }

  public int getPortalId() {
    return portalId;
  }

  public void setPortalId(int portalId) {
    this.portalId = portalId;
  }

  public Map<String, Long> getCounts() {
    return counts;
  }

  /**
   * Returns 0 for a field that was never added, rather than failing on the missing key.
   */
  public long getCount(String field) {
    if (counts.containsKey(field)) {
      return counts.get(field).longValue();
    }
    return 0;
  }

  /**
   * Copies the entries into a new tree map, so later changes to the caller's map do not reach this
   * summary; getCounts, by contrast, hands back the live map.
   */
  public void setCounts(Map<String, Long> counts) {
    this.counts = Maps.newTreeMap();
    this.counts.putAll(counts);
  }

  /**
   * Sums into any existing count: addCount("people", 3) followed by addCount("people", 4) leaves
   * 7.
   */
  public void addCount(String fieldName, long count) {
    if (counts.containsKey(fieldName)) {
      count += counts.get(fieldName);
    }
    counts.put(fieldName, count);
  }

  @Override
  public String toString() {
    final Objects.ToStringHelper toStringHelper = Objects.toStringHelper(this).add("portalId", portalId);
    for (Map.Entry<String, Long> entry : counts.entrySet()) {
      toStringHelper.add(entry.getKey(), entry.getValue());
    }

    return toStringHelper.toString();
  }
}
