package com.hubspot.content;

import java.util.Optional;

/**
 * A product bidding category as listed for a country: its dimension value, its parent's dimension
 * value (absent at the top level), its status and its display name. {@link ProductBiddingCategoryData2}
 * is its immutable form.
 */
public abstract class ProductBiddingCategory2 {
  public abstract BiddingCategoryView getDimensionValue();

  public abstract Optional<BiddingCategoryView> getParentDimensionValue();

  public abstract String getCountry();

  public abstract String getStatus();

  public abstract String getDisplayName();
}
