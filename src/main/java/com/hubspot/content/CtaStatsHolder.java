/*
 * Pairs a Cta with its CtaStats; it adds no derived logic.
 */
package com.hubspot.content;

public class CtaStatsHolder {
  private Cta cta;
  private CtaStats stats;

  public Cta getCta() {
    return cta;
  }

  public void setCta(Cta cta) {
    this.cta = cta;
  }

  public CtaStats getStats() {
    return stats;
  }

  public void setStats(CtaStats stats) {
    this.stats = stats;
  }
}
