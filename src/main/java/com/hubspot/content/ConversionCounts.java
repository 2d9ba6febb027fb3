/*
 * Mutable holder for an enabled flag and two int counts. Its setters return this so calls chain:
 * new ConversionCounts().setFirstCount(3).setSecondCount(4).getTotalCount() gives 7.
 */
package com.hubspot.content;

/**
 * Holder for an enabled flag and two counts.
 */
public class ConversionCounts {
  private boolean enabled;
  private int firstCount;
  private int secondCount;

  public ConversionCounts() {
  }

  public boolean isEnabled() {
    return enabled;
  }

  public ConversionCounts setEnabled(boolean enabled) {
    this.enabled = enabled;
    return this;
  }

  public int getFirstCount() {
    return firstCount;
  }

  public ConversionCounts setFirstCount(int firstCount) {
    this.firstCount = firstCount;
    return this;
  }

  public int getSecondCount() {
    return secondCount;
  }

  public ConversionCounts setSecondCount(int secondCount) {
    this.secondCount = secondCount;
    return this;
  }

  public int getTotalCount() {
    // The sum is computed in int, so totals past Integer.MAX_VALUE wrap to negative.
    return firstCount + secondCount;
  }
}
