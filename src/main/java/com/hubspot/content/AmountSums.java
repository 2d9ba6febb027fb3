/*
 * Sums the amount property across deals and skips deals without one; an empty collection gives
 * 0.0, and a non-numeric amount throws NumberFormatException.
 */
package com.hubspot.content;

import java.util.Collection;

public class AmountSums {

  public static double sumAmounts(Collection<DealDto2> deals) {
    return deals.stream()
        .filter(d -> d.getProperties().get(DealProperty.amount.name()) != null)
        .map(d -> d.getProperties().get(DealProperty.amount.name()))
        .map(property -> Double.parseDouble(property.getValue()))
        .reduce(0.0, (acc, containedValue) -> acc + containedValue);
  }

}
