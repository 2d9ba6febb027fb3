package com.hubspot.content;

import java.util.Optional;

/**
 * Relative change between two optional values as a fraction; for example, base 40 and new 50 gives
 * 0.25.
 */
public class ChangeCalculator {

  private Optional<Double> baseValue;
  private Optional<Double> newValue;
  private RoiType roiType;
  private Optional<Double> targetValue;
  private boolean disabled = false;

  public ChangeCalculator(Optional<Double> baseValue,
      Optional<Double> newValue,
      RoiType roiType,
      boolean disabled) {
    this.baseValue = baseValue;
    this.newValue = newValue;
    this.roiType = roiType;
    this.disabled = disabled;
  }

  /**
   * Return the relative change from the base value to the new value as a fraction. Infinity when
   * there is no nonzero base but a positive new value; empty when disabled or unknown.
   */
  public Optional<Double> getPercentChange() {
    if (this.disabled) {
      return Optional.empty();
    }

    if (!this.baseValue.isPresent()) {
      // Base is not set. If a positive new value exists, return infinity, otherwise "we don't know"
      if (this.newValue.isPresent() && this.newValue.get().doubleValue() > 0) {
        return Optional.of(Double.POSITIVE_INFINITY);
      } else {
        return Optional.empty();
      }
    }

    // Avoid division by zero
    Double base = this.baseValue.get();
    if (base.doubleValue() == 0) {
      // With a zero base, a zero or negative new value gives empty rather than a negative
      // infinity.
      if (this.newValue.isPresent() && this.newValue.get().doubleValue() > 0) {
        return Optional.of(Double.POSITIVE_INFINITY);
      } else {
        return Optional.empty();
      }
    }

    // A missing new value counts as zero, so base 40 with no new value gives -1.0. A negative base
    // keeps its sign: base -10 to new -5 gives -0.5.
    return Optional.of((this.newValue.orElse(0.0) - base) / base);
  }

}
