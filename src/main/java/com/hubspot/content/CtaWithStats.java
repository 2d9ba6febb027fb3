/*
 * Bundles a Cta with its stats and placements for listing and sorting. It derives placement id and
 * name lists and a CtaStatus from those parts.
 */
package com.hubspot.content;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.google.common.collect.Lists;
import com.yammer.dropwizard.json.JsonSnakeCase;

import java.io.Serializable;
import java.util.List;

@JsonSnakeCase
public class CtaWithStats implements Serializable {
  private Cta cta;
  private CtaStats stats;
  private List<Placement> placements;

  public Cta getCta() {
    return cta;
  }

  public void setCta(Cta cta) {
    this.cta = cta;
  }

  public CtaStats getStats() {
    // Builds a fresh CtaStats tagged with the CTA guid on each call without storing it, so
    // comparators always get stats. A null cta throws NullPointerException here.
    if (stats == null) {
      CtaStats stats = new CtaStats();
      stats.setCtaGuid(cta.getGuid());
      return stats;
    }
    return stats;
  }

  public void setStats(CtaStats stats) {
    this.stats = stats;
  }

  @JsonIgnore
  public List<Placement> getPlacements() {
    return placements;
  }

  public void setPlacements(List<Placement> placements) {
    this.placements = placements;
  }

  public List<Integer> getPlacementIds() {
    List<Integer> ids = Lists.newArrayList();
    if (placements != null) {
      for (Placement placement : placements) {
        if (placement.getDefinitionId() != null) {
          ids.add(placement.getDefinitionId());
        }
      }
    }
    return ids;
  }

  /**
   * Despite its name, this collects each placement's placementName; placements with a null name
   * are skipped, as null definition ids are above.
   */
  public List<String> getPlacementGuids() {
    List<String> guids = Lists.newArrayList();
    if (placements != null) {
      for (Placement placement : placements) {
        if (placement.getPlacementName() != null) {
          guids.add(placement.getPlacementName());
        }
      }
    }
    return guids;
  }

  /**
   * Disabled or missing cta gives DISABLED; otherwise stored stats with activity give VIEWED and
   * all else ENABLED. It reads the stats field directly, so unset stats give ENABLED.
   */
  public CtaStatus getStatus() {
    if (cta != null && !cta.isDisabled()) {
      if (stats != null && stats.hasActivity()) {
        return CtaStatus.VIEWED;
      }
      return CtaStatus.ENABLED;
    }
    return CtaStatus.DISABLED;
  }
}
