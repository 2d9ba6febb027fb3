/*
 * Converts DeliveryMethod constants to and from AdWords BudgetBudgetDeliveryMethod through one
 * immutable bidirectional map. toDeliveryMethod reads it forward and fromDeliveryMethod reads its
 * inverse, each after passing a containment test to checkArgument.
 */
package com.hubspot.content;

import static com.hubspot.content.Checks.checkArgument;

import com.google.api.ads.adwords.axis.v201607.cm.BudgetBudgetDeliveryMethod;
import com.google.common.collect.BiMap;
import com.google.common.collect.ImmutableBiMap;

/**
 * Provide mapping between the Java Enum DeliveryMethod
 * and BudgetBudgetDeliveryMethod which is in AdWords
 */
public enum DeliveryMethod {
  STANDARD, ACCELERATED, UNKNOWN, ;

  /**
   * UNKNOWN is paired with the AdWords UNKNOWN, so that value round-trips instead of failing the
   * check; all three constants have an entry.
   */
  private static ImmutableBiMap<DeliveryMethod, BudgetBudgetDeliveryMethod> adWordsMap = new ImmutableBiMap.Builder<DeliveryMethod, BudgetBudgetDeliveryMethod>()
    .put(STANDARD, BudgetBudgetDeliveryMethod.STANDARD)
    .put(ACCELERATED, BudgetBudgetDeliveryMethod.ACCELERATED)
    .put(UNKNOWN, BudgetBudgetDeliveryMethod.UNKNOWN)
    .build();

  public BudgetBudgetDeliveryMethod toDeliveryMethod() {
    checkArgument(adWordsMap.containsKey(this),
      "Unable to convert unsupported instance: " + this);
    return adWordsMap.get(this);
  }

  public static DeliveryMethod fromDeliveryMethod(BudgetBudgetDeliveryMethod budgetBudgetDeliveryMethod) {
    BiMap<BudgetBudgetDeliveryMethod, DeliveryMethod> reversed = adWordsMap.inverse();
    checkArgument(reversed.containsKey(budgetBudgetDeliveryMethod),
      "Unable to convert unsupported adwords entity: " + budgetBudgetDeliveryMethod);
    return reversed.get(budgetBudgetDeliveryMethod);
  }


}
