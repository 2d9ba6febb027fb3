/*
 * Data holder for one AB test: its id, the master and the currently active variation, the full
 * list of variations, counts of active and live ones, whether all are published, and the current
 * variation letter. No field is derived from another, so the counts and flags are never checked
 * against the list.
 */
package com.hubspot.content.model;

import java.util.List;

public class ABTest {

  private Long abTestId;
  private boolean allPublished;
  private String currentVariationLetter;
  private int totalActive;
  private int totalLive;
  private ABVariation master;
  private ABVariation activeVariant;
  /**
   * Null until setVariations is called; the setter stores the list it is given.
   */
  private List<ABVariation> variations;

  public Long getAbTestId() {
    return abTestId;
  }

  public void setAbTestId(Long abTestId) {
    this.abTestId = abTestId;
  }

  public boolean isAllPublished() {
    return allPublished;
  }

  public void setAllPublished(boolean allPublished) {
    this.allPublished = allPublished;
  }

  public String getCurrentVariationLetter() {
    return currentVariationLetter;
  }

  public void setCurrentVariationLetter(String currentVariationLetter) {
    this.currentVariationLetter = currentVariationLetter;
  }

  public int getTotalActive() {
    return totalActive;
  }

  public void setTotalActive(int totalActive) {
    this.totalActive = totalActive;
  }

  public int getTotalLive() {
    return totalLive;
  }

  public void setTotalLive(int totalLive) {
    this.totalLive = totalLive;
  }

  public ABVariation getActiveVariant() {
    return activeVariant;
  }

  public void setActiveVariant(ABVariation activeVariant) {
    this.activeVariant = activeVariant;
  }

  public ABVariation getMaster() {
    return master;
  }

  public void setMaster(ABVariation master) {
    this.master = master;
  }

  public List<ABVariation> getVariations() {
    return variations;
  }

  public void setVariations(List<ABVariation> variations) {
    this.variations = variations;
  }
}
