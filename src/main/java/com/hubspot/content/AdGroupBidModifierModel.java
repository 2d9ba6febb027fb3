package com.hubspot.content;

import java.util.Optional;

/**
 * The bid modifier of one ad group for one device. AdGroupBidModifierView is the immutable
 * implementation.
 */
public abstract class AdGroupBidModifierModel {

  /** The device that the bid modifier is for. */
  public abstract String getDevice();

  public abstract String getAdGroupName();

  public abstract long getAdGroupId();

  public abstract Optional<Double> getBidModifier();
}
